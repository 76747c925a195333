// Stand-in for the score service SDK's profile observer: also told of a taken e-mail (a), an invalid e-mail (b) or a taken name (c).
package com.scoreloop.client.android.core.a;

public interface h extends k {

    void a();

    void b();

    void c();
}
