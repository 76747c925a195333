/*
 * Receives the TouchEvent objects sent by an EventDispatcher.
 */
package com.android.nic.gameframework.event;

import java.util.EventListener;

public interface TouchListener extends EventListener {
	public void onTouch(TouchEvent event);
}
