package com.lorbetra.demo.ticktocktext;

import android.view.View;

/**
 * Simple handler for hiding banners
 */
final class HideBannersRunnable implements Runnable {
	
	/**
	 * Main activity
	 */
	private GameActivity activity;

	/**
	 * Construct a new hide task
	 * @param activity Main activity
	 */
	HideBannersRunnable(final GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Hides gsBanner, adBanner and house_banner together. As a Runnable it can be posted to the UI
	 * thread, where views must be changed.
	 */
	@Override
	public final void run() {
		activity.gsBanner.setVisibility(View.GONE);
		activity.adBanner.setVisibility(View.GONE);
		activity.findViewById(R.id.house_banner).setVisibility(View.GONE);
	}

}
