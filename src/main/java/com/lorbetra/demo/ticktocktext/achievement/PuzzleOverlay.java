package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.ButtonActor;
import com.android.nic.gameframework.base.GameLogic;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.GameActivity;

public final class PuzzleOverlay extends GameLogic
{
	private ScrollSelector wordPanel = new ScrollSelector();
	private StatusPanel timeBar = new StatusPanel();
	private ButtonActor leftButton;
	private ButtonActor rightButton;

	private SpinnerGroup messagePanel;

	public PuzzleOverlay()
	{
		timeBar.priority = 3;

		leftButton = new ButtonActor(105);
		leftButton.enableVibration();
		leftButton.setFlipped(false);
		leftButton.enableEnlarge();
		leftButton.priority = 4;
		leftButton.setFlags(false, true, false);
		GameView.drawActor(leftButton, 10);

		rightButton = new ButtonActor(104);
		rightButton.enableVibration();
		rightButton.setFlipped(false);
		rightButton.enableEnlarge();
		rightButton.priority = 4;
		rightButton.setFlags(false, true, false);
		GameView.drawActor(rightButton, 9);

		messagePanel = new SpinnerGroup(5, true);

		if (GameView.isLandscape())
		{
			timeBar.setPosition(GameView.screenWidth / 2, 180.0f);
		}
		else
		{
			timeBar.setPosition(GameView.screenWidth / 2, 120.0f);
		}

		// Bottom-left corner with a 20 px margin.
		leftButton.setPosition(20.0f, GameView.screenHeight - leftButton.getHeight() - 20);
		// Aligned to leftButton's Y, so leftButton must be positioned first. Right margin is also
		// 20 px.
		rightButton.setPosition(GameView.screenWidth - rightButton.getWidth() - 20, leftButton.getY());
	}


	// ------------------------------------------------------------------------
	// state
	// ------------------------------------------------------------------------

	public final void resetState()
	{
		wordPanel.reset();
		messagePanel.spread();
	}
	

	// ------------------------------------------------------------------------
	// thread logic
	// ------------------------------------------------------------------------

	@Override
	public final void onTick(int elapsedMillis)
	{
		messagePanel.onTick(elapsedMillis);
		leftButton.onTick(elapsedMillis);
		rightButton.onTick(elapsedMillis);
		wordPanel.onTick(elapsedMillis);
		timeBar.onTick(elapsedMillis);
	}

	public final void handleInput(TouchListener listener)
	{
		// The same listener receives input from the handler, the word panel and both buttons.
		handler.setListener(listener);
		wordPanel.addListener(listener);

		leftButton.addListener(listener);
		rightButton.addListener(listener);
	}
	
	@Override
	public final void onMessage(InputHandler index, int transform)
	{
		wordPanel.renderTo(index, transform);
		index.attachScene(leftButton, transform);
		index.attachScene(rightButton, transform);
	}

	@Override
	public final void onUpdate()
	{
		// While inactive, no timers or panels advance, and message 22 is never posted from here.
		if (active)
		{
			// bannerTimer is static and also updated by PuzzleMode. Whichever active logic sees it
			// fire posts message 22 and cancels it.
			GameActivity.bannerTimer.update();
			if (GameActivity.bannerTimer.isFired())
			{
				handler.dispatch(22);
				GameActivity.bannerTimer.cancel();
			}

			timeBar.update();
			wordPanel.update();
			messagePanel.update();
		}
	}
}
