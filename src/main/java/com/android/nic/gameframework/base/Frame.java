package com.android.nic.gameframework.base;

/**
 * A region of a FrameList's texture, split into a grid of columns and rows.
 */
final class Frame {
    private FrameList owner;

    public short key, x, y, width, height, columns, rows;

    public Frame(FrameList list, short key, short x, short y, short width, short height) {
        // One cell: Sprite.bindTexture divides by the columns and rows.
        this(list, key, x, y, width, height, (short)1, (short)1);
    }

    public Frame(FrameList list, short key, short x, short y, short width, short height, short columns, short rows) {
        owner = list;
        this.key = key;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.columns = columns;
        this.rows = rows;
    }
}
