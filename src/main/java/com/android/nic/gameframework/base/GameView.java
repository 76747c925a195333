package com.android.nic.gameframework.base;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.nic.gameframework.audio.MusicHandler;
import com.android.nic.gameframework.audio.SoundManager;
import com.android.nic.gameframework.event.EventDispatcher;
import com.android.nic.gameframework.event.KeyListener;
import com.android.nic.gameframework.event.TouchListener;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hosts the GL surface and runs the game loop on its own thread. Most state is static, so sprites
 * reach the renderer, audio and shake detector through these wrappers. The renderer and shake detector wrappers
 * do nothing until initialize has created them.
 */
public class GameView extends GLSurfaceView implements Runnable {
	private final String logTag = "GLSurfaceView";
	
	static int currentScene = 0;
	private static SoundManager soundManager = new SoundManager();
	private static MusicHandler musicHandler = new MusicHandler();
	static GameRenderer renderer = null;
	private static ShakeDetector shakeDetector = null;
	private static Layer overlay = null;
	/** Serves as a vibration manager, allows toggling vibration at will. */
	private static Vibrator vibrator = null;
	private static boolean vibrationEnabled = true;
	/** Pass this context to getString and getResources. */
	public static Context context = null;
	private static boolean active = true;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * Set to -1 on every resume, and holds the prior id only after a scene change.
	 */
	static int previousScene = -1;
	
	boolean paused;
	private boolean running;
	private long frameStart;
	private long frameEnd;
	private long sleepTime;
	private long frameDuration;
	private FrameTimer frameTimer;
	
	EventDispatcher eventDispatcher;
	/** Processes key and touch input and passes it on to the scenes. */
	InputHandler inputManager;
	private int sceneCount;
	private int activeSceneIndex;
	private int loopIndex;
	
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private float viewWidth = 0;
	private float viewHeight = 0;
	private float offsetX = 0;
	private float offsetY = 0;
	private float scaleX = 1;
	private float scaleY = 1;
	
	private SpriteGroup[] scenes = null;
	/**
	 * Target frame period in milliseconds, compared against SystemClock.uptimeMillis.
	 */
	private long frameInterval = 22;
	private Thread gameThread = null;
	/**
	 * How far the last wait ran past its budget. It is subtracted from the next frame's budget.
	 */
	private long sleepOverhead = 0;
	
	private int yieldCounter = 0;
	/**
	 * Total milliseconds by which frames overran the interval. It is reset when run starts and
	 * only grows after that.
	 */
	private long accumulatedLag = 0;
	
	public static void resetClearColor() {
		if(GameView.renderer != null) {
			renderer.resetClearColor();
		}
	}
	
	/**
	 * Wrapper: setShakeSensitivity - Sets the motion sensitivity threshold.
	 * @param value Sets the motion sensitivity threshold.
	 */
	public static void setShakeSensitivity(int value) {
		if(GameView.shakeDetector != null) {
			shakeDetector.setSensitivity(value);
		}
	}
	
	/**
	 * Wrapper: addSprite - Passes a sprite to the renderer.
	 * @param sprite The sprite to pass.
	 * @return The renderer's result, or false if there is no renderer.
	 */
	public static boolean addSprite(SpriteBase sprite, int sceneId) {
		if (GameView.renderer != null) {
			return renderer.addSprite(sprite, sceneId);
		}
		return false;
	}
	
	/**
	 * Wrapper: isBackgroundHidden - Reads the renderer's background hidden flag.
	 * @return The renderer's background hidden flag.
	 */
	public static boolean isBackgroundHidden() {
		return GameRenderer.isBackgroundHidden();
	}
	
	/**
	 * Wrapper: applyFrame - Passes a text sprite to the renderer, which applies a defined frame to it.
	 * @param sprite The text sprite to apply the frame to.
	 */
	public static void applyFrame(TextSprite sprite, int frameId) {
		if(renderer != null) {
			renderer.applyFrame(sprite, (short)frameId);
		}
	}
	
