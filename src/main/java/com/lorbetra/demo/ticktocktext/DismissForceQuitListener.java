package com.lorbetra.demo.ticktocktext;

import android.view.View;

/**
 * Dismisses the dialog and toggles the forced low resolution mode
 */
final class DismissForceQuitListener implements View.OnClickListener {

	/**
	 * Main activity
	 */
	private GameActivity activity;
	
	/**
	 * Dialog to dismiss
	 */
	private final MessageDialog dialog;
	
	/**
	 * Construct a new toggle listener
	 * @param activity Main activity
	 * @param dialog Dialog to dismiss
	 */
	DismissForceQuitListener(final GameActivity activity, final MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	/**
	 * The flag is flipped rather than set, so each click reverses the previous choice. The dialog
	 * is dismissed first.
	 */
	@Override
	public final void onClick(final View view) {
		dialog.dismiss();
		activity.forceLowRes = !activity.forceLowRes;
	}

}
