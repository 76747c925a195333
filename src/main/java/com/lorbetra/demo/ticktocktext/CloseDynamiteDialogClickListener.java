/*
 * Dismisses the activity's dynamite start dialog on any click, through the activity reference
 * given at construction.
 */
package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class CloseDynamiteDialogClickListener implements View.OnClickListener {
	private GameActivity activity;

	CloseDynamiteDialogClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.dynamiteStartDialog.dismiss();
	}
}
