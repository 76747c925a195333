package com.lorbetra.demo.ticktocktext;

import android.view.View;

/**
 * removeDialog drops dialog 2, so the next time it is shown it is rebuilt rather than reused.
 */
final class CloseDialogListener implements View.OnClickListener {

	private GameActivity activity;
	
	CloseDialogListener(final GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		activity.removeDialog(2);
	}

}
