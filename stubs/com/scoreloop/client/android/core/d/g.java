// Stand-in for the score service SDK's JSON reader: reads a key under a policy for a missing key (l) and one for a null value (b).
package com.scoreloop.client.android.core.d;

import org.json.JSONException;
import org.json.JSONObject;

public final class g {
    private Object value;

    /**
     * The value, or null where the policies allow it; throws where they don't.
     */
    private static Object read(JSONObject json, String key, l noKey, b nulls) throws JSONException {
        if (!json.has(key)) {
            if (noKey == l.THROWS_WHEN_NO_KEY) {
                throw new JSONException("No value for " + key);
            }
            return null;
        }
        if (json.isNull(key)) {
            if (nulls == b.REQUIRES_NON_NULL_VALUE) {
                throw new JSONException("Null value for " + key);
            }
            return null;
        }
        return json.get(key);
    }

    public JSONObject b(JSONObject json, String key, l noKey, b nulls) throws JSONException {
        return (JSONObject) read(json, key, noKey, nulls);
    }

    public String d(JSONObject json, String key, l noKey, b nulls) throws JSONException {
        Object found = read(json, key, noKey, nulls);
        return found == null ? null : found.toString();
    }

    public String c(JSONObject json, String key, l noKey, b nulls) throws JSONException {
        return d(json, key, noKey, nulls);
    }

    public Integer a(JSONObject json, String key, l noKey, b nulls) throws JSONException {
        if (read(json, key, noKey, nulls) != null) {
            return json.getInt(key);
        }
        // a coerced missing key or null value reads as 0
        boolean coerced = json.has(key) ? nulls == b.ALLOWS_AND_COERCES_NULL_VALUE : noKey == l.COERCE_NULL_WHEN_NO_KEY;
        return coerced ? Integer.valueOf(0) : null;
    }

    /**
     * True when the key holds a value the policy accepts; a() then gives that value.
     */
    public boolean e(JSONObject json, String key, b nulls) {
        value = json.opt(key);
        return f(json, key, nulls);
    }

    public boolean f(JSONObject json, String key, b nulls) {
        return json.has(key) && (nulls != b.REQUIRES_NON_NULL_VALUE || !json.isNull(key));
    }

    public Object a() {
        return value;
    }
}
