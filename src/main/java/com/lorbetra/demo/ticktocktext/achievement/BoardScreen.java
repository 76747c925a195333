/*
 * Abstract base for named game-logic screens: each gets a HoldTimer with hold threshold 1400, and
 * subclasses set the finished flag that isFinished reports.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameLogic;
import com.android.nic.gameframework.base.HoldTimer;

public abstract class BoardScreen extends GameLogic {

	protected HoldTimer timer;
	protected boolean finished = false;
	protected final String name;

	public BoardScreen(final String name) {
		super();
		this.name = name;
		this.timer = new HoldTimer();
		this.timer.setHoldThreshold(1400);
	}
	
	public final boolean isFinished() {
		return this.finished;
	}

}
