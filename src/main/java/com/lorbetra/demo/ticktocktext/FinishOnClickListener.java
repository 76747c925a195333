/*
 * Finishes the main activity when any dialog button is clicked, because the which argument is
 * never checked.
 */
package com.lorbetra.demo.ticktocktext;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

	private GameActivity activity;
	
	FinishOnClickListener(final GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}

}
