// Stand-in for the outside ad SDK's (com.greystripe.android.sdk) banner view: no ad server is reachable here, so each refresh reports on the main thread that no ad came.
package com.greystripe.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends View {
    private final List<BannerListener> listeners = new ArrayList<>();

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(BannerListener listener) {
        listeners.add(listener);
    }

    public void refresh() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BannerListener listener : listeners) {
                listener.onFailedToReceiveAd(this);
            }
        });
    }
}
