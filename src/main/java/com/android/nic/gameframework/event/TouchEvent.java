/*
 * Mutable event carrying an action code, a position and optional data. getPosition returns the
 * stored PointF itself, so changing it changes the event.
 */
package com.android.nic.gameframework.event;

import android.graphics.PointF;

import java.util.EventObject;

public final class TouchEvent extends EventObject {
	public final int getAction() {
		return action;
	}
	private int action = 0;
	
	public final void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}
	
	public final void setAction(int action) {
		this.action = action;
	}
	
	public final void setData(Object data) {
		this.data = data;
	}
	
	public final Object getData() {
		return data;
	}
	
	public final PointF getPosition() {
		return position;
	}
	
	private PointF position = new PointF();
	private Object data = null;
	private int pointerId = -1;
	
	public TouchEvent(Object source) {
		super(source);
	}
}
