/*
 * Receives key events handed on by a KeyDispatcher.
 */
package com.android.nic.gameframework.event;

import java.util.EventListener;

public interface KeyListener extends EventListener {
	public abstract void onKey(KeyEventData keyEvent);
}
