package com.android.nic.gameframework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.GameHost;
import com.lorbetra.demo.ticktocktext.R;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

/** The framework rules the game's jobs rest on, driven through GameView as the game joins them. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/** Actions the listener under test received, recorded on whichever thread dispatched them. */
	private final List<Integer> events = new CopyOnWriteArrayList<>();
	private final TouchListener record = e -> events.add(e.getAction());
	private final AtomicInteger frames = new AtomicInteger();
	private volatile int updatedScene = -1;
	private volatile Thread gameLoop;
	private GameView view;

	/** A scene's logic as the game writes it: ticks and messages hand its sprites to the renderer and the input. */
	private class Logic extends GameLogic {
		private final int scene;
		private final SpriteBase[] sprites;

		Logic(int scene, SpriteBase... sprites) {
			this.scene = scene;
			this.sprites = sprites;
		}

		public void onTick(int idx) {
			for (SpriteBase s : sprites) s.onTick(idx);
		}

		public void onMessage(InputHandler input, int idx) {
			for (SpriteBase s : sprites) input.attachScene(s, idx);
		}

		public void onUpdate() {
			gameLoop = Thread.currentThread();
			updatedScene = scene;
			frames.incrementAndGet();
		}
	}

	/** GameActivity's start-up order: initialize, the fader, the listener, scenes 0 and 1. */
	private void init(SpriteBase... sprites) {
		view = new GameView(context, null);
		view.initialize(context, 480, 800, 480, 800);
		// The loop paces itself to 22 ms frames of a clock that here moves only when a test moves it,
		// so its carried-over sleep would grow without end: frame() paces it instead.
		GameHost.setField(view, "frameInterval", 0L);
		view.setOverlay(new BlinkAnimation(480, 800));
		view.setEventListener(record);
		SpriteGroup title = new SpriteGroup(0), menu = new SpriteGroup(1);
		title.addChild(new Logic(0, sprites));
		menu.addChild(new Logic(1));
		view.setScenes(new SpriteGroup[] {title, menu});
	}

	/** startGame and onResume: the game loop runs on its own thread from here. */
	private void start(SpriteBase... sprites) throws InterruptedException {
		init(sprites);
		view.startGame();
		view.onResume();
		frame();
	}

	/** Waits until the game loop has run two more frames, so one whole frame ran after the call. */
	private void frame() throws InterruptedException {
		int target = frames.get() + 2;
		for (int i = 0; frames.get() < target; i++) {
			assertTrue("game loop stalled", i < 5000);
			Thread.sleep(1);
		}
	}

	@After
	public void stop() throws InterruptedException {
		ParticleSystem.setEnabled(true);
		if (view != null) view.finishGame();
		if (gameLoop != null) gameLoop.join(5000);
		assertFalse("game loop still running", gameLoop != null && gameLoop.isAlive());
	}

	/** A GL10 that does nothing, answers defaults and records the names of the calls made on it. */
	private static GL10 gl(List<String> calls) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
			calls.add(m.getName());
			Class<?> type = m.getReturnType();
			if (type == String.class) return "";
			return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
		});
	}

	@Test
	public void touchReleasedOnSpriteReachesItsListenerWithGroupId() throws Exception {
		ButtonActor button = new ButtonActor(7);
		button.setPosition(100, 100);
		button.setWidth(60);
		button.setHeight(40);
		button.addListener(record);
		start(button);
		view.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 110, 0));
		frame();
		assertTrue(events.isEmpty());
		view.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 110, 0));
		frame();
		assertEquals(List.of(7), events);
	}

	@Test
	public void changeSceneSwitchesActiveSceneAfterFadeAndNotifies() throws Exception {
		start();
		view.changeScene(1, true);
		for (int i = 0; i < 40 && events.isEmpty(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(30));
			frame();
		}
		assertEquals(List.of(11534340), events);
		assertEquals(1, GameView.getCurrentScene());
		frame();
		assertEquals(1, updatedScene);
	}

	@Test
	public void holdTimerFiresAtItsThresholdAndNotBefore() {
		HoldTimer timer = new HoldTimer();
		timer.setHoldThreshold(200);
		timer.begin();
		for (int i = 0; i < 3; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			timer.update();
		}
		assertFalse(timer.isFired());
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		timer.update();
		assertTrue(timer.isFired());
	}

	@Test
	public void shakeOverSensitivityReachesShakeListener() throws Exception {
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		start();
		GameView.setShakeListener(record);
		GameView.enableShake();
		// level 5: Y must change by more than 2.0 between readings
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 1.5f, 0}).build());
		frame();
		assertTrue(events.isEmpty());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 4f, 0}).build());
		frame();
		assertEquals(List.of(1), events);
	}

	@Test
	public void particleSwitchTurnsEmissionOff() {
		List<String> calls = new ArrayList<>();
		HomingEmitter sparks = new HomingEmitter(10, 60, 10, 1f);
		sparks.setEmitInterval(0);
		ParticleSystem.setEnabled(false);
		sparks.emit(5);
		ParticleSystem.setEnabled(true);
		sparks.draw(gl(calls));
		assertTrue(calls.isEmpty());
		sparks.emit(5);
		sparks.draw(gl(calls));
		assertFalse(calls.isEmpty());
	}

	@Test
	public void textureQueueBindsQueuedResource() {
		init();
		GameView.queueBindTexture(R.drawable.blank);
		GL10 gl = gl(new ArrayList<>());
		// GLThread's order: surface created, size, then frames; the first frame binds, the next completes the queue
		GameView.renderer.onSurfaceCreated(gl, null);
		GameView.renderer.onSurfaceChanged(gl, 480, 800);
		GameView.renderer.onDrawFrame(gl);
		GameView.renderer.onDrawFrame(gl);
		assertEquals(32, GameView.getTexture(R.drawable.blank).width); // blank.png is 32x32
		assertEquals(List.of(11534343, 11534339), events);
	}

	@Test
	public void loopSleepsOutTheRestOfEachFrame() throws Exception {
		init();
		GameHost.setField(view, "frameInterval", 22L);
		view.startGame();
		view.onResume();
		// the clock follows real time for 220 ms, which holds about ten 22 ms frames
		for (int i = 0; i < 220; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			Thread.sleep(1);
		}
		assertTrue(frames.get() + " frames", frames.get() < 25);
	}

	@Test
	public void dpadCenterFocusesThenReleasesButton() throws Exception {
		ButtonActor button = new ButtonActor(7);
		button.addListener(record);
		start(button);
		view.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(button.isHighlighted());
		ShadowSystemClock.advanceBy(Duration.ofMillis(150));
		Thread.sleep(150);
		view.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		frame();
		assertEquals(List.of(7), events);
	}

	@Test
	public void changeSceneFindsSceneWhoseIdIsNotItsPosition() {
		init();
		view.setScenes(new SpriteGroup[] {new SpriteGroup(0), new SpriteGroup(5)});
		view.changeScene(5, false);
		assertEquals(5, GameView.getCurrentScene());
		assertEquals(List.of(11534340), events);
	}

	@Test
	public void headingsTurnTheShortWayAndWrap() {
		Particle p = new Particle();
		FountainSystem fountain = new FountainSystem(40);
		p.angle = 0;
		fountain.updateParticle(p);
		assertEquals(2f, p.angle, 0);
		ButtonActor hand = new ButtonActor(1);
		hand.rotate(10);
		hand.unrotate(20);
		assertEquals(350f, hand.getRotation(), 0);
	}

	@Test
	public void slideReversedBySetRangeArrivesAndFadesOut() {
		SlideAction slide = new SlideAction(100, 0);
		slide.setRange(0, 100);
		ButtonActor tile = new ButtonActor(1);
		slide.start(tile);
		for (int i = 0; i < 100; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			slide.update(tile);
		}
		assertEquals(100f, tile.getY(), 0);
		assertFalse(tile.isActive());
	}

	@Test
	public void croppedSpriteTakesNewSize() {
		Sprite sprite = new Sprite();
		sprite.bindTexture(new TextureInfo(1, R.drawable.blank, 32, 32), true);
		sprite.setSize(64, 48);
		assertEquals(64, sprite.getWidth());
	}

	@Test
	public void textureQueuedAfterResetMidLoadIsLoaded() {
		init();
		GL10 gl = gl(new ArrayList<>());
		GameView.renderer.onSurfaceCreated(gl, null);
		GameView.renderer.onSurfaceChanged(gl, 480, 800);
		GameView.renderer.onDrawFrame(gl);
		GameView.queueBindTexture(R.drawable.blank);
		GameView.queueBindTexture(R.drawable.blank);
		GameView.renderer.onDrawFrame(gl);
		GameView.renderer.reset(); // mid-load: one of the two is still queued
		GameView.queueBindTexture(R.drawable.blank);
		GameView.renderer.onDrawFrame(gl);
		GameView.renderer.onDrawFrame(gl);
		assertEquals(32, GameView.getTexture(R.drawable.blank).width);
	}
}
