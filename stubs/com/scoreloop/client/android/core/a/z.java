// Stand-in for the score service SDK's rank controller: asks the in-process service for a user's rank in a mode.
package com.scoreloop.client.android.core.a;

import com.scoreloop.client.android.core.e.d;
import com.scoreloop.client.android.core.e.f;

public final class z extends b {
    private final r result = new r();

    public z(k observer) {
        super(null, observer);
    }

    public void a(com.scoreloop.client.android.core.c.j user, int mode) {
        a(new d("rank", "user", user.a(), "mode", mode));
    }

    public r i() {
        return result;
    }

    @Override
    boolean a(d request, f response) throws Exception {
        aa error = aa.a(response);
        if (error != null) {
            throw error;
        }
        result.rank = response.d().has("rank") ? Integer.valueOf(response.d().getInt("rank")) : null;
        return true;
    }

    /**
     * The rank answered; null while the user has no score in the mode.
     */
    public static final class r {
        private Integer rank;

        public Integer a() {
            return rank;
        }
    }
}
