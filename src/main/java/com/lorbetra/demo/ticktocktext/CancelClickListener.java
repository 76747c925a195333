package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	private GameActivity activity;
	
	CancelClickListener(final GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		// Removes dialog 2, so the next time it is shown it is built fresh.
		this.activity.removeDialog(2);
	}
	
}
