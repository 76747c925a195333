/*
 * Whenever the dialog it is attached to is dismissed, by any path, this sends key code 35 to the
 * activity's game view.
 */
package com.lorbetra.demo.ticktocktext;

import android.content.DialogInterface;

final class MainMenuDismissListener implements DialogInterface.OnDismissListener {
	private GameActivity activity;
	
	MainMenuDismissListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.gameView.onKeyDown(35);
	}

}