	/**
	 * Wrapper: applyFrame - Passes an animated sprite to the renderer, which applies a defined frame to it.
	 * @param sprite The animated sprite to apply the frame to.
	 */
	public static void applyFrame(AnimatedSprite sprite, int frameId) {
		if(renderer != null) {
			renderer.applyFrame(sprite, (short)frameId);
		}
	}
	
	/**
	 * Wrapper: applyFrame - Passes a texture sprite to the renderer, which applies a defined frame to it.
	 * @param sprite The texture sprite to apply the frame to.
	 */
	public static void applyFrame(TextureSprite sprite, int frameId) {
		if(renderer != null) {
			renderer.applyFrame(sprite, (short)frameId);
		}
	}
	
	/**
	 * Wrapper: setViewportOffset - Passes a viewport offset to the renderer.
	 */
	public static void setViewportOffset(GL10 gl, int x, int y) {
		if(renderer != null) { 
			renderer.setViewportOffset(gl, x, y);
		}
	}
	
	/**
	 * Wrapper: isShakeActive
	 * @return True, if the shake detector has been initialized and is active.
	 */
	public static boolean isShakeActive() {
		if(GameView.shakeDetector == null) {
			return false;
		}
		return shakeDetector.isActive();
	}
	
	/**
	 * Wrapper: setBackgroundHidden - Sets the renderer's background hidden flag.
	 * @param hidden The new value of the flag.
	 */
	public static void setBackgroundHidden(boolean hidden) {
		GameRenderer.setBackgroundHidden(hidden);
	}
	
	/**
	 * Wrapper: queueBindTexture - Queues a bind request in the renderer.
	 * @param resourceId The texture resource id to pass to the renderer.
	 */
	public static void queueBindTexture(int resourceId) {
		if(renderer != null) {
			renderer.queueBind(resourceId);
		}
	}
	
	/**
	 * Wrapper: queueInitTexture - Queues an init request in the renderer.
	 * @param resourceId The texture resource id to pass to the renderer.
	 */
	public static void queueInitTexture(int resourceId) {
		if(renderer != null) {
			renderer.queueInit(resourceId);
		}
	}
	
	/** 
	 * Wrapper: queueDeleteTexture - Queues a delete request in the renderer.
	 * @param resourceId The texture resource id to pass to the renderer.
	 */
	public static void queueDeleteTexture(int resourceId) {
		if(GameView.renderer != null) {
			renderer.queueDelete(resourceId);
		}
	}
	
	public static TextureInfo getTexture(int id) {
		if(renderer == null) {
			return null;
		}
		return renderer.getTexture(id);
	}
	
	/**
	 * Wrapper: isLargeScreen - Checks the screen dimensions.
	 * @return True, if the screen is at least 800 x 480 in either orientation.
	 */
	public static boolean isLargeScreen() {
		// The check does not depend on orientation. For example, 600x1024 and 1024x600 both pass,
		// while 320x480 does not.
		if(GameView.screenWidth < GameView.screenHeight) {
			return (GameView.screenWidth >= 480 && GameView.screenHeight >= 800);
		} else {
			return (GameView.screenWidth >= 800 && GameView.screenHeight >= 480);
		}
	}
	
	/**
	 * Wrapper: getShakeSensitivity - Gets the current sensitivity of the shake detector.
	 * @return The current sensitivity level, or 5 when there is no shake detector.
	 */
	public static int getShakeSensitivity() {
		if(GameView.shakeDetector == null) {
			return 5;
		}
		return shakeDetector.getSensitivityLevel();
	}
	
	/**
	 * Wrapper: enableShake - Enables the shake detector.
	 */
	public static void enableShake() {
		if(GameView.shakeDetector != null)
			shakeDetector.enable();
	}
	
	/**
	 * Wrapper: playSound - Plays a sound with the specified id.
	 * @param id The sound ID to play
	 */
	public static void playSound(int id) {
		GameView.soundManager.play(id);
	}
	
