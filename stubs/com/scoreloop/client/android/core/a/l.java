// Stand-in for the score service SDK's score submit controller: stores a score of the current user with the in-process service.
package com.scoreloop.client.android.core.a;

import com.scoreloop.client.android.core.e.d;
import com.scoreloop.client.android.core.e.f;

public final class l extends b {

    public l(k observer, byte unused) {
        super(null, observer);
    }

    public void a(com.scoreloop.client.android.core.c.aa score) {
        a(new d("submit", "user", e().a(), "mode", score.g(), "level", score.e(), "result", score.i()));
    }

    @Override
    boolean a(d request, f response) throws Exception {
        aa error = aa.a(response);
        if (error != null) {
            throw error;
        }
        return true;
    }
}
