// Stand-in for the score service itself: an in-process server (no network) that keeps users, scores and saved data in memory and answers each request from what it holds.
package com.scoreloop.client.android.core.e;

import com.scoreloop.client.android.core.c.j;
import com.scoreloop.client.android.core.c.y;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users are {"id","login","email"}; saved data {"context","version"} per user id; scores
 * {"user","mode","level","result","time"}.
 */
public final class LocalServer {
    /**
     * Set by a test to make the service unreachable: every request then fails.
     */
    public boolean unreachable;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> saves = new HashMap<>();
    private final List<JSONObject> scores = new ArrayList<>();
    private final Set<String> devices = new HashSet<>();

    /**
     * Registers a new player, named "Player n", and returns the client's user for it.
     */
    public j newUser() {
        int n = users.size() + 1;
        JSONObject user = new JSONObject(Map.of("id", "user" + n, "login", "Player " + n));
        users.put("user" + n, user);
        return new j(user);
    }

    public void b(d request) {
        request.m();
    }

    public f a(d request) throws Exception {
        if (unreachable) {
            throw new IOException("score service unreachable");
        }
        request.state = 1;
        JSONObject q = request.body;
        JSONObject out = new JSONObject();
        String id = q.optString("user");
        JSONObject user = users.get(id);
        JSONObject saved = saves.get(id);
        switch ((String) request.k()) {
        case "load":
            return new f(200, out.put(j.b_2, user));
        case "update": {
            String name = q.optString("login");
            String email = q.optString("email");
            int details = 0;
            for (JSONObject other : users.values()) {
                if (other != user && email.length() > 0 && email.equalsIgnoreCase(other.optString("email"))) {
                    details |= 1;
                }
                if (other != user && name.equalsIgnoreCase(other.getString("login"))) {
                    details |= 4;
                }
            }
            if (email.length() > 0 && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                details |= 2;
            }
            if (details != 0) {
                // the stored user goes back with the error, so the client drops the rejected values
                out.put("error", new JSONObject().put("details", details).put("args", new JSONArray()));
                return new f(422, out.put(j.b_2, user));
            }
            return new f(200, out.put(j.b_2, user.put("login", name).put("email", email)));
        }
        case "store":
            // stale when the client did not start from the version held here
            if (saved != null && !saved.getString("version").equals(q.optString("version"))) {
                return new f(409, saved);
            }
            int version = saved == null ? 1 : saved.getInt("version") + 1;
            saves.put(id, new JSONObject().put("context", q.getJSONObject("context")).put("version", version));
            return new f(200, saves.get(id));
        case "restore":
            return saved == null ? new f(404, out) : new f(200, saved);
        case "submit":
            scores.add(q.put("time", System.currentTimeMillis()));
            return new f(201, out.put("score", q));
        case "rank":
            for (JSONObject entry : best(q.getInt("mode"), false)) {
                if (entry.getJSONObject(j.b_2).getString("id").equals(id)) {
                    out.put("rank", entry.getInt("rank"));
                }
            }
            return new f(200, out);
        case "list": {
            List<JSONObject> best = best(q.getInt("mode"), q.optBoolean("recent"));
            int count = q.getInt("count");
            int offset = q.optInt("offset");
            for (int i = 0; i < best.size(); i++) {
                // around the user: the user's entry in the middle of the page
                if (best.get(i).getJSONObject(j.b_2).getString("id").equals(id)) {
                    offset = Math.max(0, i - count / 2);
                }
            }
            JSONArray page = new JSONArray();
            for (int i = offset; i < Math.min(best.size(), offset + count); i++) {
                page.put(best.get(i));
            }
            return new f(200, out.put("offset", offset).put("scores", page));
        }
        case "verify":
            if (!devices.contains(q.optString("id"))) {
                return new f(404, out);
            }
            return new f(200, out.put(y.b, new JSONObject().put("id", q.getString("id"))));
        case "create":
            devices.add("device" + (devices.size() + 1));
            return new f(201, out.put(y.b, new JSONObject().put("id", "device" + devices.size())));
        default:
            throw new IllegalStateException("unknown request " + request.k());
        }
    }

    /**
     * Each player's best score in the mode, best first, with its rank and percentile.
     */
    private List<JSONObject> best(int mode, boolean recent) throws JSONException {
        Map<String, JSONObject> bests = new LinkedHashMap<>();
        for (JSONObject score : scores) {
            JSONObject best = bests.get(score.getString("user"));
            if (score.getInt("mode") == mode && (!recent || score.getLong("time") > System.currentTimeMillis() - 86400000L)
                    && (best == null || value(score) > value(best))) {
                bests.put(score.getString("user"), score);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject score : bests.values()) {
            int rank = 1;
            for (JSONObject other : bests.values()) {
                if (value(other) > value(score)) {
                    rank++;
                }
            }
            JSONObject user = users.get(score.getString("user"));
            list.add(new JSONObject().put("mode", mode).put("level", score.getInt("level"))
                    .put("result", score.getDouble("result")).put("rank", rank)
                    .put("percent", (100 * rank + bests.size() - 1) / bests.size())
                    .put(j.b_2, new JSONObject().put("id", user.get("id")).put("login", user.get("login"))));
        }
        list.sort((a, b) -> a.optInt("rank") - b.optInt("rank"));
        return list;
    }

    /**
     * Higher is better; puzzle modes 2 and 3 count a time, where lower is better.
     */
    private static double value(JSONObject score) throws JSONException {
        int mode = score.getInt("mode");
        return mode == 2 || mode == 3 ? -score.getInt("level") : score.getDouble("result");
    }
}
