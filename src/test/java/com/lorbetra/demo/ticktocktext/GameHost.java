package com.lorbetra.demo.ticktocktext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.android.nic.gameframework.base.GameView;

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
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		surface();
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
		runUntil(() -> GameView.getCurrentScene() == 1 && !GameView.isSceneReady(), 20000);
		return this;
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

	/** Sends a touch at a game point, mapped back to the view's pixels as the input handler maps it forward. */
	private void touch(int action, float x, float y) {
		Object input = field(GameView.class, activity.gameView, "inputManager");
		Class<?> c = input.getClass();
		float rawX = x / (Float) field(c, input, "scaleX") + (Float) field(c, input, "offsetX");
		float rawY = y / (Float) field(c, input, "scaleY") + (Float) field(c, input, "offsetY");
		activity.onTouchEvent(android.view.MotionEvent.obtain(0, 0, action, rawX, rawY, 0));
	}

	/** A key pressed and released on the activity, with the game running after it. */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
		run(100);
	}

	public void stop() {
		controller.pause().stop().destroy();
		pauseForLoop();
	}

	/** Waits (50 ms at most) until the game loop has ended an iteration at the current clock. */
	private void awaitLoop() {
		long now = SystemClock.uptimeMillis(), until = System.nanoTime() + 50_000_000L;
		while ((Long) field(GameView.class, activity.gameView, "frameStart") < now && System.nanoTime() < until) pauseForLoop();
	}

	private static void pauseForLoop() {
		try { Thread.sleep(1); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}

	private static android.opengl.GLSurfaceView.Renderer renderer() {
		return (android.opengl.GLSurfaceView.Renderer) field(GameView.class, null, "renderer");
	}

	private static Object field(Class<?> c, Object owner, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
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

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(GameHost.class).wasSuccessful() ? 0 : 1);
	}
}
