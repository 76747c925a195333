// Stand-in for the score service SDK's JSON reading policy for a null value.
package com.scoreloop.client.android.core.d;

public enum b {
    REQUIRES_NON_NULL_VALUE, ALLOWS_NULL_VALUE, ALLOWS_AND_COERCES_NULL_VALUE
}
