/*
 * Dismisses the activity's puzzle start dialog on any click of the view it is attached to.
 */
package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class ClosePuzzleDialogClickListener implements View.OnClickListener {
	private GameActivity activity;

	ClosePuzzleDialogClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.puzzleStartDialog.dismiss();
	}
}
