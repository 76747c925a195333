// Stand-in for the outside ad SDK's (com.greystripe.android.sdk) entry point: no ad server is reachable here, so no full-screen ad is ever shown.
package com.greystripe.android.sdk;

import android.content.Context;

public final class GSSDK {

    public static GSSDK initialize(Context context, String appId) {
        return new GSSDK();
    }

    public boolean displayAd(Context context) {
        return false;
    }
}
