/*
 * Dismisses the activity's bubble start dialog on any click of the view it is attached to.
 */
package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class CloseBubbleDialogClickListener implements View.OnClickListener {
	private GameActivity activity;

	CloseBubbleDialogClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.bubbleStartDialog.dismiss();
	}
}
