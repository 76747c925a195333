package com.android.nic.gameframework.base;

final class Sequence {
    private SequenceTable owner;

    public int key, startRow, frameCount;

    public Sequence(SequenceTable table) {
        owner = table;
        key = 0;
        startRow = 0;
        // Starts at key 0 and row 0 with 16 frames.
        frameCount = 16;
    }
}
