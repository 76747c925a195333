package com.android.nic.gameframework.base;

import com.android.nic.gameframework.event.EventDispatcher;
import com.android.nic.gameframework.event.TouchListener;

/**
 * Base class for sprites that send messages to a registered listener.
 */
public abstract class Layer extends SpriteBase {
	
	private EventDispatcher dispatcher;
	protected int sceneId;
	protected boolean running;

	public Layer(){
		super();
		dispatcher = new EventDispatcher(this);
		sceneId = -1;
		running = false;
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
	public final void setSceneListener(TouchListener listener){
		dispatcher.setListener(listener);
	}
	
	/**
	 * Does nothing while sceneId is -1, meaning no scene. The id is sent to the listener, which
	 * selects that scene.
	 */
	protected final void requestSceneChange() {
		if (sceneId != -1){
			dispatcher.dispatchData(11534341, sceneId);
		}
	}

	public final boolean isRunning(){
		return running;
	}
}
