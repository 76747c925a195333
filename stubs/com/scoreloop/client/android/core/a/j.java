// Stand-in for the score service SDK's device request mode: verify this device or create it.
package com.scoreloop.client.android.core.a;

enum j {
    VERIFY, CREATE
}
