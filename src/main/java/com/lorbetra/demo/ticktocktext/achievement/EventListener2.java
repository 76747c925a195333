package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

/**
 * The Class EventListener2.
 * 
 */
final class EventListener2 implements TouchListener
{
	private DynamiteScreen screen;
	
	EventListener2(final DynamiteScreen gameState)
	{
		screen = gameState;
	}
	
	@Override
	public final void onTouch(final TouchEvent event)
	{
		// Action code 0 updates the drag and 1 the touch; 2 deactivates play controls, stops
		// timer2 and activates the counters before endSession; other codes do nothing.
		if(event.getAction() == 0)
		{
			screen.updateDrag();
		}
		else if(event.getAction() == 1)
		{
			screen.updateTouch();
		}
		else if(event.getAction() == 2)
		{
			screen.progress.deactivate();
			screen.keyboard.deactivate();
			screen.timer2.stop();
			screen.levelCounter.activate();
			screen.counterSprite.activate();
			screen.endSession();
		}
	}
}
