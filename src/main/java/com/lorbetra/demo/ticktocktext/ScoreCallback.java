/*
 * Handles the outcome of a score submission. Both paths first remove dialog 1. On success it shows
 * a toast, hides the results dialog's submit button and requests the player's rank. On failure it
 * opens dialog 3.
 */
package com.lorbetra.demo.ticktocktext;

import android.util.Log;
import android.view.View;

import com.lorbetra.demo.ticktocktext.achievement.GameFacade;

/**
 * Handler for score submission requests
 */
final class ScoreCallback implements com.scoreloop.client.android.core.a.k {
	/**
	 * Reference to main activity
	 */
	private GameActivity activity;
	
	/**
	 * Construct a new leaderboard submission listener
	 * @param activity Main activity
	 */
	ScoreCallback(final GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(com.scoreloop.client.android.core.a.b request) {

		if (GameFacade.debug == true) {
			Log.d("OnlineScoreList", "SUCCESSFULLY SUBMITTED SCORE!");
		}
		
		activity.removeDialog(1);
		GameActivity.showToast(R.string.score_submit_success);
		activity.resultsDialog.findViewById(R.id.btn_results_submit).setVisibility(View.GONE);
		// loadRank reuses the mode stored by the submit call that just succeeded.
		ScoreloopManager.loadRank(new RankLoadListener(activity));

	}

	@Override
	public final void a(com.scoreloop.client.android.core.a.b request, Exception exception) {
		
		if (GameFacade.debug == true) {
			// If getMessage() returns null, string concatenation prints it as "null".
			Log.d("OnlineScoreList", "FAILED TO SUBMIT SCORE!     " + exception.getMessage());
		}
		
		activity.removeDialog(1);
		activity.openDialog(3);
		
	}

}
