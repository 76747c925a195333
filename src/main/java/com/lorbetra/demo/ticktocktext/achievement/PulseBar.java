/*
 * Shows the digit 0, 1 or 2 as a frame column and, while active, makes it throb by stepping zoom
 * by 0.05 between 0.7 and 1.0 each time the hold timer fires. resetPulse restarts the timer at
 * full size, and deactivate cancels it.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.AnimatedSprite;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.HoldTimer;

/**
 * Pulsing sprite that shows one of the digits 0, 1 or 2.
 */
public final class PulseBar extends AnimatedSprite {

	// pulse states
	private boolean growing = false;
	private HoldTimer pulseTimer;

	public PulseBar() {
		setFlags(false, true, false);
		GameView.applyFrame(this, 75);

		// pulse timer
		pulseTimer = new HoldTimer();
		pulseTimer.setHoldThreshold(30);
	}


	@Override
	public final void update() {
		if (active) {
			pulseTimer.update();

			if (pulseTimer.isFired()) {
				// Restarting the timer as soon as it fires makes the steps repeat; at each end one
				// firing only flips the direction.
				pulseTimer.begin();

				// growing true means growing toward 1.0, false means shrinking toward 0.7; the
				// flag flips at each end.
				if (growing) {
					if (zoom < 1.0f) {
						zoom += 0.05f;
					} else {
						growing = false;
					}
				} else {
					if (zoom > 0.7f) {
						zoom -= 0.05f;
					} else {
						growing = true;
					}
				}
			}
		}
	}

     /**
      * For any other character the frame stays as it is and false is returned, so the caller knows
      * the character was not shown.
      */
     public final boolean showDigit(char letter) {
		boolean intercept = true;

          if (letter == '0') {
			setFrame(0, 0);
		} else if (letter == '1') {
			setFrame(1, 0);
		} else if (letter == '2') {
			setFrame(2, 0);
		} else {
			intercept = false;
		}

		return intercept;
	}

	@Override
	public final void activate() {
		super.activate();
		this.zoom = 1.0f;
	}

	@Override
	public final void deactivate() {
		super.deactivate();
		this.pulseTimer.cancel();
	}

	public final char currentDigit() {
		// Any column other than 0 or 1 reads back as '2'.
		return (column == 0) ? '0' : (column == 1) ? '1' : '2';
	}

	public final void resetPulse() {
		this.pulseTimer.begin();
		this.zoom = 1.0f;
		this.growing = false;
	}
}
