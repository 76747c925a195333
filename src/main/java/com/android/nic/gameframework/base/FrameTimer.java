package com.android.nic.gameframework.base;

import android.os.SystemClock;

/**
 * Holds frame counters and timestamps. {@link #reset()} clears the counters and
 * restarts the timestamps from the current time.
 */
public final class FrameTimer {

	private int frames = 0;
	private int skipped = 0;
	private long totalTime = 0;
	/**
	 * elapsedRealtime counts milliseconds since boot, including deep sleep, so time spent
	 * suspended is included.
	 */
	private long startTime = SystemClock.elapsedRealtime();
	private long lastTime = startTime;

	public final void reset() {
		frames = 0;
		skipped = 0;
		totalTime = 0;
		startTime = SystemClock.elapsedRealtime();
		lastTime = startTime;
	}

}
