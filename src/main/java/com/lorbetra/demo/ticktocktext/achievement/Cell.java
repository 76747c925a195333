package com.lorbetra.demo.ticktocktext.achievement;

/**
 * Index, offset and length entry owned by a LoadingScreen.
 */
final class Cell {

    private LoadingScreen owner;

    public int index;
    public int offset;
    public int length;

    public Cell(LoadingScreen owner, int index, int length) {
        this.owner = owner;
        this.index = index;
        this.offset = 0;
        this.length = length;
    }

    /**
     * Sets offset and leaves length at 0; the other constructor does the reverse.
     */
    public Cell(LoadingScreen owner, int index, int offset, byte term) {
        this.owner = owner;
        this.index = index;
        this.offset = offset;
        this.length = 0;
    }
}
