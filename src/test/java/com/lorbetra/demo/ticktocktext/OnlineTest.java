/*
 * Drives the game activity's online features end to end under Robolectric. Each test starts the
 * game at its title scene through GameHost and seeds other players' profiles and scores through
 * ScoreloopManager. It then clicks dialog buttons and taps sprites, and checks the messages,
 * toasts, view visibility and sprite text that result. Connection errors and their retries come
 * from toggling the unreachable flag on service().e(). The helpers read only the most recently
 * shown dialog and toast, so each assertion depends on the step before it having opened the right
 * one.
 */
package com.lorbetra.demo.ticktocktext;

import static com.lorbetra.demo.ticktocktext.GameHost.field;
import static com.lorbetra.demo.ticktocktext.ProgressTest.text;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.nic.gameframework.base.GameView;
import com.lorbetra.demo.ticktocktext.achievement.BubbleModeScene;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;
import com.lorbetra.demo.ticktocktext.achievement.TickCounter;
import com.scoreloop.client.android.core.a.b;
import com.scoreloop.client.android.core.a.k;
import com.scoreloop.client.android.core.c.j;
import com.scoreloop.client.android.core.c.v;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Online scores, submit, profile, data sync and banners (J18-J22), through the activity's dialogs
 * and listeners, with the score service and ads answered by the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	private GameHost host = new GameHost();

	/**
	 * Both callbacks do nothing; the tests that pass this read the outcome later, through the
	 * dialogs or the next query, not through the callback.
	 */
	private static final k IGNORE = new k() {
		public void a(b request) { }

		public void a(b request, Exception e) { }
	};

	@After
	public void stop() {
		host.stop();
	}

	/** A fresh service with its first player, then the game. */
	private GameActivity start() {
		// The constructed object is not kept; it is built before startToTitle, so it already
		// exists when the activity comes up.
		new v(RuntimeEnvironment.getApplication(), "game", "secret");
		return host.startToTitle().activity;
	}

	private static com.scoreloop.client.android.core.c.k service() {
		return com.scoreloop.client.android.core.c.k.a();
	}

	/** Another player with this name and e-mail, and a bubble score; then back to the first. */
	private void otherPlayer(String name, String email, int bubbleScore) {
		// The value from f() is saved and handed back to setUser at the end, so only the update
		// and score below are made under the new user.
		j me = service().f();
		service().setUser(service().e().newUser());
		ScoreloopManager.updateProfile(name, email, IGNORE);
		ScoreloopManager.submitScore(bubbleScore, 0, 4, IGNORE);
		// Running the host here, while the new user is still set, lets the queued update and
		// submit be handled before the switch back.
		host.run(10);
		service().setUser(me);
	}

	private static Dialog dialog() {
		// This can be a dialog that has already been dismissed, so callers check isShowing where
		// that matters.
		return ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog d) {
		return ((TextView) d.findViewById(R.id.text_message)).getText().toString();
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	private static String toast() {
		// This fails with a NullPointerException if no toast has been shown yet.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title)).getText().toString();
	}

	/** The stats scene's online tab, the chooser set to bubble. */
	private Dialog chooseBubbleScores() {
		ProgressTest.openStats(host);
		// Taps the online tab, up to three times, until a showing dialog (the chooser) appears.
		ProgressTest.tapUntil(host, field(host.activity.statsScene, "onlineTab"), () -> dialog() != null && dialog().isShowing());
		Dialog chooser = dialog();
		((RadioButton) chooser.findViewById(R.id.radio_bubble)).setChecked(true);
		return chooser;
	}

	@Test
	public void onlineScoresLoadIntoTheStatsScenePageByPageAndAFailureOffersRetry() {
		GameActivity activity = start();
		// one page holds 25 scores
		for (int i = 1; i <= 26; i++) otherPlayer("P" + i, "", 900 + i);
		// row0 is captured once and read again after each page change, so these checks rely on the
		// list refilling its row objects in place.
		Object list = field(activity.statsScene, "scoreList");
		Object row0 = ((Object[]) field(list, "rows"))[0];

		// With the flag set, the request ends in the connection-error dialog; its negative button
		// closes it without retrying.
		service().e().unreachable = true;
		click(chooseBubbleScores(), R.id.btn_request_scores);
		host.run(50);
		Dialog failed = dialog();
		assertEquals(activity.getString(R.string.error_connection), message(failed));
		click(failed, R.id.negative_button);
		assertFalse(failed.isShowing());

		// This second request also fails because the flag is still set; the flag is cleared before
		// the positive button is clicked, so that retry succeeds.
		click(chooseBubbleScores(), R.id.btn_request_scores);
		host.run(50);
		service().e().unreachable = false;
		click(dialog(), R.id.positive_button);
		// The footer shows the mode's name once the scores are in. Rows are best first: the 26
		// players scored 901 to 926, so row 0 holds P26 with 926.
		assertTrue(host.runUntil(() -> text(field(list, "footer")).equals("BUBBLE"), 1000));
		assertEquals("P26", text(field(row0, "titleLabel")));
		assertEquals("926", text(field(row0, "valueLabel")));
		assertFalse(dialog().isShowing());
		// the stats scene's buttons: next page, previous page
		ProgressTest.tapUntil(host, field(activity.statsScene, "nextPageButton"), () -> text(field(row0, "prefixLabel")).equals("26:"));
		ProgressTest.tapUntil(host, field(activity.statsScene, "previousPageButton"), () -> text(field(row0, "prefixLabel")).equals("1:"));
	}

	@Test
	public void submittedScoreShowsTheRankAndAFailedSubmitRetries() {
		GameActivity activity = start();
		// One other score of 900 sits above this player's 500, so the rank shown after the submit
		// is #2.
		otherPlayer("Ann", "", 900);
		BubbleModeScene game = ProgressTest.playBubble(host);
		((TickCounter) field(game, "scoreCounter")).setValue(500);
		ProgressTest.endBubble(host, game);
		View submit = activity.resultsDialog.findViewById(R.id.btn_results_submit);

		// The first submit fails; the error dialog's positive button retries it once reachability
		// is back.
		service().e().unreachable = true;
		submit.performClick();
		host.run(50);
		Dialog failed = dialog();
		assertEquals(activity.getString(R.string.error_connection), message(failed));
		service().e().unreachable = false;
		click(failed, R.id.positive_button);
		host.run(50);
		assertFalse(failed.isShowing());
		assertEquals(activity.getString(R.string.score_submit_success), toast());
		// After a successful submit, the submit button is hidden and the ranking panel shows in
		// its place.
		assertEquals(View.GONE, submit.getVisibility());
		assertEquals(View.VISIBLE, activity.resultsDialog.findViewById(R.id.results_ranking).getVisibility());
		assertEquals("Your Rank: #2", ((TextView) activity.resultsDialog.findViewById(R.id.results_rank_title)).getText().toString());
	}

	/** The menu's profile button, then the answer to the given name and e-mail. */
	private String updateProfile(String name, String email) {
		// The spaces added around the e-mail check that it is trimmed: after a successful update
		// the field holds the bare address.
		Dialog profile = host.activity.profileDialog;
		((EditText) profile.findViewById(R.id.edit_name)).setText(name);
		((EditText) profile.findViewById(R.id.edit_email)).setText(" " + email + " ");
		click(profile, R.id.btn_update_prof);
		host.run(50);
		Dialog info = dialog();
		// The answer dialog is closed before its message is returned, so the next call finds the
		// profile dialog on top again.
		click(info, R.id.positive_button);
		return message(info);
	}

	@Test
	public void profileIsLoadedAndUpdatedAndEachRefusalIsShown() {
		GameActivity activity = start();
		// This player owns the name and the e-mail used below, so reusing either one is refused.
		otherPlayer("Bob", "bob@example.org", 900);
		ProgressTest.tapUntil(host, field(activity.titleScene, "menuButton"), () -> activity.mainMenuDialog.isShowing());
		click(activity.mainMenuDialog, R.id.btn_menu_prof);
		host.run(50);
		assertTrue(activity.profileDialog.isShowing());
		// A new player opens with the default name and an empty e-mail.
		assertEquals("Player 1", ((EditText) activity.profileDialog.findViewById(R.id.edit_name)).getText().toString());
		assertEquals("", ((EditText) activity.profileDialog.findViewById(R.id.edit_email)).getText().toString());

		assertEquals(activity.getString(R.string.info_profile_updated), updateProfile("Ann", "ann@example.org"));
		assertEquals("ann@example.org", ((EditText) activity.profileDialog.findViewById(R.id.edit_email)).getText().toString());
		assertEquals("Ann", ScoreloopManager.getUserName());
		// A refused update leaves the current name in place, which is checked again after the
		// connection error.
		assertEquals(activity.getString(R.string.error_taken_name), updateProfile("Bob", "ann@example.org"));
		assertEquals("Ann", ScoreloopManager.getUserName());
		assertEquals(activity.getString(R.string.error_taken_email), updateProfile("Ann", "bob@example.org"));
		// An address without the at sign is refused as invalid.
		assertEquals(activity.getString(R.string.error_invalid_email), updateProfile("Ann", "ann.example.org"));
		service().e().unreachable = true;
		assertEquals(activity.getString(R.string.error_connection), updateProfile("Ann", "ann@example.org"));
		assertEquals("Ann", ScoreloopManager.getUserName());
	}

	private void dataSync(int button) {
		// Dialog 7's data-sync button leads to a second dialog that holds the upload and restore
		// buttons; each click gets time to open or finish its dialog.
		host.activity.openDialog(7);
		host.run(50);
		click(dialog(), R.id.btn_data_sync);
		host.run(50);
		click(dialog(), button);
		host.run(50);
	}

	@Test
	public void localProgressIsUploadedAndRestoredOnAnotherStart() {
		start();
		// The assertions after the restore show that this progress unlocks achievement 30.
		GameFacade.checkRecord(7, 4321);
		GameFacade.checkBubbleProgress(15000, false, 3);
		dataSync(R.id.btn_data_upload);
		assertEquals("Local Data saved Online", toast());

		// Stopping the host and deleting both save files means the next start has no local record
		// or achievement, so the restored values can come only from the upload.
		host.stop();
		host.activity.deleteFile(host.activity.getString(R.string.savepath_records));
		host.activity.deleteFile(host.activity.getString(R.string.savepath_achievements));
		host = new GameHost().startToTitle();
		assertEquals(0, GameFacade.getRecord(7).getBest());
		assertFalse(GameFacade.getAchievement(30).isUnlocked());
		dataSync(R.id.btn_data_restore);
		assertEquals("Local Data Restored", toast());
		assertEquals(4321, GameFacade.getRecord(7).getBest());
		assertTrue(GameFacade.getAchievement(30).isUnlocked());
	}

	@Test
	public void bannersSwapAsTheAdsAnswerAndThirtyFailuresCloseTheGame() {
		GameActivity activity = start();
		View house = activity.findViewById(R.id.house_banner);
		// entering the title asked for a banner: no ad from either network, the house banner shows
		assertEquals(View.VISIBLE, house.getVisibility());
		assertEquals(View.GONE, activity.gsBanner.getVisibility());
		assertEquals(View.GONE, activity.adBanner.getVisibility());
		assertEquals(1, activity.adFailCount);

		// When either listener is told about an ad, its banner becomes visible, and the AdMob one
		// resets the failure count to 0.
		new GreystripeBannerListener(activity).onReceivedAd(activity.gsBanner);
		assertEquals(View.VISIBLE, activity.gsBanner.getVisibility());
		new AdMobBannerListener(activity).onReceiveAd(activity.adBanner);
		assertEquals(View.VISIBLE, activity.adBanner.getVisibility());
		assertEquals(0, activity.adFailCount);

		// At 29, the failure from the banner request on the scene change makes 30, which opens the
		// ad-failure dialog and sets the count back to 0; its exit button finishes the activity.
		activity.adFailCount = 29;
		ProgressTest.openStats(host);
		assertTrue(host.runUntil(() -> dialog() != null && dialog().isShowing(), 1000));
		Dialog adFail = dialog();
		assertEquals(0, activity.adFailCount);
		click(adFail, R.id.btn_exit_game);
		host.run(10);
		assertTrue(activity.isFinishing());
	}
}
