package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class RetryConnectionClickListener implements View.OnClickListener {
	
	private GameActivity activity;
	
	RetryConnectionClickListener(final GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Dialog 3 is removed before the score is resubmitted, so a retry starts without it.
		activity.removeDialog(3);
		GameActivity.resubmitScore(activity);
	}
}
