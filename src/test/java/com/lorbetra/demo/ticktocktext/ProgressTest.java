/*
 * Plays the game through GameHost to reach records, achievements and the stats scene, reading
 * private sprite fields by reflection through GameHost.field. The static helpers here (playBubble,
 * endBubble, tapUntil, openStats, text) take the host as an argument, so OnlineTest uses them with
 * its own host. Persistence is checked by stopping the host and starting a new one, which has to
 * load what the first one saved.
 */
package com.lorbetra.demo.ticktocktext;

import static com.lorbetra.demo.ticktocktext.GameHost.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.widget.TextView;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.SpriteBase;
import com.lorbetra.demo.ticktocktext.achievement.BubbleModeScene;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;
import com.lorbetra.demo.ticktocktext.achievement.ScoreGauge;
import com.lorbetra.demo.ticktocktext.achievement.TickCounter;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Records, achievements and the stats scene (J15-J17), as a player reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
	private GameHost host = new GameHost();

	@After
	public void stop() {
		host.stop();
	}

	/** Starts a bubble game from its start dialog, as the title's carousel does. */
	static BubbleModeScene playBubble(GameHost host) {
		// Dialog 24 is the one holding the bubble play button that is clicked next.
		host.activity.openDialog(24);
		host.run(50);
		host.activity.bubbleStartDialog.findViewById(R.id.btn_bubble_play).performClick();
		// The helper waits for both scene 7 and the end of the transition, so later taps and field
		// reads hit the running game; on failure, host.screen() gives the assertion message.
		assertTrue(host.screen(), host.runUntil(() -> GameView.getCurrentScene() == 7 && !GameView.isSceneChanging(), 3000));
		return host.activity.bubbleGameState;
	}

	/** The gauge runs out: the game's end. */
	static void endBubble(GameHost host, BubbleModeScene game) {
		((ScoreGauge) field(game, "gauge")).setValue(0);
		assertTrue(host.runUntil(() -> host.activity.resultsDialog.isShowing(), 2000));
	}

	/** The scene's own scoring of a word, with the running score at total. */
	private static void scoreWord(BubbleModeScene game, int total) throws Exception {
		((TickCounter) field(game, "scoreCounter")).setValue(total);
		// scoreWord is private and static, so it is found by reflection and invoked with a null
		// receiver.
		Method m = BubbleModeScene.class.getDeclaredMethod("scoreWord", BubbleModeScene.class, int.class, int.class);
		m.setAccessible(true);
		m.invoke(null, game, 3, -1);
	}

	/**
	 * Taps until the game shows the result: the first tap on the title opens the carousel.
	 */
	static void tapUntil(GameHost host, Object sprite, BooleanSupplier done) {
		// Makes at most three taps, each followed by a wait of up to 1000 ms, and stops as soon as
		// done holds; the assertion afterwards fails with a dump of the screen.
		for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
			host.tap((SpriteBase) sprite);
			host.runUntil(done, 1000);
		}
		assertTrue(host.screen(), done.getAsBoolean());
	}

	static void openStats(GameHost host) {
		tapUntil(host, field(host.activity.titleScene, "statsButton"), () -> GameView.getCurrentScene() == 6 && !GameView.isSceneChanging());
	}

	static String text(Object textSprite) {
		// Trimmed, so padding in the sprite's buffer does not affect comparisons.
		return field(textSprite, "buffer").toString().trim();
	}

	@Test
	public void bubbleRecordIsKeptSavedOnPauseAndLoadedAtTheNextStart() throws Exception {
		host.startToTitle();
		BubbleModeScene game = playBubble(host);
		((TickCounter) field(game, "scoreCounter")).setValue(1234);
		endBubble(host, game);
		// Ending the game stores the score as record 7's best.
		assertEquals(1234, GameFacade.getRecord(7).getBest());

		host.stop();
		host = new GameHost().startToTitle();
		assertEquals(1234, GameFacade.getRecord(7).getBest());
		// higher is better for scores, a lower time for the puzzle
		assertFalse(GameFacade.checkRecord(7, 1000));
		assertTrue(GameFacade.checkRecord(2, 95));
		assertFalse(GameFacade.checkRecord(2, 120));
		assertEquals(95, GameFacade.getRecord(2).getBest());
	}

	@Test
	public void firstUnlockShowsItsToastAndSoundIsSavedAndListedWithItsDetail() throws Exception {
		host.startToTitle();
		BubbleModeScene game = playBubble(host);
		// The score of 15000 unlocks the first bubble achievement, which shows a toast with its
		// title and rank and plays the award sound.
		scoreWord(game, 15000);
		host.run(100);
		TextView title = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		TextView rank = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text2);
		assertEquals(host.activity.getString(R.string.achie_title_bubb1), title.getText().toString());
		assertEquals(host.activity.getString(R.string.achie_rank1), rank.getText().toString());
		assertTrue(shadowOf((SoundPool) field(field(GameView.class, "soundManager"), "soundPool")).wasResourcePlayed(R.raw.award_chime));
		// only the first unlock is told
		int toasts = ShadowToast.shownToastCount();
		// Reaching the same score again unlocks nothing new, so the toast count stays the same.
		scoreWord(game, 15000);
		host.run(100);
		assertEquals(toasts, ShadowToast.shownToastCount());
		endBubble(host, game);

		host.stop();
		host = new GameHost().startToTitle();
		assertTrue(GameFacade.getAchievement(30).isUnlocked());
		// the stats scene lists it, a row opens its detail
		openStats(host);
		// Built after openStats, because WordPanelView reads statsScene when it is constructed.
		WordPanelView stats = new WordPanelView();
		// The footer's "1/32" counts one achievement unlocked out of 32.
		tapUntil(host, field(host.activity.statsScene, "achievementsTab"), () -> text(field(stats.list, "footer")).equals("1/32"));
		tapUntil(host, stats.row(0), () -> host.activity.achievementDialog.isShowing());
		assertEquals(host.activity.getString(R.string.achie_desc_cls1),
				((TextView) host.activity.achievementDialog.findViewById(R.id.achv_description)).getText().toString());
	}

	@Test
	public void statsSceneShowsRecordsAchievementsAndOnlineTabsAndGoesBack() {
		host.startToTitle();
		// Record 0 at 4321 appears as the first row of the local tab.
		GameFacade.checkRecord(0, 4321);
		openStats(host);
		WordPanelView stats = new WordPanelView();
		assertEquals("Local Stats", text(field(stats.list, "footer")));
		assertEquals(host.activity.getString(R.string.classic_best), text(field(stats.row(0), "titleLabel")));
		assertEquals("4321", text(field(stats.row(0), "valueLabel")));
		tapUntil(host, field(host.activity.statsScene, "achievementsTab"), () -> text(field(stats.list, "footer")).equals("0/32"));
		tapUntil(host, field(host.activity.statsScene, "localTab"), () -> text(field(stats.list, "footer")).equals("Local Stats"));
		// the online tab first asks which scores to load
		tapUntil(host, field(host.activity.statsScene, "onlineTab"), () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_request_scores));
		// Cancelling the chooser leaves the stats scene, and the back key then returns to scene 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_scores).performClick();
		host.key(android.view.KeyEvent.KEYCODE_BACK);
		assertTrue(host.runUntil(() -> GameView.getCurrentScene() == 1, 2000));
	}

	/**
	 * The score list is captured from the current host's stats scene when the object is built, so
	 * it must be created after that host reaches the scene; row reads the rows array again on each
	 * call.
	 */
	private class WordPanelView {
		final Object list = field(host.activity.statsScene, "scoreList");

		Object row(int i) {
			return ((Object[]) field(list, "rows"))[i];
		}
	}
}
