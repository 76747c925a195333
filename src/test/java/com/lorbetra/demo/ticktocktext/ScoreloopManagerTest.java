/*
 * Calls ScoreloopManager's static submit, rank, list, profile and data methods and checks which
 * Outcome callback each request reached. Requests are answered only when the main looper is idled,
 * so every check idles first. A new v object is built before each test, and nextPlayer sets a new
 * user so that several players' scores can exist.
 */
package com.lorbetra.demo.ticktocktext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.scoreloop.client.android.core.a.b;
import com.scoreloop.client.android.core.a.h;
import com.scoreloop.client.android.core.c.aa;
import com.scoreloop.client.android.core.c.k;
import com.scoreloop.client.android.core.c.v;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The score service flows the game runs through ScoreloopManager, answered by the in-process service.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreloopManagerTest {

    /**
     * Records which callback a request reached.
     */
    private static final class Outcome implements h {
        /**
         * Stays null until a callback runs; a later callback overwrites an earlier one.
         */
        String seen;

        public void a(b request) {
            seen = "success";
        }

        public void a(b request, Exception e) {
            seen = "failure";
        }

        public void a() {
            seen = "email taken";
        }

        public void b() {
            seen = "email invalid";
        }

        public void c() {
            seen = "name taken";
        }
    }

    @Before
    public void openClient() {
        // each client opens a fresh service with a new player, "Player 1"
        new v(RuntimeEnvironment.getApplication(), "game", "secret");
    }

    private static void idle() {
        // Runs everything queued on the main looper; without it, seen would still be null when it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void nextPlayer() {
        k.a().setUser(k.a().e().newUser());
    }

    /**
     * Returns null if the request got no answer while idling.
     */
    private static String submit(int score, int mode) {
        Outcome outcome = new Outcome();
        ScoreloopManager.submitScore(score, 0, mode, outcome);
        idle();
        return outcome.seen;
    }

    @Test
    public void submittedScoreIsRanked() {
        // The first player submits 80; the second submits 50 and then 60, and this player's rank
        // is 2, behind the 80.
        submit(80, 1);
        nextPlayer();
        submit(50, 1);
        assertEquals("success", submit(60, 1));
        ScoreloopManager.loadRank(new Outcome());
        idle();
        assertEquals(Integer.valueOf(2), ScoreloopManager.getCurrentRank());
    }

    @Test
    public void listHoldsEachPlayersBestFirst() {
        // The first player's 30 then 70 leaves 70 as their best; with 50 and 90 from the others,
        // the list reads 90, 70, 50, one row per player, and the 30 is absent.
        submit(30, 0);
        submit(70, 0);
        nextPlayer();
        submit(50, 0);
        nextPlayer();
        submit(90, 0);
        ScoreloopManager.loadScoreList(0, false, false, new Outcome());
        idle();
        StringBuilder rows = new StringBuilder();
        for (Object entry : ScoreloopManager.getScoreList()) {
            aa score = (aa) entry;
            rows.append(score.h()).append(' ').append(score.j().g()).append(' ').append(score.i().intValue()).append(';');
        }
        assertEquals("1 Player 3 90;2 Player 1 70;3 Player 2 50;", rows.toString());
    }

    @Test
    public void takenNameReachesNameTakenBranch() {
        // The first player takes the name; when the second player asks for it, the name-taken
        // callback runs and the second player keeps the default name.
        ScoreloopManager.updateProfile("Ann", "ann@example.com", new Outcome());
        idle();
        nextPlayer();
        Outcome outcome = new Outcome();
        ScoreloopManager.updateProfile("Ann", "", outcome);
        idle();
        assertEquals("name taken", outcome.seen);
        assertEquals("Player 2", ScoreloopManager.getUserName());
    }

    @Test
    public void uploadedDataIsRestored() {
        Map data = new HashMap();
        data.put("REC_CLASSIC", 120);
        ScoreloopManager.uploadData(data, new Outcome());
        idle();
        // the local copy is lost
        k.a().f().a(new HashMap());
        // The restore succeeds, and the data read back equals the map that was uploaded.
        Outcome outcome = new Outcome();
        ScoreloopManager.restoreData(outcome);
        idle();
        assertEquals("success", outcome.seen);
        assertEquals(data, ScoreloopManager.getUploadedData());
    }

    @Test
    public void staleUploadFails() {
        Outcome first = new Outcome();
        Outcome second = new Outcome();
        ScoreloopManager.uploadData(new HashMap(), first);
        // sent before the first one was answered, so it starts from a version the service has passed
        ScoreloopManager.uploadData(new HashMap(), second);
        // Idling answers both uploads in the order they were sent.
        idle();
        assertEquals("success", first.seen);
        assertEquals("failure", second.seen);
    }
}