	/**
	 * Wrapper: loadSound - Loads the sound with the specified id.
	 * @param id The sound ID to load.
	 */
	public static void loadSound(int id) {
		GameView.soundManager.loadSound(id);
	}
	
	/**
	 * Wrapper: enableVibration - Enables vibration.
	 */
	public static void enableVibration() {
		GameView.vibrationEnabled = true;
	}
	
	/**
	 * Wrapper: enableSound - Enables audio.
	 */
	public static void enableSound() {
		GameView.soundManager.setEnabled(true);
	}
	
	/**
	 * Wrapper: disableVibration - disables vibration.
	 */
	public static void disableVibration() {
		GameView.vibrationEnabled = false;
	}
	
	/**
	 * Wrapper: disableSound - Disables audio.
	 */
	public static void disableSound() {
		GameView.soundManager.setEnabled(false);
	}
	
	/**
	 * Wrapper: vibrate - Vibrate the device, if vibration is enabled.
	 * @param duration Vibration duration in milliseconds.
	 */
	public static void vibrate(long duration) {
		if(GameView.vibrator != null && GameView.vibrationEnabled) {
			GameView.vibrator.vibrate(duration);
		}
	}
	
	/**
	 * Wrapper: isVibrationEnabled - True, if vibration is enabled, otherwise false.
	 * @return True, if vibration is enabled, otherwise false.
	 */
	public static boolean isVibrationEnabled() {
		return GameView.vibrationEnabled;
	}
	
	/**
	 * Wrapper: isSoundEnabled - True, if audio is enabled, otherwise false.
	 * @return True, if audio is enabled, otherwise false.
	 */
	public static boolean isSoundEnabled() {
		return GameView.soundManager.isEnabled();
	}
	
	/**
	 * Wrapper: isSceneChanging - Checks if the overlay is running a scene change.
	 * @return True while the overlay runs a scene change, otherwise false.
	 */
	public static boolean isSceneChanging() {
		return (GameView.overlay != null && GameView.overlay.isRunning());
	}
	
	/**
	 * Wrapper: getCurrentScene - Gets the current scene ID.
	 * @return The current scene ID.
	 */
	public static int getCurrentScene() {
		return GameView.currentScene;
	}
	
	/**
	 * Wrapper: getPreviousScene - Gets the previous scene ID.
	 * @return The previous scene ID.
	 */
	public static int getPreviousScene() {
		return GameView.previousScene;
	}
	
	/**
	 * Wrapper: setShakeListener - Sets the ShakeDetector's shake listener.
	 */
	public static void setShakeListener(TouchListener listener) {
		if(GameView.shakeDetector != null)
			shakeDetector.setShakeListener(listener);
	}
	
    /** Passes a frame of a texture, split into columns and rows, to the renderer. */
    public static void defineSpriteFrames(int resId, int frameId, int x, int y, int width, int height, int columns, int rows) {
		if (renderer != null)
			renderer.defineSpriteFrames(resId, frameId, x, y, width, height, columns, rows);
    }
	
	public static void defineSprite(int resId, int frameId, int x, int y, int width, int height) {
		if(GameView.renderer != null) {
			renderer.defineSprite(resId, frameId, x, y, width, height);
		}
	}
	
	/**
	 * Wrapper: clearFrameGroups - Clears the renderer's frame groups.
	 */
	public static void clearFrameGroups() {
		if(GameView.renderer != null) {
			renderer.clearFrameGroups();
		}
	}
	
	/**
	 * Wrapper: initSprites - Initializes the renderer's sprites.
	 */
	public static void initSprites() {
		if(GameView.renderer != null) {
			renderer.initSprites();
		}
	}
	
	/**
	 * Wrapper: initBaseScene - Initializes the renderer's base scene.
	 */
	public static void initBaseScene() {
		if(GameView.renderer != null) { 
			renderer.initBaseScene();
		}
	}
	
