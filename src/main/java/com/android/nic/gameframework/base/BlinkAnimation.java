package com.android.nic.gameframework.base;

import android.os.SystemClock;

import com.lorbetra.demo.ticktocktext.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Blinks an area on screen to change scenes: the sprite's alpha rises, the scene change is
 * requested at the top, and the alpha falls again. <br/>
 * <br/>
 */
public final class BlinkAnimation extends Layer {

	private TextureSprite sprite;

	/** Number of frames consumed */
	private int frameCounter; 
	
	private int frameDelay;
	
	/** Increase alpha(opacity) or decrease */
	private boolean rising; 
	
	/** Determines the rate at which the alpha (opacity) of the blinking sprite 
	 * is incremented or decremented 
	 */
	private float step; 
	
	/** 
	 * Time of the last blink step, from SystemClock. 
	 */
	private long lastFrameTime;
	
	/** 
	 * Minimum number of milliseconds between blink steps. 
	 */
	private float interval; 

	/**
	 * Construct new BlinkAnimation that highlights the area on the screen, 
	 * defined by the width and height params.
	 * 
	 * @param width highlighted area width
	 * @param height highlighted area height
	 */
	public BlinkAnimation(int width, int height) {

		// It starts inactive and hidden with sceneId −1, so the first onAction with any other id
		// starts a blink.
		deactivate();
		frameDelay = 20;
		rising = true;

		sprite = new TextureSprite();
		sprite.depth = R.drawable.blank;
		sprite.setFlags(true, false, false);
		sprite.setFrameSize(width, height);
		sprite.setScale(0, 0, 0);

		// reset the frame counter
		frameCounter = 0;
		frameDelay = 25;
		// With 25 steps up and 25 down, alpha peaks at 25 × 0.032 = 0.8. At one step per 24 ms or
		// more, a full blink takes at least about 1.2 s.
		step = 0.032f; // the rate at which to increase and decrease alpha 
		
		interval = 24f;

	}

	@Override
	public final void update() {

		if (!active)
		{
			return;
		}
	      
		// Steps are paced by wall-clock time, not by how often update is called.
		if (SystemClock.elapsedRealtime() - lastFrameTime < interval)
		{
			return;
		}
		
		++frameCounter;

		lastFrameTime = SystemClock.elapsedRealtime();
		
		if (rising) {

			sprite.setAlpha(sprite.getAlpha() + step);

			if (frameCounter >= frameDelay) {
				requestSceneChange();
				rising = false;
				frameCounter = 0;
			}

		} else {

			sprite.setAlpha(sprite.getAlpha() - step);

			if (frameCounter >= frameDelay) {
				// frameCounter is left at 25 here; onAction resets it before the next blink.
				deactivate();
				rising = true;
			}

		}

	}
	
	@Override
	public final void draw(final GL10 gl) {
		// If stopped, don't do anything
		if (!visible)
		{
			return;
		}

		sprite.drawFrame(gl);
	}

	@Override
	public final void updateFrame() {
		sprite.updateFrame();
	}
	
	@Override
	public final void onAction(final int idx) { 
		// A running blink is never restarted, and a repeated id is ignored until deactivate clears
		// sceneId.
		if (active || sceneId == idx)
		{
			return;
		}

		sceneId = idx;
		
		lastFrameTime = SystemClock.elapsedRealtime();
		frameCounter = 0;
		rising = true;
		sprite.setAlpha(0);

		activate();
		running = true;
	}
	
	/** BlinkAnimation is deactivated by default. The method is also called when the
	 * transition from both rise and drop is completed. It can be activated again,
	 * by calling BlinkAnimation's {@link BlinkAnimation#onAction(int)} method
	 */
	@Override
	public final void deactivate() {
		active = false;
		visible = false;
		sceneId = -1;
		running = false;
	}

}
