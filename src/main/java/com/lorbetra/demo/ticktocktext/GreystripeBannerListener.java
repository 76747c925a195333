package com.lorbetra.demo.ticktocktext;

import android.util.Log;
import android.view.View;

import com.google.ads.AdRequest;
import com.greystripe.android.sdk.BannerListener;
import com.greystripe.android.sdk.BannerView;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;

/**
 * A listener that will receive notifications regarding the status of the advertisements
 * served by GreyStripe. When no GreyStripe ad arrives, an AdMob banner is requested instead.
 */
final class GreystripeBannerListener implements BannerListener
{
    private GameActivity activity;



    GreystripeBannerListener(GameActivity activity)
    {
        this.activity = activity;
    }



    @Override
    public final void onFailedToReceiveAd(final BannerView autoRefreshingBannerView)
    {
        if (GameFacade.debug)
            Log.d("Ad Debug", "failed displaying new banner ad");
        
        // When GreyStripe fails, an AdMob request is made and the GreyStripe view is hidden so it
        // takes no space.
        AdRequest request = new AdRequest();
        request.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");
        activity.adBanner.loadAd(request);
        activity.gsBanner.setVisibility(View.GONE);
        activity.bannerRefreshTime = -1;
    }



    @Override
    public final void onReceivedAd(final BannerView autoRefreshingBannerView)
    {
        if (GameFacade.debug)
            Log.d("Ad Debug", "displaying new banner ad");
        
        activity.gsBanner.setVisibility(View.VISIBLE);
        // A received ad resets the failure counter to 0. Its visibility is restored here because a
        // failure sets it to GONE.
        activity.adFailCount = 0;
    }

}
