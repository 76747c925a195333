/*
 * Holds a key event's action and key code with a pending flag that update and copyFrom set and
 * clear resets, letting a consumer tell whether a new event arrived.
 */
package com.android.nic.gameframework.event;

import android.view.KeyEvent;

import java.util.EventObject;

public final class KeyEventData extends EventObject {
	public final void update(KeyEvent androidEvent) {
		this.action = androidEvent.getAction();
		this.keyCode = androidEvent.getKeyCode();
		this.pending = true;
	}
	
	public final void copyFrom(KeyEventData other) {
		this.action = other.action;
		this.keyCode = other.keyCode;
		this.pending = true;
	}
	
	public final boolean isPending() {
		return this.pending;
	}
	
	public final void clear() {
		this.pending = false;
	}
	
	public final int getKeyCode() {
		return this.keyCode;
	}
	
	private int action = 0;
	private int keyCode = 0;
	private boolean pending = false;
	public KeyEventData(Object source) {
		super(source);
	}
}
