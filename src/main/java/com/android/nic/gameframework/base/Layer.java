package com.android.nic.gameframework.base;

import com.android.nic.gameframework.event.EventDispatcher;
import com.android.nic.gameframework.event.TouchListener;

/**
 * Base class for sprites that send messages to a registered listener.
 */
public abstract class Layer extends Sprite2 {
	
	private EventDispatcher messageQueue;
	protected int texId;
	protected boolean ready;

	public Layer(){
		super();
		messageQueue = new EventDispatcher(this);
		texId = -1;
		ready = false;
	}
	
	/**
	 * Action handler implemented by each layer.
	 * @param id the action id
	 */
	public abstract void onAction(int id);
	
	/**
	 * Registers the listener for messages from this layer.
	 * @param listener the instance to attach
	 */
	public final void registerEvent(TouchListener listener){
		messageQueue.setListener(listener);
	}
	
	/**
	 * Does nothing while texId is -1, meaning no texture. The id is sent to the listener rather
	 * than deleted here.
	 */
	protected final void releaseTexture() {
		if (texId != -1){
			messageQueue.dispatchData(11534341, texId);
		}
	}

	public final boolean isReady(){
		return ready;
	}
}
