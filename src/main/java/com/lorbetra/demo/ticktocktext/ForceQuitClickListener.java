/*
 * Finishes the main activity on a click, whichever view the listener is attached to.
 */
package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class ForceQuitClickListener implements View.OnClickListener {

	private GameActivity activity;
	
	ForceQuitClickListener(final GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		activity.finish();
	}

}
