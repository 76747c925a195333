package com.lorbetra.demo.ticktocktext;

import android.os.SystemClock;
import android.view.View;

/**
 * Handler to refresh ads and hide banner ads.
 */
final class RefreshBannersRunnable implements Runnable {
	/**
	 * Main activity
	 */
	private GameActivity activity;
	
	/**
	 * Construct a new refresher
	 * @param activity Main activity
	 */
	RefreshBannersRunnable(final GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.findViewById(R.id.house_banner).setVisibility(View.GONE);
		activity.adBanner.setVisibility(View.GONE);
		
		// A bannerRefreshTime of -1 always forces a refresh. Within 60000 ms (one minute) of the last
		// refresh gsBanner is shown as is; otherwise it is refreshed, timestamped and kept hidden.
		if (SystemClock.elapsedRealtime() - activity.bannerRefreshTime < 60000 && activity.bannerRefreshTime != -1) {
			activity.gsBanner.setVisibility(View.VISIBLE);
		} else {
			activity.bannerRefreshTime = SystemClock.elapsedRealtime();
			activity.gsBanner.refresh();
			activity.gsBanner.setVisibility(View.GONE);
		}
	}
}
