// Stand-in for the score service SDK's device request: verifies or creates this device with the in-process service.
package com.scoreloop.client.android.core.a;

final class e extends com.scoreloop.client.android.core.e.d {
    private final j mode;

    e(b callback, com.scoreloop.client.android.core.c.y device, j mode) {
        super(mode == j.VERIFY ? "verify" : "create", "id", device.id());
        this.mode = mode;
    }

    j d() {
        return mode;
    }
}
