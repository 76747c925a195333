// Stand-in for the outside ad SDK's (com.google.ads) ad request, and the reasons an ad did not come.
package com.google.ads;

public class AdRequest {

    public enum ErrorCode {
        NETWORK_ERROR
    }

    public AdRequest addTestDevice(String device) {
        return this;
    }
}
