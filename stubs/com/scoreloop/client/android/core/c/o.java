// Stand-in for the score service SDK's score list filter: f() keeps the scores of the last 24 hours.
package com.scoreloop.client.android.core.c;

public final class o {
    private static final o recent = new o();

    public static o f() {
        return recent;
    }
}
