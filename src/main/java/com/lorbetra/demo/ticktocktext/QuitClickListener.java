package com.lorbetra.demo.ticktocktext;

import android.view.View;

/**
 * Listener that finishes the main activity on click.
 */
final class QuitClickListener implements View.OnClickListener {

	/**
	 * Reference to main activity
	 */
	private GameActivity activity;
	
	/**
	 * Construct a new quit click listener
	 * @param activity Main activity
	 */
	QuitClickListener(final GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		// Calls finish() with no prompt. The activity closes after this handler returns, not
		// immediately.
		activity.finish();
	}
	
}
