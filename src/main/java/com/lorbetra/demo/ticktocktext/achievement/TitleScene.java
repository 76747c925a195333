/*
 * Runs the title screen: a logo, a scroll selector, two buttons and a cloud background. The two
 * buttons carry ids 105 and 104 to whatever listener addListener supplies. The constructor places
 * the logo by screen size and pins the buttons to the bottom corners. onTick advances every part,
 * onMessage attaches the selector and the buttons to input, and onUpdate works only while the
 * scene is active. resetState resets the selector and spreads the clouds, for reuse each time the
 * screen is shown.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.ButtonActor;
import com.android.nic.gameframework.base.GameLogic;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.GameActivity;

public final class TitleScene extends GameLogic
{
	private ScrollSelector modeSelector = new ScrollSelector();
	private TitleLogo titleLogo = new TitleLogo();
	private ButtonActor menuButton;
	private ButtonActor statsButton;

	private CloudBackground background;

	public TitleScene()
	{
		titleLogo.priority = 3;

		menuButton = new ButtonActor(105);
		menuButton.enableVibration();
		menuButton.setCropped(false);
		menuButton.enableEnlarge();
		// The buttons get priority 4, one above the logo's 3.
		menuButton.priority = 4;
		menuButton.setFlags(false, true, false);
		GameView.applyFrame(menuButton, 10);

		statsButton = new ButtonActor(104);
		statsButton.enableVibration();
		statsButton.setCropped(false);
		statsButton.enableEnlarge();
		statsButton.priority = 4;
		statsButton.setFlags(false, true, false);
		GameView.applyFrame(statsButton, 9);

		background = new CloudBackground(5, true);

		if (GameView.isLargeScreen())
		{
			// The logo's x is half the screen width, so on a 480 px screen x is 240; only its y
			// depends on screen size.
			titleLogo.setPosition(GameView.screenWidth / 2, 180.0f);
		}
		else
		{
			titleLogo.setPosition(GameView.screenWidth / 2, 120.0f);
		}

		// Bottom-left corner with 20 px margins: on an 800 px screen with a 60 px button, y = 800
		// - 60 - 20 = 720.
		menuButton.setPosition(20.0f, GameView.screenHeight - menuButton.getHeight() - 20);
		// Aligned to menuButton's Y, so menuButton must be positioned first. Right margin is also
		// 20 px.
		statsButton.setPosition(GameView.screenWidth - statsButton.getWidth() - 20, menuButton.getY());
	}


	// ------------------------------------------------------------------------
	// state
	// ------------------------------------------------------------------------

	public final void resetState()
	{
		modeSelector.reset();
		background.spread();
	}
	

	// ------------------------------------------------------------------------
	// thread logic
	// ------------------------------------------------------------------------

	@Override
	public final void onTick(int elapsedMillis)
	{
		background.onTick(elapsedMillis);
		menuButton.onTick(elapsedMillis);
		statsButton.onTick(elapsedMillis);
		modeSelector.onTick(elapsedMillis);
		titleLogo.onTick(elapsedMillis);
	}

	public final void addListener(TouchListener listener)
	{
		// The same listener receives input from the handler, the mode selector and both buttons.
		handler.setListener(listener);
		modeSelector.addListener(listener);

		menuButton.addListener(listener);
		statsButton.addListener(listener);
	}
	
	@Override
	public final void onMessage(InputHandler input, int sceneId)
	{
		// The selector attaches itself, while each button is attached directly.
		modeSelector.attachTo(input, sceneId);
		input.attachScene(menuButton, sceneId);
		input.attachScene(statsButton, sceneId);
	}

	@Override
	public final void onUpdate()
	{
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

			titleLogo.update();
			modeSelector.update();
			background.update();
		}
	}
}
