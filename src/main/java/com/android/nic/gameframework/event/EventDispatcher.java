/*
 * Sends actions to one TouchListener through a single TouchEvent reused for each call, so position
 * and data set earlier remain unless overwritten. Each dispatch does nothing while no listener is
 * set.
 */
package com.android.nic.gameframework.event;

public final class EventDispatcher {
	public final void dispatchMove(float x, float y) {
		if(this.listener == null)
			return;
		this.event.setAction(36);
		this.event.setPosition(x, y);
		this.listener.onTouch(this.event);
	}
	
	public final void dispatch(int action) {
		if(this.listener == null)
			return;
		this.event.setAction(action);
		this.listener.onTouch(this.event);
	}
	
	public final void dispatchData(int action, Object data) {
		if(this.listener == null)
			return;
		this.event.setAction(action);
		this.event.setData(data);
		this.listener.onTouch(this.event);
	}
	
	private TouchListener listener = null;
	private TouchEvent event = null;
	public EventDispatcher(Object source) {
		event = new TouchEvent(source);
	}
	public final void setListener(TouchListener listener) {
		this.listener = listener;
	}
}
