/*
 * Dismisses the activity's profile dialog on any click of the view it is attached to.
 */
package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class ProfileExitClickListener implements View.OnClickListener {
	private GameActivity activity;

	ProfileExitClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.profileDialog.dismiss();
	}
}
