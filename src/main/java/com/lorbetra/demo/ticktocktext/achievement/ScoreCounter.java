/*
 * Shows an elapsed-seconds counter as a time and, on request, a spinning background flash behind
 * it. The HoldTimer fires after its 1000 threshold, and update then restarts it and adds one to
 * score, stopping at 6000. Neither the constructor nor reset starts the timer, so counting begins
 * only after resumeTimer, and pauseTimer or reset stop it.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.HoldTimer;
import com.android.nic.gameframework.base.TextureSprite;

import javax.microedition.khronos.opengles.GL10;

public final class ScoreCounter extends TextureSprite {
	private short score;
	private HoldTimer timer;

	private TickCounter scoreLabel;
	private TextureSprite background;
	/**
	 * Above 0 while the background fades in; 0 or below while it fades out. Starts at -1.
	 */
	private int state;

	public ScoreCounter() {
		timer = new HoldTimer();
		timer.setHoldThreshold(1000);
		background = new TextureSprite();
		background.setFlags(true, false, true);
		GameView.applyFrame(background, 104);
		background.deactivate();

		state = -1;
		scoreLabel = new TickCounter();
		if (!GameView.isLargeScreen()) {
			scoreLabel.setFlags(false, true);
			scoreLabel.setZoom(0.9f);
			scoreLabel.setSpacing(6);
		}
		scoreLabel.setAlignRight(true);
		GameView.applyFrame(scoreLabel, 63);
		this.setScore(0);
		setFlags(false, false, false);
	}

	private void layoutLabels() {
		scoreLabel.setCenter(x + halfWidth, y + halfHeight);
		background.setCenter(x + halfWidth, y + halfHeight);
	}

	@Override
	public final void update() {
		if (active == true) {
			// The counter's own alpha drives the background: startBonus sets it to 0, and each
			// update adds 0.06 and turns the background by 12. After about 17 updates (17 × 0.06 =
			// 1.02) state drops to 0, and the same steps then run backwards until alpha reaches 0
			// and the background is deactivated.
			if (state > 0) {
				if (alpha < 1) {
					alpha += 0.06f;
					background.setAlpha(alpha);
					background.rotate(12);
				} else {
					state = 0;
				}
			} else {
				if (alpha > 0) {
					alpha -= 0.06f;
					background.setAlpha(alpha);
					background.rotate(12);
				} else {
					background.deactivate();
				}
			}

			timer.update();
			if (timer.isFired()) {
				timer.begin();
				// Counting stops at 6000, a value that fits the short field.
				if (this.score < 6000) {
					score++;
					scoreLabel.setTime(score);
				}
			}
		}
	}

	@Override
	public final void setCenterX(float x) {
		super.setCenterX(x);
		layoutLabels();
	}

	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		layoutLabels();
	}

	@Override
	public final void onTick(int tick) {
		super.onTick(tick);
		scoreLabel.onTick(tick);
	}

	@Override
	public final void draw(GL10 gl) {
		if (visible == true) {
			// The score label is not drawn here; it is registered through applyFrame instead.
			drawFrame(gl);
			background.draw(gl);
		}
	}

	@Override
	public final void updateFrame() {
		super.updateFrame();
		background.updateFrame();
	}

	@Override
	public final void setCenterY(float y) {
		super.setCenterY(y);
		layoutLabels();
	}

	@Override
	public final void setCenter(float x, float y) {
		super.setCenter(x, y);
		layoutLabels();
	}

	@Override
	public final void setX(float x) {
		super.setX(x);
		layoutLabels();
	}

	@Override
	public final void setY(float y) {
		super.setY(y);
		layoutLabels();
	}

	/**
	 * Sets a new score and updates the display
	 * 
	 * @param score a score in seconds
	 */
	final public void setScore(int score) {
		// The score is narrowed to a short here, while the label receives the int as given.
		this.score = (short) score;
		scoreLabel.setTime(score);
	}

	public final void reset() {
		background.deactivate();
		timer.cancel();
		this.setScore(0);
	}

	public final void startBonus() {
		state = 30;
		alpha = 0;
		background.setAlpha(0);
		background.setRotation(0);
		background.activate();
	}

	public final int getScore() {
		return score;
	}

	public final String getScoreText() {
		return scoreLabel.toString();
	}

	public final void pauseTimer() {
		timer.cancel();
	}

	public final void resumeTimer() {
		timer.begin();
	}

}
