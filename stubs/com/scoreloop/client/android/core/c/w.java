// Stand-in for the score service SDK's device state.
package com.scoreloop.client.android.core.c;

public enum w {
    CREATED, VERIFIED, FREED
}
