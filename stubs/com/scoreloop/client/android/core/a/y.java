// Stand-in for the score service SDK's score list controller: loads a page of a mode's best scores from the in-process service, from the top or around a user.
package com.scoreloop.client.android.core.a;

import com.scoreloop.client.android.core.c.o;
import com.scoreloop.client.android.core.e.d;
import com.scoreloop.client.android.core.e.f;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class y extends b {
    private final ae page = new ae();
    private Integer mode;
    private o filter;

    public y(k observer, byte unused) {
        super(null, observer);
    }

    public void a(Integer mode) {
        this.mode = mode;
    }

    /**
     * Back to the default filter: every score.
     */
    public void o() {
        filter = null;
    }

    public void a(o filter) {
        this.filter = filter;
    }

    /**
     * The page around the user; from the top when the user has no score.
     */
    public void a(com.scoreloop.client.android.core.c.j user) {
        load(0, user.a());
    }

    public void n() {
        load(0, null);
    }

    public boolean j() {
        return page.h();
    }

    public boolean k() {
        return page.i();
    }

    public void l() {
        load(page.c(), null);
    }

    public void m() {
        load(page.e(), null);
    }

    public List i() {
        return page.d();
    }

    private void load(int offset, String user) {
        page.a(offset);
        a(new d("list", "mode", mode, "offset", offset, "count", page.a(), "user", user, "recent", filter != null));
    }

    @Override
    boolean a(d request, f response) throws Exception {
        aa error = aa.a(response);
        if (error != null) {
            throw error;
        }
        JSONArray scores = response.d().getJSONArray("scores");
        List list = new ArrayList();
        for (int i = 0; i < scores.length(); i++) {
            list.add(new com.scoreloop.client.android.core.c.aa(scores.getJSONObject(i)));
        }
        page.a(response.d().getInt("offset"));
        page.a(list);
        return true;
    }
}
