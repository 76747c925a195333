// Stand-in for the score service SDK's range: a location and a length.
package com.scoreloop.client.android.core.c;

public final class ab {
    private final int location;
    private int length;

    public ab(int location, int length) {
        this.location = location;
        this.length = length;
    }

    public int a() {
        return length;
    }

    public int b() {
        return location;
    }

    public void a(int length) {
        this.length = length;
    }
}
