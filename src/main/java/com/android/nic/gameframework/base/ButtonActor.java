package com.android.nic.gameframework.base;

import javax.microedition.khronos.opengles.GL10;

/**
 * A button whose pressed look is a second frame of its texture grid. An optional child sprite
 * stays centered on it and shifts 2 px while pressed.
 */
public final class ButtonActor extends AnimatedSprite {
	private TextureSprite child = null;
	
	private boolean pressedFrameBelow = true;
	private boolean enlargeOnPress = false;
	private boolean vibrateOnPress = false;
	private int pressSoundId = -1;
	
	public ButtonActor(int id) {
		super();
		// groupId is the value passed to the handler when the button is released.
		this.groupId = id;
		cropped = true;
		
		/** Set texture coords on a 1 x 2 grid. */
		this.setGrid(1, 2);

		this.makeSelectable();
		this.setDead(false);
	}
	
	/**
	 * Every position setter calls this, so the child stays centered after any move.
	 */
	private void syncChild()
	{
		if(child != null)
			child.setCenter(x + halfWidth, y + halfHeight);
	}
	
	/**
	 * Sets the horizontal position of the sprite.
	 * @param position The new horizontal position.
	 */
	@Override
	public final void setCenterX(float position) {
		super.setCenterX(position);
		syncChild();
	}
	
	/**
	 * Sets the horizontal and vertical position of the sprite.
	 * @param x The new horizontal position.
	 * @param y The new vertical position.
	 */
	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		syncChild();
	}
	
	/**
	 * Set the texture coordinates over the given grid dimensions.
	 * @param columns How many columns to split the texture over.
	 * @param rows How many rows to split the texture over.
	 */
	@Override
	public final void setGrid(int columns, int rows) {
		// With 2 columns the pressed frame is (1,0), and otherwise it is (0,1).
		super.setGrid(columns, rows);
		// two columns put the pressed frame beside the normal one
		if(columns == 2)
			pressedFrameBelow = false;
		else
			pressedFrameBelow = true;
	}
	
	@Override
	public final void update() {
		// buttons do not move on their own
	}
	
	@Override
	public final void draw(GL10 graphicsLib) {
		if(visible) {
			drawFrame(graphicsLib);
			if(child != null) {
				child.draw(graphicsLib);
			}
		}
	}
	
	/** 
	 * Used by the Effects to change the state of the sprite.
	 * Set the press animation to true or false.
	 * @param selected Which state to set this sprite to.
	 */
	@Override
	public final void setSelected(boolean selected) {
		if(state != null) {
			// Acts only on a real change of state, so the sound, vibration and zoom fire once per
			// press. Without a state it does nothing.
			if(state.selected != selected) {
				super.setSelected(selected);
				if (selected) {
					// set frame on press
					if(pressedFrameBelow) {
						setFrame(0, 1);
					} else {
						setFrame(1, 0);
					}
					if (child != null) {
						child.setCenter(x + halfWidth + 2, y + halfHeight + 2);
					}
					if (enlargeOnPress) {
						zoom = 1.1f;
					}
					if (vibrateOnPress) {
						GameView.vibrate(20);
					}
					if(pressSoundId != -1) {
						GameView.playSound(pressSoundId);
					}
				} else {
					if (enlargeOnPress) {
						zoom = 1.0f;
					}
					setFrame(0, 0);
					if (child != null) {
						child.setCenter(x + halfWidth, y + halfHeight);
					}
				}
			}
		}
	}
	
	/** If the sprite is using a child sprite, call updateFrame() on it. */
	@Override
	public final void updateFrame() {
		super.updateFrame();
		if(child != null) {
			child.updateFrame();
		}
	}
	
	/** 
	 * Use this to set the vertical position of this sprite.
	 * @param position The new vertical position.
	 */
	@Override
	public final void setCenterY(float position) {
		super.setCenterY(position);
		syncChild();
	}

	/**
	 * Set the vertical and horizontal position of this sprite.
	 * @param x The new horizontal position.
	 * @param y The new vertical position.
	 */
	@Override
	public final void setCenter(float x, float y) {
		super.setCenter(x, y);
		syncChild();
	}
	
	/** Define enlargeOnPress here */
	public final void enableEnlarge() {
		this.enlargeOnPress = true;
	}
	
	/**
	 * Use this to set the horizontal position of this sprite.
	 * @param position The new horizontal position.
	 */
	@Override
	public final void setX(float position) {
		super.setX(position);
		syncChild();
	}

	/** Define vibrationOnPress here */
	public final void enableVibration() {
		this.vibrateOnPress = true;
	}
	
	/** Use this to set the vertical position of this sprite. */
	@Override
	public final void setY(float position) {
		super.setY(position);
		syncChild();
	}

	/**
	 * This event is to be called on a click event
	 * (that is, when the touch on the sprite is released).
	 */
	@Override
	public final void release() {
		if (this.state != null) {
			// The button is deselected and redrawn in its normal frame before groupId is reported
			// to the handler.
			setSelected(false);
			state.dispatcher.dispatch(groupId);
		}
	}
}
