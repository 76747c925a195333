/*
 * Holds rectangular frames keyed by short ids and copies a matching frame's rectangle, plus its
 * grid or cell size, onto a sprite, setting the sprite's depth to this list's id. Frames are
 * appended with addFrame or addFullFrame, and lookups scan the list from the start, so when two
 * frames share a key the earlier one wins.
 */
package com.android.nic.gameframework.base;

import java.util.ArrayList;

public final class FrameList {
    private int id;
    private ArrayList frames = new ArrayList();
    private int frameCount = 0;
    /**
     * Scan position shared by applyFrame and hasFrame; it only means something during a single
     * call.
     */
    private int cursor;

    public FrameList(int resourceId) {
        id = resourceId;
    }

    public final int getId() {return id;}

    /**
     * If no frame has the key, the loop ends without touching the sprite.
     */
    public final void applyFrame(int id, AnimatedSprite child) {
        for (cursor = 0; cursor < frameCount; cursor++) {
            if (((Frame) frames.get(cursor)).key == id) {
                // The list id becomes the child's depth, which TextSprite.updateFrame uses to fetch its
                // texture from GameView.
                child.depth = this.id;
                child.setGrid(((Frame) frames.get(cursor)).columns,((Frame) frames.get(cursor)).rows);
                child.setRect(((Frame) frames.get(cursor)).x, ((Frame) frames.get(cursor)).y, ((Frame) frames.get(cursor)).width, ((Frame) frames.get(cursor)).height);
                break;
            }
        }
    }

    public final void applyFrame(short id, TextureSprite child) {
        for (cursor = 0; cursor < frameCount; cursor++) {
            if (((Frame) frames.get(cursor)).key == id) {
                child.depth = this.id;
                child.setRect(((Frame) frames.get(cursor)).x, ((Frame) frames.get(cursor)).y, ((Frame) frames.get(cursor)).width, ((Frame) frames.get(cursor)).height);
                break;
            }
        }
    }

    public final void applyFrame(short id, TextSprite child) {
        for (cursor = 0; cursor < frameCount; cursor++) {
            if (((Frame) frames.get(cursor)).key == id) {
                child.depth = this.id;
                // Cell size must be set before setRect, because TextSprite.setRect divides the
                // image size by the cell size when the sprite has no width or height yet.
                child.setCellSize(((Frame)frames.get(cursor)).columns,((Frame)frames.get(cursor)).rows);
                child.setRect(((Frame)frames.get(cursor)).x, ((Frame)frames.get(cursor)).y, ((Frame)frames.get(cursor)).width, ((Frame)frames.get(cursor)).height);
                break;
            }
        }
    }

    public final void addFrame(short id, short X, short Y, short width, short height) {
        frames.add(new Frame(this, id, X, Y, width, height));
        // frameCount always equals frames.size(), because both add methods append and count
        // together.
        frameCount++;
    }

    public final void addFullFrame(short id, short X, short Y, short width, short height, short col, short row) {
        frames.add(new Frame(this, id, X, Y, width, height,col,row));
        frameCount++;
    }

    public final boolean hasFrame(short id) {
        for (cursor = 0; cursor < frameCount; cursor++) {
            if (((Frame)frames.get(cursor)).key == id) return true;
        }
        return false;
    }
}
