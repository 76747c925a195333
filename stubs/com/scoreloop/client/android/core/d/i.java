// Stand-in for the score service SDK's JSON helper: a JSON object as a map, with its numbers as they came.
package com.scoreloop.client.android.core.d;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class i {

    public static Map a(JSONObject json) {
        Map map = new HashMap();
        for (Iterator keys = json.keys(); keys.hasNext();) {
            String key = (String) keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
