// Stand-in for the score service SDK's user: id, name, e-mail, and the saved data with the version it came with.
package com.scoreloop.client.android.core.c;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class j extends b implements z {
    public static String b_2 = "user";
    private String id;
    private String name;
    private String email;
    private String version;
    private Map context = new HashMap();

    public j(JSONObject json) {
        a(json);
    }

    public String c() {
        return b_2;
    }

    public String a() {
        return id;
    }

    public void a(JSONObject json) {
        id = json.optString("id");
        name = json.optString("login");
        email = json.optString("email");
    }

    public void b(JSONObject json) {
        a(json);
    }

    public Map e() {
        return context;
    }

    public void a(Map context) {
        this.context = context;
    }

    public void a(String version) {
        this.version = version;
    }

    public String version() {
        return version;
    }

    public void d(String name) {
        this.name = name;
    }

    public void c(String email) {
        this.email = email;
    }

    public String i() {
        return name;
    }

    public String h() {
        return email;
    }

    public String g() {
        return name;
    }
}
