// Stand-in for the score service SDK's request: its type marker (which the in-process service answers by) and its JSON body.
package com.scoreloop.client.android.core.e;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
    private final Object marker;
    final JSONObject body = new JSONObject();
    /**
     * 0 while waiting, 1 once answered, 2 when cancelled.
     */
    int state;

    /**
     * fields are key, value pairs of the body; a null value leaves its key out.
     */
    public d(Object marker, Object... fields) {
        this.marker = marker;
        try {
            for (int i = 0; i < fields.length; i += 2) {
                body.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Object k() {
        return marker;
    }

    /**
     * The in-process service answers at once, so no timeout is kept.
     */
    public void a(long timeout) {
    }

    public boolean l() {
        return state != 0;
    }

    public void m() {
        state = 2;
    }
}
