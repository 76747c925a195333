// Stand-in for the score service SDK's session: the game, the current player, this device and the in-process service behind them.
package com.scoreloop.client.android.core.c;

import com.scoreloop.client.android.core.e.LocalServer;

public final class k {
    private static k current;
    private final String game;
    private final LocalServer server = new LocalServer();
    private final y device = new y();
    private j user;

    k(String game) {
        this.game = game;
        user = server.newUser();
        current = this;
    }

    public static k a() {
        return current;
    }

    public j f() {
        return user;
    }

    public y c() {
        return device;
    }

    public LocalServer e() {
        return server;
    }

    public String game() {
        return game;
    }

    /**
     * Makes another player the current one, e.g. a new one from e().newUser().
     */
    public void setUser(j user) {
        this.user = user;
    }
}
