// Stand-in for the score service SDK's score: result, bonus, mode and level as submitted; rank, percentile and player as listed.
package com.scoreloop.client.android.core.c;

import org.json.JSONObject;

public final class aa {
    private Double result;
    private Double bonus;
    private Integer mode;
    private Integer level;
    private Integer rank;
    private Integer percent;
    private j user;

    public aa(Double result) {
        this.result = result;
    }

    /**
     * A list entry as the in-process service answers it.
     */
    public aa(JSONObject json) {
        result = json.optDouble("result");
        mode = json.optInt("mode");
        level = json.optInt("level");
        rank = json.optInt("rank");
        percent = json.optInt("percent");
        user = new j(json.optJSONObject(j.b_2));
    }

    public void a(Double bonus) {
        this.bonus = bonus;
    }

    public void b(Integer mode) {
        this.mode = mode;
    }

    public void a(Integer level) {
        this.level = level;
    }

    public Integer g() {
        return mode;
    }

    public Integer e() {
        return level;
    }

    public Double i() {
        return result;
    }

    public Integer h() {
        return rank;
    }

    public Integer f() {
        return percent;
    }

    public j j() {
        return user;
    }
}
