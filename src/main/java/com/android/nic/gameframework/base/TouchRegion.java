package com.android.nic.gameframework.base;

/**
 * A band of the screen, x from 0 to right and y from top to bottom, that takes the drops inside it.
 */
public final class TouchRegion implements DropListener {
	private int top, right, bottom;

	public TouchRegion(int top, int right, int bottom) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public final boolean onDrop(float x, float y) {
		return x >= 0 && x <= right && y >= top && y <= bottom;
	}
}
