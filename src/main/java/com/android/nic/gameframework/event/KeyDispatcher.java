/*
 * Copies a key event into its own KeyEventData, marks it pending and hands that copy to the
 * listener; a null listener or event does nothing.
 */
package com.android.nic.gameframework.event;

public final class KeyDispatcher {
	public final void dispatchKey(KeyEventData keyEvent) {
		if(listener == null)
			return;
		if(keyEvent == null)
			return;
		this.keyEvent.copyFrom(keyEvent);
		this.listener.onKey(this.keyEvent);
	}
	
	private KeyListener listener = null;
	private KeyEventData keyEvent = null;
	public KeyDispatcher(Object source) {
		keyEvent = new KeyEventData(source);
	}
	public final void setListener(KeyListener listener) {
		this.listener = listener;
	}
}
