package com.lorbetra.demo.ticktocktext;

import android.content.Context;

import com.scoreloop.client.android.core.a.ac;
import com.scoreloop.client.android.core.a.l;
import com.scoreloop.client.android.core.a.y;
import com.scoreloop.client.android.core.a.z;
import com.scoreloop.client.android.core.c.aa;
import com.scoreloop.client.android.core.c.ab;
import com.scoreloop.client.android.core.c.j;
import com.scoreloop.client.android.core.c.k;
import com.scoreloop.client.android.core.c.o;
import com.scoreloop.client.android.core.c.v;

import java.util.List;
import java.util.Map;

/**
 * Static holder for the score, rank, leaderboard and profile requests. Each call replaces the
 * stored request of its kind, so the getters reflect only the most recent one.
 */
public abstract class ScoreloopManager {
	
	private static v client = null;
	private static l submitRequest;
	private static y rankRequest;
	private static z leaderboardRequest;
	private static ac dataRequest;
	/**
	 * The last submitted values are kept so resubmitScore can send them again. They all start at
	 * 0, so a resubmit before any submission sends zeros.
	 */
	private static int score = 0;
	private static int bonus = 0;
	private static int level = 0;
	private static int category = 0;
	private static boolean resumeSaved;
	/**
	 * This is 0 after loadRankList, 1 after beginRetrieval and 2 after beginUpload. pumpRequests
	 * uses it to choose which step to repeat.
	 */
	private static int state = 0;
	
	public static void submitScore(final int score, final int bonus, final int mode, final com.scoreloop.client.android.core.a.k listener) {

		// A plain submission clears any category left by submitCategoryScore, so a later
		// resubmitScore does not carry it.
		category = 0;
		ScoreloopManager.score = score;
		ScoreloopManager.bonus = bonus;
		ScoreloopManager.level = mode;
		
		aa numeric = new aa(Double.valueOf(score));
		numeric.a(Double.valueOf(bonus));
		numeric.b(mode);
		numeric.a(category);
	
		submitRequest = new l(listener, (byte) 0);
		submitRequest.a(numeric);
		
	}
	
	/**
	 * Rebuilds the submission from the values stored by the last submitScore or
	 * submitCategoryScore.
	 */
	public static void resubmitScore(final com.scoreloop.client.android.core.a.k listener) {
		aa numeric = new aa(Double.valueOf(score));
		numeric.a(Double.valueOf(bonus));
		numeric.b(level);
		numeric.a(category);
	
		submitRequest = new l(listener, (byte) 0);
		submitRequest.a(numeric);
	}
	
	public static void submitCategoryScore(final int categoryScore, final int bonus, final int mode, final com.scoreloop.client.android.core.a.k listener) {

		// The stored score is cleared as well, so resubmitScore repeats this category submission
		// rather than an earlier plain score.
		score = 0;
		category = categoryScore;
		ScoreloopManager.bonus = bonus;
		ScoreloopManager.level = mode;
		
		aa numeric = new aa(Double.valueOf(score));
		numeric.a(categoryScore);
		numeric.a(Double.valueOf(bonus));
		numeric.b(mode);
	
		submitRequest = new l(listener, (byte) 0);
		submitRequest.a(numeric);
		
	}
	
	/**
	 * Stores mode as the level that loadLeaderboard and getLevel use later. The resume choice is
	 * remembered so pumpRequests repeats the same call while state is 0.
	 */
	public static void loadRankList(final int mode, final boolean includeKc, final boolean resume, final com.scoreloop.client.android.core.a.k listener) {
		
		level = mode;
		rankRequest = new y(listener, (byte) 0);
		rankRequest.a(Integer.valueOf(mode));
		rankRequest.o();
		
		if (includeKc == true) {
			rankRequest.a(o.f());
		}
		
		if (resume == true) {
			resumeSaved = true;
			rankRequest.a(k.a().f());
		} else {
			resumeSaved = false;
			rankRequest.n();
		}
		
		// A new rank request always restarts the sequence at state 0.
		state = 0;
		
		
	}
	
	public static void initClient(final Context context, final String gameId, final String gameSecret) {
		// Only the first call creates the client. Later calls with a different id or secret are
		// ignored.
		if (client == null) {
			client = new v(context, gameId, gameSecret);
		}
	}
	
