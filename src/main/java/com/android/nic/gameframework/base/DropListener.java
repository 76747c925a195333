package com.android.nic.gameframework.base;

/**
 * Asked whether a dragged sprite dropped at a point is taken.
 */
public interface DropListener {
	public boolean onDrop(float x, float y);
}
