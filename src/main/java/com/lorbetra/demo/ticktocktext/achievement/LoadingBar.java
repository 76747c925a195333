package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.TextureSprite;
import com.lorbetra.demo.ticktocktext.GameActivity;

import javax.microedition.khronos.opengles.GL10;

/**
 * Reveals its fill sprite from left to right by widening a scissor rectangle by one pixel per
 * update.
 */
public final class LoadingBar extends TextureSprite {
	private TextureSprite fill;
	private int stepCount;
	private int visibleWidth;
	private float stepSize;
	private int pendingSteps;
	
	public LoadingBar() {
		super();
		
		this.stepCount = 0;
		this.stepSize = 0;
		this.visibleWidth = 1;
		this.pendingSteps = 0;
		this.cropped = true;
		this.setFlags(false, false, false);
		
		this.fill = new TextureSprite();
		this.fill.setFlags(false, false, false);
		this.fill.setCropped(true);
		this.fill.deactivate();
	}
	
	/**
	 * Keeps the fill at a fixed offset from the bar's center: 54 on large screens, 29 on small ones.
	 * Every position setter calls this so the two move together.
	 */
	private void updatePosition() {
		if (GameView.isLargeScreen()) {
			this.fill.setCenter(x + halfWidth, y + halfHeight
					+ 54);
		} else {
			fill.setCenter(x + halfWidth, y + halfHeight
					+ 29);
		}
	}
	
	@Override
	public final void update() {
		if (active) {
			// Each pending step reveals one pixel, and the first one activates the fill. With
			// none pending, the reveal still creeps up to the full fill width.
			if (this.pendingSteps > 0) {
				if (!this.fill.isVisible()) {
					this.fill.activate();
				}
				this.visibleWidth++;
				this.pendingSteps--;
			} else if (this.visibleWidth < this.fill.getWidth()) {
				this.visibleWidth++;
			}
		}
	}
	
	@Override
	public void setCenterX(float centerX) {
		super.setCenterX(centerX);
		this.updatePosition();
	};

	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);

		updatePosition();
	};

	@Override
	public final void draw(GL10 gl) {
		if (visible) {
			drawFrame(gl);
			gl.glEnable(GL10.GL_SCISSOR_TEST);
			// only the revealed part of the fill is drawn
			gl.glScissor((int) (this.fill.getX()), 0, this.visibleWidth,
					GameView.screenHeight);
			this.fill.draw(gl);
			gl.glDisable(GL10.GL_SCISSOR_TEST);
		}
	}

	@Override
	public void updateFrame() {
		super.updateFrame();
		this.fill.updateFrame();
	}
	
	@Override
	public void setCenterY(float centerY) {
		super.setCenterY(centerY);
		this.updatePosition();
	}
	
	@Override
	public void setCenter(float x, float y) {
		super.setCenter(x, y);
		updatePosition();
	}
	
	/**
	 * A nonzero count splits the fill width into steps scaled by the activity-to-view screen
	 * width ratio. For example, width 200, ratio 1.5 and count 4 give a step of 75. A zero count
	 * reveals the scaled full width at once.
	 */
	public void setRevealCount(int count) {
		if (count != 0) {
			this.visibleWidth = 0;
			this.stepSize = ((float) GameActivity.getScreenWidth() / (float) GameView.screenWidth)
					* (float) this.fill.getWidth() / (float) count;
		} else {
			this.visibleWidth = (int) (this.fill.getWidth() * 
					((float) GameActivity.getScreenWidth() / (float) GameView.screenWidth));
			this.stepSize = 0;
		}
		this.stepCount = count;
	}
	
	@Override
	public void setX(float x) {
		super.setX(x);
		this.updatePosition();
	}
	
	/**
	 * Finished once the reveal is within one step of the full width and nothing is pending.
	 */
	public boolean isFinished() {
		return this.visibleWidth >= this.fill.getWidth() - this.stepSize && this.pendingSteps <= 0;
	}
	
	public void addPendingStep() {
		// Each call queues stepSize pixels, truncated, so a step below 1 adds nothing.
		this.pendingSteps+=(int) (this.stepSize * 1.0f);
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		this.updatePosition();
	}

	public void addToScene() {
		GameView.applyFrame(this.fill, 23);
	}

}
