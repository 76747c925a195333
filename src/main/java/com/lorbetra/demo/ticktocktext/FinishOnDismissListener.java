/*
 * Finishes the main activity whenever the attached dialog is dismissed, whatever caused the
 * dismissal.
 */
package com.lorbetra.demo.ticktocktext;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {

	private GameActivity activity;
	
	FinishOnDismissListener(final GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDismiss(final DialogInterface dialog) {
		activity.finish();
	}
	
}
