package com.lorbetra.demo.ticktocktext;

import android.util.Log;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;

/**
 * Switches between the ad banner and the house banner, and counts failed ad loads in a row.
 */
final class AdMobBannerListener implements AdListener {

	private GameActivity activity;
	
	AdMobBannerListener(final GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDismissScreen(Ad ad) {
		// do nothing
	}

	@Override
	public final void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		activity.adBanner.setVisibility(View.GONE);
		activity.findViewById(R.id.house_banner).setVisibility(View.VISIBLE);
		
		// The count runs since the last received ad. The 30th failure in a row resets it to 0 and
		// calls openDialog(11), so the next failure counts as 1.
		activity.adFailCount++;
		if (GameFacade.debug == true) {
			Log.d("Ad Debug", "failed to retrieve new banner ad: " + activity.adFailCount);
		}
		if (activity.adFailCount >= 30) {
			activity.adFailCount = 0;
			activity.openDialog(11);
		}
	}

	@Override
	public final void onLeaveApplication(Ad ad) {
		// do nothing
	}

	@Override
	public final void onPresentScreen(Ad ad) {
		// do nothing
	}

	@Override
	public final void onReceiveAd(Ad ad) {
		// if ad is successfully retrieved, display it
		if (GameFacade.debug == true) {
			Log.d("Ad Debug", "displaying new banner ad");
		}
		activity.adBanner.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.house_banner).setVisibility(View.GONE);
		// A received ad ends the failure run.
		activity.adFailCount = 0;
	}

}
