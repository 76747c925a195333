package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	
	private GameActivity activity;

	ReloadClickListener(final GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Dialog 2 is removed before the list request is repeated, so that call starts with it gone.
		activity.removeDialog(2);
		GameActivity.reloadScores(activity);
	}

}
