// Stand-in for the score service SDK's profile update request: sends the user's name and e-mail to the in-process service.
package com.scoreloop.client.android.core.a;

final class ak extends com.scoreloop.client.android.core.e.d {
    static final Object a = "update";

    ak(b callback, String game, com.scoreloop.client.android.core.c.j user) {
        super(a, "user", user.a(), "login", user.i(), "email", user.h());
    }
}
