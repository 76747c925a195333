/*
 * Dismisses the activity's classic start dialog on any click, through the activity reference given
 * at construction.
 */
package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class CloseClassicDialogClickListener implements View.OnClickListener {
	private GameActivity activity;

	CloseClassicDialogClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.classicStartDialog.dismiss();
	}
}
