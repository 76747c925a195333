// Stand-in for the outside ad SDK's (com.greystripe.android.sdk) banner listener.
package com.greystripe.android.sdk;

public interface BannerListener {

    void onReceivedAd(BannerView view);

    void onFailedToReceiveAd(BannerView view);
}
