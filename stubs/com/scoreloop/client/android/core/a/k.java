// Stand-in for the score service SDK's request observer: told whether each request succeeded or failed.
package com.scoreloop.client.android.core.a;

public interface k {

    void a(b request);

    void a(b request, Exception e);
}
