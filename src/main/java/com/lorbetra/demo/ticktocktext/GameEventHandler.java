package com.lorbetra.demo.ticktocktext;

import android.os.SystemClock;
import android.util.Log;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;

/**
 * Reacts to three framework action codes. Any other code is ignored.
 */
public final class GameEventHandler implements TouchListener {
	private GameActivity activity;
	
	public GameEventHandler(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTouch(TouchEvent event) {
		switch (event.getAction()) {
		case 11534338:

			// The mode named by lastScene is resumed only if it has a saved game. Otherwise, or
			// for any other lastScene, scene 1 opens.
			if (!this.activity.versionChanged) {
				GameActivity.setInGame(this.activity);
				if (this.activity.lastScene == 3) {
					// The loader returns false when there is no saved game to restore.
					if (this.activity.classicGameState.load()) {
						this.activity.gameView.changeScene(
								3, true);
					} else {
						this.activity.gameView.changeScene(
								1, true);
					}
				} else if (this.activity.lastScene == 4) {
					if (this.activity.dynamiteGameState.load()) {
						this.activity.gameView.changeScene(
								4, true);
					} else {
						this.activity.gameView.changeScene(
								1, true);
					}
				} else if (this.activity.lastScene == 5) {
					if (this.activity.puzzleGameState.load()) {
						this.activity.gameView.changeScene(
								5, true);
					} else {
						this.activity.gameView.changeScene(
								1, true);
					}
				} else if (this.activity.lastScene == 7) {
					if (this.activity.bubbleGameState.loadGame()) {
						this.activity.gameView.changeScene(
								7, true);
					} else {
						this.activity.gameView.changeScene(
								1, true);
					}
				} else {
					this.activity.gameView.changeScene(
							1, true);
				}
			} else {
				// After a version change, saved games are never resumed. Scene 1 opens, and
				// inGame is set after the scene change.
				this.activity.gameView.changeScene(
						1, true);
				GameActivity.setInGame(this.activity);
			}

			// On a first run, the first-run handling is followed by a profile toast posted to the
			// UI thread.
			if (this.activity.firstRun) {
				GameActivity.clearFirstRun(this.activity);
				this.activity.runOnUiThread(new ProfileToastRunnable(this));
			}
			break;
		case 11534340:
			
			// The hold timer and banners restart on every scene change except a change into scene 0.
			if(GameView.getCurrentScene() != 0) {
				GameActivity.refreshBanners(this.activity);
			}
			// Leaving scene 0 loads the loading sheet that fits the orientation, then starts the
			// title scene.
			if (GameView.getPreviousScene() == 0) {
				if (GameView.isLargeScreen()) {
					GameView.queueDeleteTexture(R.drawable.sheet_loading);
				} else {
					GameView.queueDeleteTexture(R.drawable.sheet_loading_sm);
				}
				this.activity.titleScene.resetState();
			} else if (GameView.getPreviousScene() == 1) {
				// Coming from scene 1, a mode's tutorial dialog shows only while its flag is true.
				// The flag is cleared first, so later entries skip the tutorial.
				if (GameView.getCurrentScene() == 3) {
					if (this.activity.showClassicTutorial) {
						this.activity.showClassicTutorial = false;
						this.activity.openDialog(17);
					}
				} else if (GameView.getCurrentScene() == 4) {
					if (this.activity.showDynamiteTutorial) {
						this.activity.showDynamiteTutorial = false;
						this.activity
								.openDialog(18);
					}
				} else if (GameView.getCurrentScene() == 5) {
					if (this.activity.showPuzzleTutorial) {
						this.activity.showPuzzleTutorial = false;
						this.activity
								.openDialog(19);
					}
				} else if (GameView.getCurrentScene() == 7) {
					if (this.activity.showBubbleTutorial) {
						this.activity.showBubbleTutorial = false;
						this.activity
								.openDialog(20);
					}
				}
			} else {
				// full screen ads are shown at most once every five minutes
				if (GameView.getCurrentScene() != 6
						&& (SystemClock.elapsedRealtime()
								- this.activity.fullScreenAdTime >= 300000L
								|| this.activity.fullScreenAdTime == -1)) {

					// fullScreenAdTime is stamped only on success. A failure resets it to -1, so the
					// next qualifying scene change tries again at once.
					if (this.activity.gsSdk.displayAd(this.activity)) {
						if (GameFacade.debug) {
							Log.d("Ad Debug", "displaying full screen ad");
						}
						this.activity.fullScreenAdTime = SystemClock
								.elapsedRealtime();
					} else {
						if (GameFacade.debug) {
							Log.d("Ad Debug", "Failed to display full screen ad");
						}
						this.activity.adFailCount = 0;
						this.activity.fullScreenAdTime = -1;
					}
				}
			}
			
			break;
		case 11534343:
			// Scene 0 initialises its own sprites and starts loading. Any other scene initialises
			// every scene's sprites; in a game mode it shows dialog 27 if that game is over, else
			// dialog 26.
			if (GameView.getCurrentScene() == 0) {
				GameView.initBaseScene();
				this.activity.loadingScene.startLoading();
			} else {
				GameView.initSprites();
				if (GameView.getCurrentScene() == 3) {
					if (this.activity.classicGameState.isFinished()) {
						this.activity
								.openDialog(27);
					} else {
						this.activity
								.openDialog(26);
					}
				} else if (GameView.getCurrentScene() == 4) {
					if (this.activity.dynamiteGameState.isFinished()) {
						this.activity
								.openDialog(27);
					} else {
						this.activity
								.openDialog(26);
					}
				} else if (GameView.getCurrentScene() == 5) {
					if (this.activity.puzzleGameState.isFinished()) {
						this.activity
								.openDialog(27);
					} else {
						this.activity
								.openDialog(26);
					}
				} else if (GameView.getCurrentScene() == 7)
					if (this.activity.bubbleGameState.isFinished()) {
						this.activity
								.openDialog(27);
					} else {
						this.activity
								.openDialog(26);
					}
			}
			break;
		}
	}
}
