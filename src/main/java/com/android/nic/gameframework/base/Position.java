package com.android.nic.gameframework.base;

final class Position {
    private SlotTable owner;

    public int offsetX, offsetY, size;

    public Position(SlotTable table) {
        owner = table;
        offsetX = 0;
        offsetY = 0;
        // Starts at zero offset with size 16.
        size = 16;
    }
}
