package com.lorbetra.demo.ticktocktext;

import android.view.View;

/**
 * Dismisses the message dialog on click
 */
final class DismissDialogListener implements View.OnClickListener {

	/**
	 * Main activity
	 */
	private GameActivity activity;
	
	/**
	 * Dialog to dismiss
	 */
	private final MessageDialog dialog;
	
	/**
	 * Construct a new dismissal listener
	 * @param activity Main activity
	 * @param dialog Dialog to dismiss
	 */
	DismissDialogListener(final GameActivity activity, final MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View view) {
		// Only dismisses the dialog. Dismissing hides it without discarding it, so it can be shown
		// again.
		dialog.dismiss();
	}
}
