// Stand-in for the score service SDK's response: the status and JSON body that the in-process service answered.
package com.scoreloop.client.android.core.e;

import org.json.JSONObject;

public final class f {
    private final int status;
    private final JSONObject body;

    f(int status, JSONObject body) {
        this.status = status;
        this.body = body;
    }

    public int e() {
        return status;
    }

    public JSONObject d() {
        return body;
    }

    public Object a() {
        return body;
    }
}
