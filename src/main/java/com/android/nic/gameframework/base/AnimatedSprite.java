package com.android.nic.gameframework.base;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

/**
 * Wrapper around Sprite class. Handles animation and rendering of more complex
 * graphical objects as animated drawables
 * 
 * 
 */
public class AnimatedSprite extends SpriteBase {

	/** Sprite which holds the graphics */
	protected Sprite image = new Sprite();

	/** Playing state */
	protected boolean playing = false;

	/** Number of columns in the grid */
	private int columns = 1;

	/** Number of rows in the grid */
	private int rows = 1;

	/** Column pointer */
	protected int column = 0;

	/** Row pointer */
	protected int row = 0;

	/** Index of currently playing frame */
	private int frameIndex = 0;

	/** Total number of frames */
	private int frameTotal = 0;

	/** Is finished */
	private boolean finished = true;

	/** Is looping */
	private boolean looping = false;

	/** Restart frame */
	private int restartRow = 0;

	private StepCounter frameTimer = new StepCounter();

	private SequenceTable sequence;
	
  	private boolean rotating;
  	
	/**
	 * Construct and initialize new animated sprite
	 * 
	 */
	public AnimatedSprite() {

		frameTimer.setLimit(1);
		frameTimer.start();

		sequence = new SequenceTable();

		rotating = false;
	}

	/**
	 * Advance the animation while playing and visible.
	 */
	@Override
	public void update() {
		// A hidden sprite keeps its frame, and the animation resumes where it stopped once
		// visible.
		if (playing && visible)
      {
		  advance();
      }
	}

	public void setGrid(int c, int r) {
		columns = c;
		rows = r;
	}

	public final void setRect(int x, int y, int w, int h) {
		image.setSourceRect(x, y, w, h);

		// The size is derived only while still 0×0, using the columns from setGrid, so setGrid
		// must run first. A 256-wide source with 4 columns gives width 64.
		if ((this.width == 0) && (this.height == 0)) {
			setWidth(image.getImageWidth() / this.columns);
			setHeight(image.getImageHeight() / this.rows);
		}
	}

	/**
	 * Draw sprite to the specified renderer
	 * 
	 * @param gl
	 *            the renderer
	 */
	@Override
	public void draw(GL10 gl) {
		if (visible)
			drawFrame(gl);
	}

	/**
	 * Set the rendering flags of the underlying sprite
	 * 
	 * @param tinted
	 *            is tinted
	 * @param scaled
	 *            use zoom
	 * @param rotated
	 *            use rotation
	 */
	public final void setFlags(boolean tinted, boolean scaled, boolean rotated) {
		image.setFlags(tinted, scaled, rotated);
	}

	@Override
	public void updateFrame() {

		// a texture region is loaded, just "rebind" texture
		if (image.isLoaded()) {

			if (GameView.getTexture(this.depth) == null)
				Log.d("AnimatedSprite", "My resourceID is: " + this.depth);

			image.updateTextureId(GameView.getTexture(this.depth));

		}

		// texture is not loaded, bind a new texture region
		else {

			// no resource: bind without a texture
			if (this.depth == -1) {
				// depth −1 marks no resource, and bindTexture then receives null.
				image.bindTexture(null, columns, rows, this.cropped && GameRenderer.drawTextureSupported);
			} else {
				image.bindTexture(GameView.getTexture(this.depth), columns, rows, this.cropped
						&& GameRenderer.drawTextureSupported);
			}

			// The sprite size defaults to one grid cell only if nothing set it earlier.
			if (this.width == 0 && this.height == 0) {
				this.setWidth(image.getWidth());
				this.setHeight(image.getHeight());
			}

		}

	}

	/**
	 * Draw frames.
	 * 
	 * @param renderer
	 *            gl
	 */
	protected final void drawFrame(GL10 renderer) {
		// x and y are the top-left corner; the image is drawn about its center.
		image.drawTransformed(renderer,
				halfWidth + this.x,
				halfHeight + this.y,
				this.zoom,
				this.rotation,
				this.alpha,
				this.scaleX,
				this.scaleY,
				this.scaleZ);
	}

	public final void play(boolean restart) {

		// return if failed to read the sequence
		if (!sequence.containsKeyZero())
		{
			return;
		}
		
		// Without restart, a running animation continues from its current frame and only the flags
		// change.
		playing = true;
		rotating = false;
		// if starting or restarting,
		// set position and reset timer

		if ((finished) || restart) {

			frameTimer.start();
			finished = false;

			// The starting row comes from the sequence table and is clamped by setFrame.
			setFrame(0, sequence.getZeroStartRow());

			frameTotal = sequence.findFrameCount(0);

			// reset frame pointer
			frameIndex = 0;

		}
	}

	public final void setFrame(int column, int row) {

		// Out-of-range values clamp to the grid edge: with 4 columns, −3 becomes 0 and 10 becomes
		// 3.
		if (column <= columns - 1 && column >= 0) {
			this.column = column;
		} else if (column < 0) {
			this.column = 0;
		} else {
			this.column = columns - 1;
		}

		if (row <= rows - 1 && row >= 0) {
			this.row = row;
		} else if (row < 0) {
			this.row = 0;
		} else {
			this.row = rows - 1;
		}

		image.setPosition(this.column, this.row);

	}
	
	public final void playRotating(boolean rotate)
	{
		// return if failed to read the sequence
		if (!sequence.containsKeyZero())
		{
      		return;
		}
		
		playing = true;
		
		rotating = rotate;
		frameTimer.start();
		finished = false;
		setFrame(0, sequence.getZeroStartRow());
		frameTotal = sequence.findFrameCount(0);
		// reset frame pointer
		frameIndex = 0;
		
	}

	protected final void advance() {
		frameTimer.advance();
		if (!(frameTimer.isFinished()))
			return;

		frameTimer.start();

		// Frames run left to right, then down a row. If the grid ends before frameTotal,
		// frameIndex stops growing and the last cell stays shown while playing.
		if ((frameIndex < (frameTotal - 1))) {
			if (column < (columns - 1)) {
				++column;
				++frameIndex;
			} else if (row < (rows - 1)) {
				++row;
				column = 0;
				++frameIndex;
			}
		} else {
			if (!looping) {
				playing = false;
				finished = true;

				// A rotating play ends back on cell (0, 0).
				if (rotating)
				{
					setFrame(0,0);
				}
			} else { // restart from restartRow
				// The first wrap reads frameTotal for restartRow and sets finished. Later wraps
				// reuse that total and only rewind.
				if (finished) {
					column = 0;
					frameIndex = 0;
					row = restartRow;
				} else {
					row = restartRow;
					column = 0;
					frameIndex = 0;

					frameTotal = sequence.findFrameCount(restartRow);
					finished = true;
				}
			}
		}

		image.setPosition(this.column, this.row);

	}

	/**
	 * Stop playback
	 */
	public final void stop() {
		playing = false;
	}

	/**
	 * Reset frame timer to 1
	 */
	public final void resetTimer() {
		// Only the limit changes; the timer is not restarted here.
		frameTimer.setLimit(1);
	}

	/**
	 * Reset the sequence table
	 */
	public final void resetSequence() {
		sequence.ensureZeroEntry();
	}

}
