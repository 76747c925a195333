package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	
	private GameActivity activity;

	ReloadClickListener(final GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Dialog 3 is removed before failedLoading runs, so that call starts with it gone.
		activity.removeDialog(3);
		activity.failedLoading();
	}

}
