/*
 * Tests the game across the activity's life. Pausing halts a running classic game behind the menu,
 * and the stop saves the scene and settings that the next start restores. Back and Menu act per
 * scene, and a shake shuffles the rack once tilt is on. After a scene change the house banner
 * shows until a timer hides it, and a destroy drops the achievement listener. The static helpers
 * drive the title carousel and a classic game by tapping sprites found through reflection. The
 * menu-dialog tests reuse them too.
 */
package com.lorbetra.demo.ticktocktext;

import static com.lorbetra.demo.ticktocktext.GameHost.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.SpriteBase;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;
import com.lorbetra.demo.ticktocktext.achievement.TileRack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	private GameHost host = new GameHost();

	/**
	 * Some tests stop the host themselves, so a destroyed activity is not stopped twice. A host
	 * started in its place is still stopped here.
	 */
	@After
	public void stop() {
		if (!host.activity.isDestroyed()) host.stop();
	}

	/** Title carousel: tap the backdrop, then the centred panel (0 = classic). */
	static void openClassicStart(GameHost host) {
		Object selector = field(host.activity.titleScene, "modeSelector");
		host.tap((SpriteBase) field(selector, "backdrop"));
		host.tap((SpriteBase) ((Object[]) field(selector, "slots"))[0]);
	}

	/** Starts classic from the title without its tutorial and takes letters from the top wheel until the rack holds two. */
	static TileRack playClassicWithTwoLetters(GameHost host) {
		openClassicStart(host);
		// The tutorial box is clicked before play so the game starts without the tutorial dialog
		// over it.
		host.activity.classicStartDialog.findViewById(R.id.chk_tutorial).performClick();
		host.activity.classicStartDialog.findViewById(R.id.btn_classic_play).performClick();
		host.runUntil(() -> GameView.getCurrentScene() == 3 && !GameView.isSceneChanging(), 5000);
		// The rack and the clock ring's cells are private to the game state, so they are read by
		// reflection.
		TileRack rack = (TileRack) field(host.activity.classicGameState, "rackRow");
		Object[] wheels = (Object[]) field(field(host.activity.classicGameState, "clockRing"), "cells");
		// There are at most six tries. Each taps the wheel cell highest on screen (smallest y) and
		// gives the game 800 ms before the rack's letters are counted again.
		for (int i = 0; i < 6 && GameHost.letters(rack).replace("_", "").length() < 2; i++) {
			SpriteBase top = (SpriteBase) wheels[0];
			for (Object w : wheels) if (((SpriteBase) w).getY() < top.getY()) top = (SpriteBase) w;
			host.tap(top);
			host.run(800);
		}
		assertEquals(2, GameHost.letters(rack).replace("_", "").length());
		return rack;
	}

	@Test
	public void pauseHaltsTheGameAndSavesItWithTheSettingsForTheNextStart() {
		host.startToTitle();
		TileRack rack = playClassicWithTwoLetters(host);
		String letters = GameHost.letters(rack);
		// Vibration is turned off so the stop must save USE_VIB as false. It is turned back on
		// before the next start, so only a restore from the save can turn it off again.
		GameView.disableVibration();

		// pause and resume: the game halts, the menu shows over it and its dismissal resumes the game
		host.controller.pause().resume();
		// A resume after a pause needs a fresh surface, handed over here as the GL thread would.
		host.surface();
		host.run(100);
		assertFalse(host.activity.classicGameState.isActive());
		assertTrue(host.activity.mainMenuDialog.isShowing());
		host.activity.mainMenuDialog.cancel();
		host.run(100);
		assertTrue(host.activity.classicGameState.isActive());

		host.stop();
		// The stop has written the scene and settings to the activity's private preferences, read
		// back here after it.
		SharedPreferences prefs = host.activity.getPreferences(Context.MODE_PRIVATE);
		assertEquals(3, prefs.getInt("LAST_SCENE", -1));
		assertFalse(prefs.getBoolean("USE_VIB", true));

		// the next start restores the settings and goes straight back into the saved game
		GameView.enableVibration();
		// With no further input, the new host's start must restore scene 3 and the same rack
		// letters from the save.
		host = new GameHost().start();
		assertTrue(host.runUntil(() -> GameView.getCurrentScene() == 3 && !GameView.isSceneChanging(), 20000));
		assertEquals(letters, GameHost.letters((TileRack) field(host.activity.classicGameState, "rackRow")));
		assertFalse(GameView.isVibrationEnabled());
	}

	@Test
	public void backAndMenuKeysActPerSceneAndAShakeShufflesTheRackWithTiltOn() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added to Robolectric's sensor manager before the game starts, so it
		// is present from the activity's creation on.
		shadowOf(sensors).addSensor(accelerometer);
		host.startToTitle();

		// Back on the title asks to exit (dialog 4); its No closes the question
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals(4, host.activity.currentDialogId);
		assertFalse(host.activity.isFinishing());
		// The exit question's negative button closes it. The menu key then opens the main menu,
		// which is cancelled before the stats button is tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
		host.key(KeyEvent.KEYCODE_MENU);
		assertTrue(host.activity.mainMenuDialog.isShowing());
		host.activity.mainMenuDialog.cancel();

		// Back in the stats scene returns to the title
		host.tap((SpriteBase) field(host.activity.titleScene, "statsButton"));
		host.runUntil(() -> GameView.getCurrentScene() == 6 && !GameView.isSceneChanging(), 5000);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.runUntil(() -> GameView.getCurrentScene() == 1 && !GameView.isSceneChanging(), 5000));

		// in a mode, Back opens the menu; the tilt box turns the shake on and a shake shuffles the rack
		playClassicWithTwoLetters(host);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.activity.mainMenuDialog.isShowing());
		// Settings opens from the menu. Its tilt box turns the shake on and its exit button closes
		// it, which leaves the main menu to cancel.
		host.activity.mainMenuDialog.findViewById(R.id.btn_menu_settings).performClick();
		host.run(50);
		ShadowDialog.getLatestDialog().findViewById(R.id.chk_sensor).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_settings).performClick();
		host.activity.mainMenuDialog.cancel();
		host.run(50);
		// Sounds played so far are cleared, so only a sound played after the shake counts.
		shadowOf(soundPool()).clearPlayed();
		// A zero reading comes first and a reading of 6 along x follows 50 ms of game time later.
		// The tile-swap sound after them shows the rack was shuffled.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 0}).build());
		host.run(50);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {6, 0, 0}).build());
		assertTrue(host.runUntil(() -> shadowOf(soundPool()).wasResourcePlayed(R.raw.tile_swap), 1000));
	}

	@Test
	public void aSceneChangeRefreshesTheBannersAndStartsTheHoldTimerWhoseFiringHidesThem() {
		host.startToTitle();
		// the refresh at the change to the title found no ad, so the house banner stands in
		View house = host.activity.findViewById(R.id.house_banner);
		assertEquals(View.VISIBLE, house.getVisibility());
		// The hold timer started by the scene change hides the house banner within 20 s of game
		// time, and both ad banners stay hidden too.
		assertTrue(host.runUntil(() -> house.getVisibility() == View.GONE, 20000));
		assertEquals(View.GONE, host.activity.gsBanner.getVisibility());
		assertEquals(View.GONE, host.activity.adBanner.getVisibility());
	}

	@Test
	public void aDestroyedActivityNoLongerListensForAchievements() {
		host.startToTitle();
		host.stop();
		// The listener is reached through the facade's static achievement list and its event
		// dispatcher. Null shows the destroy removed it.
		assertNull(field(field(field(GameFacade.class, "achievementList"), "eventDispatcher"), "listener"));
	}

	private static android.media.SoundPool soundPool() {
		// The pool sits behind GameView's static sound manager, and its shadow records which
		// resources were played.
		return (android.media.SoundPool) field(field(GameView.class, "soundManager"), "soundPool");
	}
}
