package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	
	private GameActivity activity;
	
	RetryClickListener(final GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Dialog 2 is removed before loadManager runs, so a retry starts without it.
		activity.removeDialog(2);
		activity.loadManager();
	}
}
