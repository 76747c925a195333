/*
 * Holds one focus target's links to its neighbours in four directions, its group, its state flags
 * and its own EventDispatcher.
 */
package com.android.nic.gameframework.base;

import com.android.nic.gameframework.event.EventDispatcher;

/**
 * -1 marks an unassigned index. The byte constructor makes a disabled, unselectable placeholder.
 */
public final class TouchPoint {
    public int leftLink = -1, rightLink = -1, upLink = -1, downLink = -1, group = -1;
    public boolean enabled = true, selectable = true, highlighted = false, dead, selected = false;
    public EventDispatcher dispatcher;

    public TouchPoint() {
        this.dispatcher = new EventDispatcher(this);
    }

    public TouchPoint(byte dummy) {
        this.enabled = false;
        this.selectable = false;
        this.dead = false;
        this.dispatcher = new EventDispatcher(this);
    }
}