	/** Wrapper: restartShakeListening - Restarts the enabled shake detector's listening. */
	public static void restartShakeListening(GameView view) {
		if(GameView.shakeDetector != null)
			shakeDetector.startListening();
	}

	/**
	 * Wrapper: disableShake - Disables the shake detector.
	 */
	public static void disableShake() {
		if(GameView.shakeDetector != null) {
			shakeDetector.disable();
		}
	}
	
	/**
	 * Wrapper: releaseSound - Frees sounds in the sound manager.
	 */
	public static void releaseSound() {
		GameView.soundManager.release();
	}
	
	/**
	 * Wrapper: releaseMusic - Stops playing music.
	 */
	public static void releaseMusic() {
		GameView.musicHandler.stop();
	}
	
	/**
	 * Matches by scene id, not by array index. Before switching it releases the previously active
	 * scene. If no scene has that id it returns false and the active scene is unchanged.
	 */
	final boolean selectScene(int scene) {
		for(loopIndex = 0; loopIndex < sceneCount; loopIndex++) {
			if(scenes[loopIndex].sceneId == scene) {
				if(activeSceneIndex != -1) {
					scenes[activeSceneIndex].releasePending();
				} 
				activeSceneIndex = loopIndex;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Requesting the current scene does nothing. When forced with an overlay present, it only
	 * notifies the overlay and releases the matching scenes, without changing currentScene.
	 * Otherwise it updates the previous and current ids, the renderer and the input before
	 * notifying the listener.
	 */
	public final void changeScene(int newScene, boolean force) {
		if(newScene == GameView.currentScene) {
			return;
		}
		Log.d(logTag, (new StringBuilder()).append("Changing to scene: ").append(newScene).toString());
		if(overlay != null && force) {
			overlay.onAction(newScene);
			for(loopIndex = 0; loopIndex < sceneCount; loopIndex++) {
				if(scenes[loopIndex].sceneId == newScene) {
					scenes[loopIndex].releasePending();
				}
			}
		} else {
			if(selectScene(newScene)) {
				GameView.previousScene = GameView.currentScene;
				GameView.currentScene = newScene;
				scenes[activeSceneIndex].releasePending();
				renderer.selectScene(newScene);
				inputManager.selectScene(newScene);
				// scene change notification
				eventDispatcher.dispatch(11534340);
			}
		}
	}
	
	/** 
	 * Set up the renderer and initialize OpenGL settings. 
	 * Current parameters required are target and actual screen width/height with view width and height.
	 * These are used for interfacing with the device screen for proper rendering and Actor view manipulation.
	 */
	public final void initialize(Context context, int actualScreenWidth, int actualScreenHeight, int viewWidth, int viewHeight) {	
		// The application context outlives the Activity, so keeping it in a static field does not
		// hold the Activity in memory.
		GameView.context = context.getApplicationContext(); // context used programmatically
		
		// Store the target and actual screen sizes for rendering
		GameView.screenWidth = actualScreenWidth;
		GameView.screenHeight = actualScreenHeight;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		
		// Get the relative scaling
		float scaleSetting = this.viewWidth / GameView.screenWidth;
		float scaleSetting2 = this.viewHeight / GameView.screenHeight;
		if(scaleSetting != 1 || scaleSetting2 != 1) {
			if(scaleSetting < scaleSetting2) {
				scaleSetting = this.viewWidth / GameView.screenWidth;
				scaleSetting2 = this.viewHeight;
				this.viewHeight = scaleSetting * GameView.screenHeight;
				this.offsetY = (scaleSetting2 - this.viewHeight) / 2;
			} else {
				scaleSetting = this.viewHeight / GameView.screenHeight;
				scaleSetting2 = this.viewWidth;
				this.viewWidth = scaleSetting * GameView.screenWidth;
				this.offsetX = (scaleSetting2 - this.viewWidth) / 2;
			}
			// These are inverse factors, so view pixels multiplied by them give game pixels.
			this.scaleY = GameView.screenHeight / this.viewHeight;
			this.scaleX = GameView.screenWidth / this.viewWidth;
		}
		
		// Key, touch and listener methods use inputManager, so they must not run before
		// initialize.
		inputManager = new InputHandler(); // InputHandler for processing events from the Activity
		inputManager.setTransform(offsetX, offsetY, scaleX, scaleY); // set input transformation (for shifting/scaling constraints, apply them here)
		
		/** Initialize the shake detector */
		shakeDetector = new ShakeDetector(GameView.context);
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		
		/** Set up and store a renderer. */
		renderer = new GameRenderer((int)offsetX, (int)offsetY, (int)this.viewWidth, (int)this.viewHeight, GameView.screenWidth, GameView.screenHeight);
		renderer.setListener(new GameEventHandler(this));
		
		// Starts paused, so the loop does no updates until onResume clears the flag.
		paused = true;
		running = true;

		frameTimer = new FrameTimer();
		sceneCount = 0;
		currentScene = 0;
		// Starts at 0 rather than -1, so the first selectScene releases scene 0's pending state.
		activeSceneIndex = 0;
		eventDispatcher = new EventDispatcher(this);
		
		// Set input focus, required to receive touch and key events
		this.setFocusable(true);
		this.setFocusableInTouchMode(true); // enable touch input for this view
	}
	
	/**
	 * Handle key events, pass them to the input manager.
	 * @param event The key event to send.
	 */
	public final void handleKey(KeyEvent event) {
		this.inputManager.onKeyEvent(event);
	}
	
	/**
	 * Handle touch events, pass them to the input manager.
	 * @param event The touch event to send.
	 */
	public final void handleTouch(MotionEvent event) {
		this.inputManager.onTouchEvent(event);
	}
	
	/**
	 * Set the specified object as the input manager's key listener.
	 * @param listener The object to dispatch key events to.
	 */
	public final void setKeyListener(KeyListener listener) {
		this.inputManager.setKeyListener(listener);
	}
	
	/**
	 * Set a layer as the overlay that runs scene changes.
	 * @param layer The object to use as the overlay.
	 */
	public final void setOverlay(Layer layer) {
		// Uses renderer, so this must come after initialize. onResume also calls deactivate on
		// this overlay, so it must be set before the first resume.
		overlay = layer;
		overlay.setSceneListener(new GameEventHandler(this));
		renderer.setOverlay(layer);
	}
	
	/**
	 * Set scenes to use.
	 * @param scenes Which scenes to use.
	 */
	public final void setScenes(SpriteGroup[] scenes) {
		this.scenes = scenes;
		sceneCount = scenes.length;
	}
	
	/**
	 * Set an object that listens to game event commands. 
	 * @param listener The object that handles the dispatching of game event commands.
	 */
	public final void setEventListener(TouchListener listener) {
		eventDispatcher.setListener(listener);
	}

	/**
	 * Set the listener for the key codes queued with onKeyDown.
	 * @param listener The listener to add.
	 */
	public final void setKeyCodeListener(TouchListener listener) {
		inputManager.setKeyCodeListener(listener);
	}
	
	/**
	 * Forwards KEYCODE_DOWN to the engine's InputHandler for processing.
	 * @param keyCode The code value for the corresponding key.
	 */
	public final void onKeyDown(int keyCode) {
		this.inputManager.queueKey(keyCode);
	}
	
	/**
	 * Forwards KEYCODE_UP to the engine's InputHandler for processing.
	 * @param keyCode The code value for the corresponding key.
	 */
	public final void onKeyUp(int keyCode) {
		this.inputManager.onKeyPressed(keyCode);
	}
	
	public final void startGame() {
		Log.d(logTag, "CALLING STARTGAME");
		if(this.scenes != null) {
			for(int i = 0; i < this.sceneCount; i++) {
				this.scenes[i].tickChildren();
				this.scenes[i].dispatchEvent(this.inputManager);
			}
		}
		// GLSurfaceView accepts setRenderer only once per view, so startGame must run only once.
		// The scenes are prepared and given the input handler before rendering begins.
		this.setRenderer(this.renderer);
	}
	
	@Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// intentionally empty: no child layout
	}
	
	@Override
	public void onPause() {
		Log.d(logTag, "CALLING onPause");
		musicHandler.pause();
		// The flags are cleared first, so run leaves its loop at its next check. The 60 ms sleep
		// happens before super.onPause stops the GL thread.
		paused = true;
		running = false;
		shakeDetector.stopListening();
		renderer.reset();
		System.gc();
		this.setRenderMode(RENDERMODE_CONTINUOUSLY);
		SystemClock.sleep(60);
		super.onPause();
	}
	
	/** Restarts music, the game thread and the shake detector when the view resumes. */
	@Override
	public void onResume() {
		Log.d(logTag, "CALLING onResume");
		// super.onResume restarts the GL thread. With RENDERMODE_WHEN_DIRTY, frames are drawn only
		// when the game loop calls requestRender.
		super.onResume();
		this.setRenderMode(RENDERMODE_WHEN_DIRTY);
		previousScene = -1;
		musicHandler.play();
		// A new thread is started on each resume because the previous one ended when onPause
		// cleared running. It starts only if scenes are set, since run indexes them.
		if(this.scenes != null) {
			this.frameTimer.reset();
			this.gameThread = new Thread(this);
			this.running = true;
			this.paused = false;
			this.gameThread.start();
			Log.d(logTag, "game thread is starting...");
		}
		shakeDetector.startListening();
		overlay.deactivate();
	}

	/** Game loop */
	@Override
	public void run() {
		sleepOverhead = 0;
		yieldCounter = 0;
		accumulatedLag = 0;
		frameStart = SystemClock.uptimeMillis();
        while (this.running) {
        	// While paused, the loop still requests renders and keeps its frame timing.
        	if (!this.paused) {
        		scenes[this.activeSceneIndex].updateChildren(); // logic on the active scene's contents
        		this.inputManager.update(); // update input manager
        		shakeDetector.detectShake(); // detect and respond to sensory input
        		
        		if(overlay != null) {
        			overlay.update(); // overlay is active, update else don't
        		}
        	}
        	/** Draw objects to the screen */
            requestRender(); // calls onDrawFrame()
            //NOTE: calculate time for frame synchronization.
            frameEnd = SystemClock.uptimeMillis();
            frameDuration = frameEnd - frameStart;

            // Remaining budget for this frame. For example, 22 - 15 - 2 = 5 ms.
            sleepTime = frameInterval - frameDuration - sleepOverhead;
            
            if(sleepTime > 0) { // render time less than interval, wait until it's time to render again
                try {
                	Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The measured excess of this wait over its budget is carried into the next frame.
                sleepOverhead = SystemClock.uptimeMillis() - frameEnd - sleepTime;
            } else {
                // sleepTime is zero or negative here, so subtracting it adds the overrun. A 30 ms
                // frame against 22 adds 8.
                accumulatedLag -= sleepTime; // frame took longer than the period
                sleepOverhead = 0;
                yieldCounter++;
                // The counter is not reset on frames that sleep, so the yield happens on every
                // 16th overrunning frame in total.
                if(yieldCounter >= 16) {
                	// give another thread a chance to execute
                	Thread.yield();
                	yieldCounter = 0;
                }
            }
            // Taken after the wait, so the next frame's duration does not include the sleep.
            frameStart = SystemClock.uptimeMillis();
        }
        Log.d(logTag, "game thread is finishing...");
	}
	
	/**
	 * Stops the game loop and releases the shake detector, renderer and audio resources.
	 */
	public final void finishGame() {
		Log.d(logTag, "CALLING finish");
		// Ends the loop and frees the shared static audio. SoundManager rebuilds its pool on the
		// next loadSound.
		running = false;
		shakeDetector.stopListening();
		renderer.reset();
		renderer.resetSprites();
		soundManager.release();
		musicHandler.stop();
		System.gc();
	}
}
