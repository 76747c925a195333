// Stand-in for the score service SDK's JSON reading policy for a missing key.
package com.scoreloop.client.android.core.d;

public enum l {
    THROWS_WHEN_NO_KEY, USE_NULL_WHEN_NO_KEY, COERCE_NULL_WHEN_NO_KEY
}
