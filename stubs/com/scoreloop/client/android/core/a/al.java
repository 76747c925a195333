// Stand-in for the score service SDK's load-user request: asks the in-process service for the stored user.
package com.scoreloop.client.android.core.a;

final class al extends com.scoreloop.client.android.core.e.d {
    static final Object b = "load";

    al(b callback, String game, com.scoreloop.client.android.core.c.j user) {
        super(al.b, "user", user.a());
    }
}
