package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class CancelConnectionClickListener implements View.OnClickListener {

	private GameActivity activity;
	
	CancelConnectionClickListener(final GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		// Removes dialog 3, so the next time it is shown it is built fresh.
		this.activity.removeDialog(3);
	}
	
}
