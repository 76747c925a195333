// Stand-in for the score service SDK's client: each one opens a session with a new player on a fresh in-process service.
package com.scoreloop.client.android.core.c;

import android.content.Context;

public final class v {
    private ab range;

    public v(Context context, String game, String secret) {
        new k(game);
    }

    /**
     * The range of top scores to fetch; only kept, as nothing reads it.
     */
    public void a(ab range) {
        this.range = range;
    }
}
