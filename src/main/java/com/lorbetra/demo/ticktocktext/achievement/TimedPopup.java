/*
 * Pops up a framed number by growing it from a tenth of full size. startAnimation sets the number,
 * sets zoom to 0.1 and starts a HoldTimer with threshold 10. Each time the timer fires, update
 * restarts it and adds 0.1 to the zoom of both the popup and its label. Once zoom reaches 1,
 * finished blocks further steps and the timer is not restarted.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.HoldTimer;
import com.android.nic.gameframework.base.TextureSprite;

import javax.microedition.khronos.opengles.GL10;

public final class TimedPopup extends TextureSprite {
	private TickCounter scoreLabel;
	private HoldTimer timer;
	private boolean finished;

	public TimedPopup() {
		priority = 5;
		scoreLabel = new TickCounter();
		scoreLabel.setAlignRight(true);
		scoreLabel.setCropped(false);
		scoreLabel.setSpacing(22);
		scoreLabel.setFlags(true, true);
		GameView.applyFrame(scoreLabel, 66);
		setCropped(false);
		setFlags(false, true, false);
		GameView.applyFrame(this, 61);
		timer = new HoldTimer();
		timer.setHoldThreshold(10);
	}

	private void layoutLabel() {
		// The number sits 20 below the popup's centre and follows every position setter.
		scoreLabel.setCenter(x + halfWidth, y + halfHeight + 20);
	}

	@Override
	public final void update() {
		if (active == true) {
			timer.update();
			if (this.finished == false && timer.isFired() == true) {
				timer.begin();
				// Starting from 0.1, nine steps of 0.1 bring zoom to about 1.
				if (zoom < 1) {
					setZoom(zoom + 0.1f);
					scoreLabel.setZoom(this.zoom);
				} else {
					finished = true;
				}
			}
		}
	}

	@Override
	public final void setCenterX(float x) {
		super.setCenterX(x);
		layoutLabel();
	}

	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		layoutLabel();
	}

	@Override
	public final void draw(GL10 gl) {
		if (visible == true) {
			drawFrame(gl);
			scoreLabel.draw(gl);
		}
	}

	@Override
	public final void updateFrame() {
		super.updateFrame();
		scoreLabel.updateFrame();
	}

	@Override
	public final void setCenterY(float y) {
		super.setCenterY(y);
		layoutLabel();
	}

	@Override
	public final void setCenter(float x, float y) {
		super.setCenter(x, y);
		layoutLabel();
	}

	@Override
	public final void setX(float x) {
		super.setX(x);
		layoutLabel();
	}

	@Override
	public final void setY(float y) {
		super.setY(y);
		layoutLabel();
	}

	public final void startAnimation(int number) {
		activate();
		this.finished = false;
		setZoom(0.1f);
		scoreLabel.setNumber(number);
		scoreLabel.setZoom(zoom);
		timer.begin();
	}

}
