// Stand-in for the score service SDK's device: its id and state as the in-process service gave them.
package com.scoreloop.client.android.core.c;

public final class y {
    public static String b = "device";
    private String id;
    private w state;

    public void a(String id) {
        this.id = id;
    }

    public void a(w state) {
        this.state = state;
    }

    public String id() {
        return id;
    }
}
