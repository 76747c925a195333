// Stand-in for the score service SDK's upload request: sends the user's data and the version it was based on to the in-process service.
package com.scoreloop.client.android.core.a;

import org.json.JSONObject;

final class an extends com.scoreloop.client.android.core.e.d {
    static final Object a = "store";

    an(b callback, com.scoreloop.client.android.core.c.j user, String game) {
        super(a, "user", user.a(), "context", new JSONObject(user.e()), "version", user.version());
    }
}
