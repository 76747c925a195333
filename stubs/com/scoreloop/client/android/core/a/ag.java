// Stand-in for the score service SDK's restore request: asks the in-process service for the user's saved data.
package com.scoreloop.client.android.core.a;

final class ag extends com.scoreloop.client.android.core.e.d {
    static final Object a = "restore";

    ag(b callback, com.scoreloop.client.android.core.c.j user, String game) {
        super(a, "user", user.a());
    }
}
