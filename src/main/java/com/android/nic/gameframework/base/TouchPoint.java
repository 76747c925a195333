package com.android.nic.gameframework.base;

import com.android.nic.gameframework.event.EventDispatcher;

/**
 * -1 marks an unassigned index. The byte constructor makes a disabled, invisible placeholder.
 */
public final class TouchPoint {
    public int row = -1, column = -1, group = -1, priority = -1, slot = -1;
    public boolean enabled = true, visible = true, hovered = false, dirty, locked = false;
    public EventDispatcher animator;

    public TouchPoint() {
        this.animator = new EventDispatcher(this);
    }

    public TouchPoint(byte dummy) {
        this.enabled = false;
        this.visible = false;
        this.dirty = false;
        this.animator = new EventDispatcher(this);
    }
}