	public static void fetchTopScores() {
		
		// initClient must have run first, otherwise this throws.
		if (client == null) {
			throw new IllegalStateException("client object is null. has ScoreloopManager.init() been called?");
		}
		
		ab kt = new ab(0, 5);
		client.a(kt);
		
	}
	
	public static void loadLeaderboard(final com.scoreloop.client.android.core.a.k listener) {
		leaderboardRequest = new z(listener);
		// Uses the level stored by the last submit, resubmit or loadRankList call.
		leaderboardRequest.a(k.a().f(), level);
	}
	
	public static void updateProfile(final String username, final String email, final com.scoreloop.client.android.core.a.k listener) {
		
		final j user = k.a().f();
		
		// Without a current user nothing is sent and the listener is never called. dataRequest
		// keeps its previous value.
		if (user != null) {
			
			// A null argument leaves that field unchanged, but an empty string is still applied.
			if (username != null) {
				user.d(username);
			}
			
			if (email != null) {
				user.c(email);
			}
			
			dataRequest = new ac(listener, (byte) 0);
			dataRequest.l();
			
		}
		
	}
	
	/**
	 * The data is attached to the current user before the request is sent. getUploadedData then
	 * reads from this request.
	 */
	public static void uploadData(final Map data, final com.scoreloop.client.android.core.a.k listener) {
		
		dataRequest = new ac(listener, (byte) 0);
		final j user = k.a().f();
		user.a(data);
		dataRequest.a(user);
		dataRequest.m();
		
	}
	
	public static void restoreData(final com.scoreloop.client.android.core.a.k listener) {
		
		dataRequest = new ac(listener, (byte) 0);
		dataRequest.k();
		
	}
	
	public static void refreshData(final com.scoreloop.client.android.core.a.k listener) {
		
		dataRequest = new ac(listener, (byte) 0);
		dataRequest.j();
		
	}
	
	/**
	 * Returns true whenever a rank request exists, whatever the state. In states 1 and 2 the step
	 * is repeated only once the matching readiness check passes.
	 */
	public static boolean pumpRequests() {
		
		boolean result = false;

		if (rankRequest != null) {
			result = true;
			if (state == 0) {
				// In state 0 this repeats whichever call loadRankList chose through resume.
				if (resumeSaved == true) {
					rankRequest.a(k.a().f());
				} else {
					rankRequest.n();
				}
			} else if (state == 1) {
				if (rankRequest.j() == true) {
					rankRequest.l();
				}
			} else if (state == 2) {
				if (rankRequest.k() == true) {
					rankRequest.m();
				}
			}
		}

		return result;
		
	}
	
	public static boolean isRankLoaded() {
		return rankRequest != null && rankRequest.j() == true;
	}
	
	public static boolean isUploadReady() {
		return rankRequest != null && rankRequest.k() == true;
	}

	/**
	 * Moves to state 1 only when isRankLoaded would return true. It also clears resumeSaved, so
	 * isResumeSaved reports false from then on.
	 */
	public static boolean beginRetrieval() {
		
		boolean result = false;

		if (rankRequest != null && rankRequest.j() == true) {
			result = true;
			rankRequest.l();
			state = 1;
			resumeSaved = false;
		}

		return result;
		
	}

	/**
	 * Upload counterpart of beginRetrieval: gated by isUploadReady, moves to state 2 and clears
	 * resumeSaved.
	 */
	public static boolean beginUpload() {
		
		boolean result = false;

		if (rankRequest != null && rankRequest.k() == true) {
			result = true;
			rankRequest.m();
			state = 2;
			resumeSaved = false;
		}

		return result;
		
	}
	
	public static boolean isResumeSaved() {
		return resumeSaved;
	}

	public static int getLevel() {
		return level;
	}
	
	public static j getCurrentUser() {
		return k.a().f();
	}
	
	/**
	 * Both profile getters expect a current user to exist.
	 */
	public static String getUserName() {
		return k.a().f().i();
	}
	
	public static String getUserEmail() {
		return k.a().f().h();
	}
	
	/**
	 * Returns null until some data request has been made.
	 */
	public static Map getUploadedData() {
		return dataRequest == null ? null : dataRequest.i().e();
	}
	
	public static List getRankList() {
		return rankRequest == null ? null : rankRequest.i();
	}
	
	public static Integer getCurrentRank() {
		return leaderboardRequest == null ? null : leaderboardRequest.i().a();
	}

}
