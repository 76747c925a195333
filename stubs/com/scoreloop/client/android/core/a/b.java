// Stand-in for the score service SDK's request controller: sends requests to the in-process service and hands each answer to the observer on the main thread, in order.
package com.scoreloop.client.android.core.a;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.e.d;
import com.scoreloop.client.android.core.e.f;

public abstract class b {
    private final com.scoreloop.client.android.core.c.k session;
    private final k observer;
    private d last;

    /**
     * A null session stands for the current one.
     */
    b(com.scoreloop.client.android.core.c.k session, k observer) {
        this.session = session != null ? session : com.scoreloop.client.android.core.c.k.a();
        this.observer = observer;
    }

    /**
     * Reads the answer: true is success, false is handled with no callback, a throw is failure.
     */
    abstract boolean a(d request, f response) throws Exception;

    /**
     * Cancels the last request sent if it is still waiting.
     */
    protected void g() {
        if (last != null) {
            last.m();
        }
    }

    k b() {
        return observer;
    }

    /**
     * The controller itself takes the answers back.
     */
    b c() {
        return this;
    }

    com.scoreloop.client.android.core.c.k d() {
        return session;
    }

    com.scoreloop.client.android.core.c.j e() {
        return session.f();
    }

    String a() {
        return session.game();
    }

    /**
     * Requests are answered on the main thread in the order they were sent; a cancelled one is
     * skipped.
     */
    void a(final d request) {
        last = request;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.l()) {
                return;
            }
            boolean success;
            try {
                success = a(request, session.e().a(request));
            } catch (Exception e) {
                observer.a(this, e);
                return;
            }
            if (success) {
                observer.a(this);
            }
        });
    }

    void b(d request) {
        a(request);
    }
}
