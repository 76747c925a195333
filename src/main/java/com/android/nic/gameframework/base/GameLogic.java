package com.android.nic.gameframework.base;

import java.util.Random;

import com.android.nic.gameframework.event.EventDispatcher;

/**
 * Base for logic modules that receive ticks, messages and updates
 */

public abstract class GameLogic extends StateBase {

	/** Use to generate random numbers */
	public Random random;

	/** Event dispatcher bound to this module */
	public EventDispatcher handler;

	/** 
	 * Construct and initialize the random generator and event dispatcher. 
	 */
	public GameLogic() {

		random = new Random();
		// The dispatcher is bound to this instance at construction, and each module gets its own
		// Random.
		handler = new EventDispatcher(this);

	}

	/**
	 * SpriteGroup passes its scene id as idx to onTick and onMessage.
	 */
	public abstract void onTick(int idx);

	public abstract void onMessage(InputHandler inputHandler, final int idx);

	public abstract void onUpdate();

}
