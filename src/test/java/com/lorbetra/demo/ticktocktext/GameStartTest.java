/*
 * Checks the start-up path. A resume alone leaves scene 0 with empty word banks, and the surface
 * lets the loader fill them and hand over to the title. A second loading run with no work queued
 * must also reach the title.
 */
package com.lorbetra.demo.ticktocktext;

import static org.junit.Assert.*;

import com.android.nic.gameframework.base.GameView;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	private final GameHost host = new GameHost();

	/**
	 * Each test starts a game, so each ends by stopping the activity and its loop.
	 */
	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void loadingFillsTheWordBanksAndHandsOverToTheTitle() {
		// the resume empties the banks; the surface starts the loader thread that fills them
		host.resume();
		assertEquals(0, GameView.getCurrentScene());
		assertFalse(GameFacade.checkWord("HOUSE"));

		host.surface();
		host.startToTitleFromLoading();
		assertEquals(1, GameView.getCurrentScene());
		assertTrue(GameFacade.checkWord("CAT"));
		assertTrue(GameFacade.checkWord("HOUSE"));
		assertTrue(GameFacade.checkWord("GARDEN"));
		assertFalse(GameFacade.checkWord("QXZV"));
		assertTrue(host.screen().endsWith(host.activity.getString(R.string.toast_profile)));
	}

	@Test
	public void aSecondLoadingRunWithNothingQueuedHandsOverToo() {
		host.startToTitle();
		// The loader is reset and scene 0 made current before loading starts again, so this run
		// finds nothing left to load.
		host.activity.loadingScene.reset();
		host.activity.gameView.changeScene(0, false);
		host.activity.loadingScene.startLoading();
		assertTrue(host.runUntil(() -> GameView.getCurrentScene() == 1, 10000));
	}
}
