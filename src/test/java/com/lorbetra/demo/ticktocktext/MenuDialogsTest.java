/*
 * Drives the main menu and the dialogs that it and the title carousel open, and checks what each
 * click changes. The checks cover which dialog or scene follows, the settings GameView reports,
 * and what the stop saves to preferences. They also cover the word check's answers, the start
 * dialogs' modes and tutorial, and the results of a given-up puzzle. Each click or posted code is
 * followed by some game time, so the dialogs and scene changes it triggers have taken effect
 * before the next check.
 */
package com.lorbetra.demo.ticktocktext;

import static com.lorbetra.demo.ticktocktext.GameHost.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.ParticleSystem;
import com.android.nic.gameframework.base.SpriteBase;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MenuDialogsTest {
	private GameHost host = new GameHost();

	/**
	 * Some tests stop or replace the host themselves, so a destroyed activity is not stopped
	 * twice.
	 */
	@After
	public void stop() {
		if (!host.activity.isDestroyed()) host.stop();
	}

	/**
	 * Waits up to 5 s of game time for the scene to be current and its change finished.
	 */
	private boolean inScene(int scene) {
		return host.runUntil(() -> GameView.getCurrentScene() == scene && !GameView.isSceneChanging(), 5000);
	}

	private Dialog latest() {
		// This is the dialog Robolectric saw shown last, used for dialogs the activity keeps no
		// field for.
		return ShadowDialog.getLatestDialog();
	}

	private void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Each click is followed by 50 ms of game time, so what it posts to the game or the UI
		// queue is handled before the next check.
		host.run(50);
	}

	/** A message code posted as the title scene's panels post theirs. */
	private void post(int code) {
		// In these tests, 100, 101 and 102 open the puzzle, classic and dynamite start dialogs.
		host.activity.gameView.onKeyDown(code);
		host.run(50);
	}

	private Button menuButton(int id) {
		return (Button) host.activity.mainMenuDialog.findViewById(id);
	}

	@Test
	public void titleCarouselPanelsOpenTheirStartDialogsAndShowTheRecords() {
		host.startToTitle();
		// These records are set before the stats visit: 42 in mode 1 and 75 in mode 6. The
		// carousel later shows them as 42 and 01:15, so the second reads as minutes and seconds
		// (75 = 1 × 60 + 15).
		GameFacade.checkRecord(1, 42);
		GameFacade.checkRecord(6, 75);
		// the stats button opens scene 6, whose menu leads back to a title showing the new records
		host.tap((SpriteBase) field(host.activity.titleScene, "statsButton"));
		assertTrue(inScene(6));
		host.key(KeyEvent.KEYCODE_MENU);
		// In the stats scene the menu's title button leads to the title, the new-game button is
		// gone and the profile button stays.
		assertEquals(host.activity.getString(R.string.menu_title), menuButton(R.id.btn_menu_title).getText());
		assertEquals(View.GONE, menuButton(R.id.btn_menu_new).getVisibility());
		assertEquals(View.VISIBLE, menuButton(R.id.btn_menu_prof).getVisibility());
		click(host.activity.mainMenuDialog, R.id.btn_menu_title);
		assertTrue(inScene(1));

		Object selector = field(host.activity.titleScene, "modeSelector");
		Object[] panels = (Object[]) field(selector, "slots");
		assertFalse(((SpriteBase) selector).isActive());
		host.tap((SpriteBase) field(selector, "backdrop"));
		// Tapping the backdrop activates the carousel along with its panels, down to the fourth
		// slot.
		assertTrue(((SpriteBase) selector).isActive() && ((SpriteBase) panels[3]).isActive());
		assertEquals("42", field(panels[1], "infoLabel").toString().trim());
		assertEquals("01:15", field(panels[2], "infoLabel").toString().trim());

		host.tap((SpriteBase) panels[0]);
		assertTrue(host.activity.classicStartDialog.isShowing());
		click(host.activity.classicStartDialog, R.id.btn_classic_exit);
		assertFalse(host.activity.classicStartDialog.isShowing());

		// a drag of one panel to the left centres the dynamite panel, whose tap opens dialog 22
		SpriteBase centre = (SpriteBase) panels[0];
		float y = centre.getY() + centre.getHeight() / 2;
		// The finger starts 20 px from the right edge and moves left by the gap between panel 1's
		// x and the centred panel's x, which is one panel's step. A second of game time then lets
		// the carousel settle with panel 1 centred.
		host.drag(GameView.screenWidth - 20, y, GameView.screenWidth - 20 - ((SpriteBase) panels[1]).getX() + centre.getX(), y);
		host.run(1000);
		host.tap((SpriteBase) panels[1]);
		assertTrue(host.activity.dynamiteStartDialog.isShowing());
		click(host.activity.dynamiteStartDialog, R.id.btn_dynamite_exit);

		// The title's own menu button opens the same main menu as the menu key.
		host.tap((SpriteBase) field(host.activity.titleScene, "menuButton"));
		assertTrue(host.activity.mainMenuDialog.isShowing());
	}

	@Test
	public void aSlowDragScrollsTheTitleCarousel() {
		host.startToTitle();
		Object selector = field(host.activity.titleScene, "modeSelector");
		SpriteBase first = (SpriteBase) ((Object[]) field(selector, "slots"))[0];
		host.tap((SpriteBase) field(selector, "backdrop"));
		// This is the first panel's x before the drag. After twenty 2 px moves (40 px) the panel
		// must have moved more than 30 px left.
		float x = first.getX(), y = first.getY() + first.getHeight() / 2;
		// a finger moving 2 px at a time
		host.touch(MotionEvent.ACTION_DOWN, GameView.screenWidth - 20, y);
		for (int i = 1; i <= 20; i++) {
			host.touch(MotionEvent.ACTION_MOVE, GameView.screenWidth - 20 - 2 * i, y);
			host.run(20);
		}
		assertTrue(first.getX() < x - 30);
		// The lift ends the touch where the last move left the finger: 20 + 2 × 20 = 60 px from
		// the right edge.
		host.touch(MotionEvent.ACTION_UP, GameView.screenWidth - 60, y);
	}

	@Test
	public void mainMenuButtonsOpenTheirDialogsAndAdaptToTheScene() {
		host.startToTitle();
		host.key(KeyEvent.KEYCODE_MENU);
		// On the title the menu's title button offers to exit, and no new game is offered.
		assertEquals(host.activity.getString(R.string.menu_exit), menuButton(R.id.btn_menu_title).getText());
		assertEquals(View.GONE, menuButton(R.id.btn_menu_new).getVisibility());
		assertEquals(View.VISIBLE, menuButton(R.id.btn_menu_prof).getVisibility());
		// Each pair holds a menu button and the dialog id the activity records after it is
		// clicked. The title button here opens the exit question, id 4.
		int[][] opens = {{R.id.btn_menu_settings, 7}, {R.id.btn_menu_gfx, 8}, {R.id.btn_menu_about, 10}, {R.id.btn_menu_title, 4}};
		for (int[] open : opens) {
			click(host.activity.mainMenuDialog, open[0]);
			assertEquals(open[1], host.activity.currentDialogId);
		}
		// The word check and profile dialogs are checked through the activity's fields rather than
		// by id.
		click(host.activity.mainMenuDialog, R.id.btn_menu_check);
		assertTrue(host.activity.wordCheckDialog.isShowing());
		click(host.activity.mainMenuDialog, R.id.btn_menu_prof);
		assertTrue(host.activity.profileDialog.isShowing());
		// Every dialog still open is closed before a mode is started.
		host.activity.dismissAllDialogs();

		// in a mode the menu offers a new game of that mode and a way back to the title
		post(102);
		click(host.activity.dynamiteStartDialog, R.id.btn_dynamite_play);
		assertTrue(inScene(4));
		host.key(KeyEvent.KEYCODE_MENU);
		assertEquals(host.activity.getString(R.string.menu_title), menuButton(R.id.btn_menu_title).getText());
		assertEquals(View.VISIBLE, menuButton(R.id.btn_menu_new).getVisibility());
		assertEquals(View.GONE, menuButton(R.id.btn_menu_prof).getVisibility());
		// In a mode, New replaces the menu with that mode's start dialog. The title button then
		// closes that start dialog as well and goes to the title.
		click(host.activity.mainMenuDialog, R.id.btn_menu_new);
		assertTrue(host.activity.dynamiteStartDialog.isShowing());
		assertFalse(host.activity.mainMenuDialog.isShowing());
		host.key(KeyEvent.KEYCODE_MENU);
		click(host.activity.mainMenuDialog, R.id.btn_menu_title);
		assertFalse(host.activity.dynamiteStartDialog.isShowing());
		assertTrue(inScene(1));
	}

	@Test
	public void settingsBoxesAndBarChangeWhatTheGameUsesAndAreStoredOnPause() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		host.startToTitle();
		host.key(KeyEvent.KEYCODE_MENU);
		click(host.activity.mainMenuDialog, R.id.btn_menu_settings);
		Dialog settings = latest();
		// Sound starts checked, so each click below turns a setting over: sound and vibration go
		// off and the shake goes on.
		assertTrue(((CheckBox) settings.findViewById(R.id.chk_sound)).isChecked());
		click(settings, R.id.chk_sound);
		click(settings, R.id.chk_vibration);
		click(settings, R.id.chk_sensor);
		SeekBar bar = (SeekBar) settings.findViewById(R.id.sensor_bar);
		// The bar starts at 5. Setting the progress in code ends no touch, so the listener's
		// onStopTrackingTouch is called by hand, as a finger's release would call it.
		assertEquals(5, bar.getProgress());
		bar.setProgress(8);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertFalse(GameView.isSoundEnabled());
		assertFalse(GameView.isVibrationEnabled());
		assertTrue(GameView.isShakeActive());
		assertEquals(8, GameView.getShakeSensitivity());
		// Data sync closes the settings and opens the dialog the activity records as 13.
		click(settings, R.id.btn_data_sync);
		assertFalse(settings.isShowing());
		assertEquals(13, host.activity.currentDialogId);

		// The defaults passed to the getters are the opposite of the expected values, so a key the
		// stop failed to save makes the check fail.
		host.stop();
		SharedPreferences prefs = host.activity.getPreferences(Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("USE_AUDIO", true));
		assertFalse(prefs.getBoolean("USE_VIB", true));
		assertTrue(prefs.getBoolean("USE_TILT", false));
		assertEquals(8, prefs.getInt("ACCEL_SENSITIVITY", 5));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void graphicsBoxesChangeTheRendererAndLowResolutionAsksToRestart() {
		host.startToTitle();
		host.key(KeyEvent.KEYCODE_MENU);
		click(host.activity.mainMenuDialog, R.id.btn_menu_gfx);
		Dialog gfx = latest();
		click(gfx, R.id.chk_background);
		assertTrue(GameView.isBackgroundHidden());
		click(gfx, R.id.chk_particles);
		// The particle switch is polled with runUntil, since it may take effect some frames after
		// the click.
		assertTrue(host.runUntil(() -> !ParticleSystem.isGloballyEnabled(), 500));
		click(gfx, R.id.chk_particles);
		assertTrue(host.runUntil(ParticleSystem::isGloballyEnabled, 500));

		// low resolution asks to restart (dialog 5); Cancel takes the choice back
		click(gfx, R.id.chk_force_low);
		assertTrue(host.activity.forceLowRes);
		assertEquals(5, host.activity.currentDialogId);
		click(latest(), R.id.negative_button);
		assertFalse(host.activity.forceLowRes);
		// Reopening the graphics dialog shows the box cleared. The box and then the positive
		// button finish the activity, and the stop saves the choice for the next start.
		host.key(KeyEvent.KEYCODE_MENU);
		click(host.activity.mainMenuDialog, R.id.btn_menu_gfx);
		assertFalse(((CheckBox) latest().findViewById(R.id.chk_force_low)).isChecked());
		click(latest(), R.id.chk_force_low);
		click(latest(), R.id.positive_button);
		assertTrue(host.activity.isFinishing());
		host.stop();
		SharedPreferences prefs = host.activity.getPreferences(Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("FORCE_LOW_RES", false));
		assertTrue(prefs.getBoolean("DISABLE_BACKGROUND", false));

		host = new GameHost().start();
		assertEquals(320, GameView.screenWidth);
	}

	@Test
	public void wordCheckAnswersFromTheDictionaryForUpperCaseWordsOfSixLettersAtMost() {
		host.startToTitle();
		host.key(KeyEvent.KEYCODE_MENU);
		click(host.activity.mainMenuDialog, R.id.btn_menu_check);
		EditText field = (EditText) host.activity.wordCheckDialog.findViewById(R.id.word_check_edit);
		View yes = host.activity.wordCheckDialog.findViewById(R.id.word_check_yes);
		View no = host.activity.wordCheckDialog.findViewById(R.id.word_check_no);
		// The keys go in one at a time, as typing would. Letters come out in upper case and the
		// digit is dropped, so these six keys leave HOUSE.
		for (String key : new String[] {"h", "o", "1", "u", "s", "e"}) field.append(key);
		assertEquals("HOUSE", field.getText().toString());
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(host.runUntil(() -> yes.getVisibility() == View.VISIBLE, 1000));
		assertEquals(View.GONE, no.getVisibility());

		// Only one more letter fits under the six-letter limit: x makes HOUSEX and q is dropped.
		// The dictionary answers no to HOUSEX.
		for (String key : new String[] {"x", "q"}) field.append(key);
		assertEquals("HOUSEX", field.getText().toString());
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(host.runUntil(() -> no.getVisibility() == View.VISIBLE, 1000));
		assertEquals(View.GONE, yes.getVisibility());

		// Cancelling the dialog empties the field for its next use.
		host.activity.wordCheckDialog.cancel();
		host.run(50);
		assertEquals("", field.getText().toString());
	}

	@Test
	public void startDialogsSetTheModeAndShowTheTutorialOnceWhileItsBoxIsChecked() {
		host.startToTitle();
		post(100);
		RatingBar rating = (RatingBar) host.activity.puzzleStartDialog.findViewById(R.id.RatingBar01);
		TextView label = (TextView) host.activity.puzzleStartDialog.findViewById(R.id.TextView03);
		// The rating cannot go below 1: setting 0 reads back as 1, and the label follows the
		// rating.
		rating.setRating(0);
		assertEquals(1, (int) rating.getRating());
		assertEquals(host.activity.getString(R.string.puzzle_diff1), label.getText());
		rating.setRating(4);
		assertEquals(host.activity.getString(R.string.puzzle_diff4), label.getText());
		// With rating 4 and the tutorial box clicked off, the game's difficulty reads 3, one below
		// the stars. The dialog id recorded afterwards is checked not to be 19.
		click(host.activity.puzzleStartDialog, R.id.chk_tutorial);
		click(host.activity.puzzleStartDialog, R.id.btn_puzzle_play);
		assertTrue(inScene(5));
		assertEquals(3, host.activity.puzzleGameState.getDifficulty());
		assertNotEquals(19, host.activity.currentDialogId);

		// classic in free play with its tutorial: the tutorial steps through its pages once
		host.key(KeyEvent.KEYCODE_MENU);
		click(host.activity.mainMenuDialog, R.id.btn_menu_title);
		assertTrue(inScene(1));
		post(101);
		// Free play makes the game endless. The tutorial box was left checked, so the classic
		// tutorial (id 17) opens over the scene.
		click(host.activity.classicStartDialog, R.id.chk_freeplay);
		click(host.activity.classicStartDialog, R.id.btn_classic_play);
		assertTrue(inScene(3));
		assertFalse(host.activity.classicGameState.isNotEndless());
		assertEquals(17, host.activity.currentDialogId);
		Dialog tutorial = latest();
		// Each release turns one of five pages. After the fifth the dialog closes, and the
		// activity stops asking for the tutorial.
		for (int page = 0; page < 5; page++) {
			assertTrue(tutorial.isShowing());
			tutorial.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		}
		assertFalse(tutorial.isShowing());
		assertFalse(host.activity.showClassicTutorial);
	}

	/** Puzzle from its start dialog (no tutorial), started and given up: the game ends and its results show. */
	private Dialog endPuzzle() {
		post(100);
		((CheckBox) host.activity.puzzleStartDialog.findViewById(R.id.chk_tutorial)).setChecked(false);
		click(host.activity.puzzleStartDialog, R.id.btn_puzzle_play);
		assertTrue(inScene(5));
		// The start overlay is tapped before the solve button. The results dialog may then take up
		// to 8 s of game time to show.
		host.tap((SpriteBase) field(host.activity.puzzleGameState, "startOverlay"));
		host.tap((SpriteBase) field(host.activity.puzzleGameState, "solveButton"));
		assertTrue(host.runUntil(() -> host.activity.resultsDialog.isShowing(), 8000));
		return host.activity.resultsDialog;
	}

	@Test
	public void resultsShowTheEndedGameAndLeadToPlayAgainTitleAndRanking() {
		host.startToTitle();
		Dialog results = endPuzzle();
		// A puzzle given up at once shows no time and no swaps, and its submit button is disabled.
		assertEquals(host.activity.getString(R.string.tag_time) + " 00:00", ((TextView) results.findViewById(R.id.result_value)).getText().toString());
		assertEquals(host.activity.getString(R.string.tag_swaps) + " 0", ((TextView) results.findViewById(R.id.result_stat2)).getText().toString());
		assertFalse(results.findViewById(R.id.btn_results_submit).isEnabled());

		// Play again opens the puzzle start dialog over the results. Leaving it keeps the results
		// open for Quit, which goes to the title.
		click(results, R.id.btn_results_play);
		assertTrue(host.activity.puzzleStartDialog.isShowing());
		click(host.activity.puzzleStartDialog, R.id.btn_puzzle_exit);
		click(results, R.id.btn_results_quit);
		assertFalse(results.isShowing());
		assertTrue(inScene(1));

		// The ranking link of a second ended puzzle closes the results and opens the stats scene.
		click(endPuzzle(), R.id.results_ranking);
		assertFalse(results.isShowing());
		assertTrue(inScene(6));
	}
}
