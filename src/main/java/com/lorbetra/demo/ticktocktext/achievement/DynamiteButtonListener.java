package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

/**
 * The Class DynamiteButtonListener.
 * 
 */
final class DynamiteButtonListener implements TouchListener
{
	private DynamiteScreen screen;
	
	DynamiteButtonListener(final DynamiteScreen gameState)
	{
		screen = gameState;
	}
	
	@Override
	public final void onTouch(final TouchEvent event)
	{
		// Action code 0 shuffles the rack row and 1 submits the word; 2 deactivates play controls,
		// starts countdown and activates the counters before the next word is dealt; other codes do
		// nothing.
		if(event.getAction() == 0)
		{
			screen.shuffleTiles();
		}
		else if(event.getAction() == 1)
		{
			screen.submitWord();
		}
		else if(event.getAction() == 2)
		{
			screen.levelPopup.deactivate();
			screen.startOverlay.deactivate();
			screen.countdown.startTimer();
			screen.levelCounter.activate();
			screen.counterSprite.activate();
			DynamiteScreen.startNextWord(screen);
		}
	}
}
