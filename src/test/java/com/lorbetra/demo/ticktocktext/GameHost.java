package com.lorbetra.demo.ticktocktext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.SpriteBase;
import com.lorbetra.demo.ticktocktext.achievement.LetterTile;
import com.lorbetra.demo.ticktocktext.achievement.TileRack;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game in Robolectric and plays the GL host's part: Robolectric has no EGL, so this hands
 * the game's renderer a GL10 that does nothing (it only names textures) and calls its surface and
 * frame callbacks as the GL thread would, while the clock advances for the game loop.
 * Run as the README says, it starts the game and prints what the player would see.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
	public ActivityController<GameActivity> controller;
	public GameActivity activity;
	private int textureNames = 0;

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				if (method.getName().equals("glGenTextures")) {
					int[] names = (int[]) args[1];
					for (int i = 0; i < (Integer) args[0]; i++) names[(Integer) args[2] + i] = ++textureNames;
				}
				Class<?> type = method.getReturnType();
				if (type == String.class) return "";
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				return null;
			});

	/** Creates, starts and resumes the activity, then gives the game its surface. */
	public GameHost start() {
		resume();
		surface();
		return this;
	}

	/** Creates, starts and resumes the activity, without the surface, whose creation starts the loading. */
	public GameHost resume() {
		controller = Robolectric.buildActivity(GameActivity.class).create().start().postCreate(null);
		activity = controller.get();
		// The loop paces itself to 22 ms frames of a clock that here moves only in the steps of run, so its
		// carried-over sleep would grow without end: the steps pace it instead.
		setField(activity.gameView, "frameInterval", 0L);
		controller.resume().visible();
		return this;
	}

	/** The surface the GL thread hands the renderer after a resume. */
	public void surface() {
		renderer().onSurfaceCreated(gl, null);
		renderer().onSurfaceChanged(gl, GameView.screenWidth, GameView.screenHeight);
	}

	/** Runs the game for ms of game time: 10 ms clock steps, each with loop iterations, a frame and the UI's queue. */
	public void run(long ms) {
		for (long t = 0; t < ms; t += 10) {
			SystemClock.sleep(10);
			awaitLoop();
			renderer().onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the game until the condition holds, for at most ms of game time. */
	public boolean runUntil(java.util.function.BooleanSupplier condition, long ms) {
		for (long t = 0; t < ms && !condition.getAsBoolean(); t += 10) run(10);
		return condition.getAsBoolean();
	}

	/** Starts the game and waits for the loading scene to hand over to the title scene. */
	public GameHost startToTitle() {
		start();
		return startToTitleFromLoading();
	}

	public GameHost startToTitleFromLoading() {
		runUntil(() -> GameView.getCurrentScene() == 1 && !GameView.isSceneChanging(), 20000);
		return this;
	}

	/** Stops this game and starts the next, run until it has restored the scene a save left: the "next start". */
	public GameHost restartTo(int scene) {
		stop();
		GameHost next = new GameHost().start();
		org.junit.Assert.assertTrue(next.screen(), next.runUntil(() -> GameView.getCurrentScene() == scene && !GameView.isSceneChanging(), 20000));
		return next;
	}

	/** A finger put down at game point (x, y), moved to (toX, toY) and lifted there, with the game running between. */
	public void drag(float x, float y, float toX, float toY) {
		touch(android.view.MotionEvent.ACTION_DOWN, x, y);
		run(60);
		touch(android.view.MotionEvent.ACTION_MOVE, toX, toY);
		run(60);
		touch(android.view.MotionEvent.ACTION_UP, toX, toY);
		run(60);
	}

	public void tap(float x, float y) {
		drag(x, y, x, y);
	}

	public void tap(SpriteBase s) {
		tap(s.getX() + s.getWidth() / 2f, s.getY() + s.getHeight() / 2f);
	}

	/** Sends a touch at a game point, mapped back to the view's pixels as the input handler maps it forward. */
	public void touch(int action, float x, float y) {
		Object input = field(activity.gameView, "inputManager");
		float rawX = x / (Float) field(input, "scaleX") + (Float) field(input, "offsetX");
		float rawY = y / (Float) field(input, "scaleY") + (Float) field(input, "offsetY");
		betweenFrames(() -> activity.onTouchEvent(android.view.MotionEvent.obtain(0, 0, action, rawX, rawY, 0)));
	}

	/** A key pressed and released on the activity, with the game running after it. */
	public void key(int keyCode) {
		betweenFrames(() -> {
			activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
			activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
		});
		run(100);
	}

	/**
	 * Hands input to the game between two of its loop iterations, as a finger lands between frames: the loop
	 * is held (its paused flag, which skips the updates) until an iteration has passed, so no update reads
	 * half of the input.
	 */
	private void betweenFrames(Runnable input) {
		boolean paused = (Boolean) field(activity.gameView, "paused");
		setField(activity.gameView, "paused", true);
		for (int turns = 0; turns < 2; turns++) {
			int counter = (Integer) field(activity.gameView, "yieldCounter");
			long until = System.nanoTime() + 50_000_000L;
			while ((Integer) field(activity.gameView, "yieldCounter") == counter && System.nanoTime() < until) pauseForLoop();
		}
		input.run();
		setField(activity.gameView, "paused", paused);
	}

	public void stop() {
		controller.pause().stop().destroy();
		pauseForLoop();
	}

	/** Waits (50 ms at most) until the game loop has ended an iteration at the current clock. */
	private void awaitLoop() {
		long now = SystemClock.uptimeMillis(), until = System.nanoTime() + 50_000_000L;
		while ((Long) field(activity.gameView, "frameStart") < now && System.nanoTime() < until) pauseForLoop();
	}

	private static void pauseForLoop() {
		try { Thread.sleep(1); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}

	private static android.opengl.GLSurfaceView.Renderer renderer() {
		return (android.opengl.GLSurfaceView.Renderer) field(GameView.class, "renderer");
	}

	/**
	 * A rack's letters on its slots in use, '_' for an empty slot, read from its tiles: the rack's own
	 * readers (buildAnswer, getFilledCount) rewrite counters the game thread works with.
	 */
	public static String letters(TileRack rack) {
		StringBuilder b = new StringBuilder();
		PointF[] slots = (PointF[]) field(rack, "slotPoints");
		for (int i = 0; i < (Integer) field(rack, "targetCount"); i++) {
			b.append('_');
			for (LetterTile t : (LetterTile[]) field(rack, "tiles")) if (t.isVisible() && t.isAt(slots[i])) b.setCharAt(i, t.getLetter());
		}
		return b.toString();
	}

	/** A field of the object (or a static one when the owner is a class), declared in its class or above. */
	public static Object field(Object owner, String name) {
		try {
			return declared(owner, name).get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void setField(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner instanceof Class ? null : owner, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field declared(Object owner, String name) throws NoSuchFieldException {
		for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** What the player sees: the scene, the open dialog and the last toast. */
	public String screen() {
		Dialog d = ShadowDialog.getLatestDialog();
		Toast t = ShadowToast.getLatestToast();
		return "scene " + GameView.getCurrentScene() + ", dialog " + (d != null && d.isShowing() ? d.getClass().getSimpleName() : "none")
				+ ", toast " + (t == null ? "none" : ((android.widget.TextView) t.getView().findViewById(R.id.toast_title)).getText());
	}

	@Test
	public void launch() {
		startToTitle();
		System.out.println("Tick Tock Text: " + screen());
		stop();
	}

	/** Android's removeDialog dismisses the dialog it drops; Robolectric's only drops it (robolectric.properties installs this). */
	@org.robolectric.annotation.Implements(android.app.Activity.class)
	public static class DismissingRemoveDialog extends org.robolectric.shadows.ShadowActivity {
		@org.robolectric.annotation.Implementation
		protected void removeDialog(int id) {
			if (getDialogById(id) != null) getDialogById(id).dismiss();
			super.removeDialog(id);
		}
	}

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(GameHost.class).wasSuccessful() ? 0 : 1);
	}
}
