package com.lorbetra.demo.ticktocktext;

import android.view.KeyEvent;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.KeyEventData;
import com.android.nic.gameframework.event.KeyListener;

/**
 * Handles key presses with respect to Android OS rules.
 */
public final class GameKeyListener implements KeyListener {
	
	/**
	 * Reference to the main activity
	 */
	private GameActivity activity;

	/**
	 * Construct a new key listener
	 * @param activity Main activity
	 */
	public GameKeyListener(final GameActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Back and menu act only while GameView.isSceneChanging() returns false. Every other key is
	 * forwarded to gameView as a key-up.
	 */
	@Override
	public final void onKey(final KeyEventData keyEvent) {
		switch (keyEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (!GameView.isSceneChanging()) {
					// In scene 6, back resets titleScene and changes scene directly instead of
					// calling openDialog(26).
					if (GameView.getCurrentScene() == 6) {
						activity.titleScene.resetState();
						activity.gameView.changeScene(1, true);
					} else {
						activity.openDialog(26);
					}
				}
				break;
			case KeyEvent.KEYCODE_MENU:
				// Menu is ignored in scene 0.
				if (!GameView.isSceneChanging() && GameView.getCurrentScene() != 0) {
					activity.openDialog(26);
				}
				break;
			default:
				activity.gameView.onKeyUp(keyEvent.getKeyCode());
				break;
		}
	}
}
