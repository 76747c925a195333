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
	private static y scoreListRequest;
	private static z rankRequest;
	private static ac dataRequest;
	/**
	 * The last submitted values are kept so resubmitScore can send them again. They all start at
	 * 0, so a resubmit before any submission sends zeros.
	 */
	private static int score = 0;
	private static int bonus = 0;
	private static int mode = 0;
	private static int category = 0;
	private static boolean aroundUser;
	/**
	 * This is 0 after loadScoreList, 1 after loadNextScores and 2 after loadPreviousScores.
	 * reloadScores uses it to choose which step to repeat.
	 */
	private static int pageStep = 0;
	
	public static void submitScore(final int score, final int bonus, final int mode, final com.scoreloop.client.android.core.a.k listener) {

		// A plain submission clears any category left by submitCategoryScore, so a later
		// resubmitScore does not carry it.
		category = 0;
		ScoreloopManager.score = score;
		ScoreloopManager.bonus = bonus;
		ScoreloopManager.mode = mode;
		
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
		numeric.b(mode);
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
		ScoreloopManager.mode = mode;
		
		aa numeric = new aa(Double.valueOf(score));
		numeric.a(categoryScore);
		numeric.a(Double.valueOf(bonus));
		numeric.b(mode);
	
		submitRequest = new l(listener, (byte) 0);
		submitRequest.a(numeric);
		
	}
	
	/**
	 * Stores mode for loadRank and getMode to use later. The aroundUser choice is remembered so
	 * reloadScores repeats the same call while pageStep is 0.
	 */
	public static void loadScoreList(final int mode, final boolean recentOnly, final boolean aroundUser, final com.scoreloop.client.android.core.a.k listener) {
		
		ScoreloopManager.mode = mode;
		scoreListRequest = new y(listener, (byte) 0);
		scoreListRequest.a(Integer.valueOf(mode));
		scoreListRequest.o();
		
		if (recentOnly == true) {
			scoreListRequest.a(o.f());
		}
		
		if (aroundUser == true) {
			ScoreloopManager.aroundUser = true;
			scoreListRequest.a(k.a().f());
		} else {
			ScoreloopManager.aroundUser = false;
			scoreListRequest.n();
		}
		
		// A new score list request always restarts the sequence at pageStep 0.
		pageStep = 0;
		
		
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
		
		ab range = new ab(0, 5);
		client.a(range);
		
	}
	
	public static void loadRank(final com.scoreloop.client.android.core.a.k listener) {
		rankRequest = new z(listener);
		// Uses the mode stored by the last submit, resubmit or loadScoreList call.
		rankRequest.a(k.a().f(), mode);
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
	 * Returns true whenever a score list request exists, whatever the pageStep. In steps 1 and 2
	 * the step is repeated only once the matching readiness check passes.
	 */
	public static boolean reloadScores() {
		
		boolean result = false;

		if (scoreListRequest != null) {
			result = true;
			if (pageStep == 0) {
				// In step 0 this repeats whichever call loadScoreList chose through aroundUser.
				if (aroundUser == true) {
					scoreListRequest.a(k.a().f());
				} else {
					scoreListRequest.n();
				}
			} else if (pageStep == 1) {
				if (scoreListRequest.j() == true) {
					scoreListRequest.l();
				}
			} else if (pageStep == 2) {
				if (scoreListRequest.k() == true) {
					scoreListRequest.m();
				}
			}
		}

		return result;
		
	}
	
	public static boolean hasNextScores() {
		return scoreListRequest != null && scoreListRequest.j() == true;
	}
	
	public static boolean hasPreviousScores() {
		return scoreListRequest != null && scoreListRequest.k() == true;
	}

	/**
	 * Moves to pageStep 1 only when hasNextScores would return true. It also clears aroundUser,
	 * so isAroundUser reports false from then on.
	 */
	public static boolean loadNextScores() {
		
		boolean result = false;

		if (scoreListRequest != null && scoreListRequest.j() == true) {
			result = true;
			scoreListRequest.l();
			pageStep = 1;
			aroundUser = false;
		}

		return result;
		
	}

	/**
	 * Previous-page counterpart of loadNextScores: gated by hasPreviousScores, moves to pageStep 2
	 * and clears aroundUser.
	 */
	public static boolean loadPreviousScores() {
		
		boolean result = false;

		if (scoreListRequest != null && scoreListRequest.k() == true) {
			result = true;
			scoreListRequest.m();
			pageStep = 2;
			aroundUser = false;
		}

		return result;
		
	}
	
	public static boolean isAroundUser() {
		return aroundUser;
	}

	public static int getMode() {
		return mode;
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
	
	public static List getScoreList() {
		return scoreListRequest == null ? null : scoreListRequest.i();
	}
	
	public static Integer getCurrentRank() {
		return rankRequest == null ? null : rankRequest.i().a();
	}

}
