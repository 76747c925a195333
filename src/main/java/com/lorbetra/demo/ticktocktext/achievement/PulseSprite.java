/*
 * Fades a sprite in and partly out once per restart, then hides itself. restart sets alpha to 0
 * and activates it, and update then advances one step at most every 20 ms.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import android.os.SystemClock;

import com.android.nic.gameframework.base.TextureSprite;
import com.lorbetra.demo.ticktocktext.R;

public final class PulseSprite extends TextureSprite {
	private long lastTickMillis;
	private boolean fadeIn;
	private int maxTicks = 20;
	private float alphaStep;
	private int tickCount;
	private float stepMillis;

	public PulseSprite(int width, int height) {
		deactivate();
		priority = 5;
		depth = R.drawable.blank;

		fadeIn = true;
		setFlags(true, false, false);
		setFrameSize(width, height);
		setScale(1, 0, 0);

		tickCount = 0;
		// Replaces the field's initial 20. Fading in runs ticks 1 to 10, adding 0.08 each, so
		// alpha reaches about 0.8; fading out resumes from tick 5 and takes five steps down to
		// about 0.4, then deactivates.
		maxTicks = 10;
		alphaStep = 0.08f;
		stepMillis = 20;
	}

	@Override
	public final void update() {
		if (active == false) {
			return;
		}

		// Steps are at least stepMillis (20 ms) apart.
		if (SystemClock.elapsedRealtime() - lastTickMillis < stepMillis) {
			return;
		}

		tickCount++;
		lastTickMillis = SystemClock.elapsedRealtime();
		if (fadeIn == true) {
			setAlpha(alpha + alphaStep);
			if (tickCount >= maxTicks) {
				fadeIn = false;
				tickCount = maxTicks / 2;
			}
		} else {
			setAlpha(alpha - alphaStep);
			if (tickCount >= maxTicks) {
				active = false;
				fadeIn = true;
			}
		}
	}

	public final void restart() {
		lastTickMillis = SystemClock.elapsedRealtime();
		tickCount = 0;
		fadeIn = true;
		setAlpha(0);
		activate();
	}
}
