package com.lorbetra.demo.ticktocktext;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorbetra.demo.ticktocktext.achievement.GameFacade;
import com.scoreloop.client.android.core.a.b;
import com.scoreloop.client.android.core.a.k;

/**
 * Callback for retrieving the player's rank and showing it in the results dialog.
 */
final class RankLoadListener implements k
{
    /**
     * Held for the life of the listener; both callbacks write into the activity's resultsDialog.
     */
    private GameActivity activity;



    RankLoadListener(GameActivity activity)
    {
        this.activity = activity;
    }



    @Override
    public final void a(final b request)
    {
        if (GameFacade.debug)
            Log.d("OnlineScoreList", "SUCCESSFULLY retrieved Rank");
        
        // The rank comes from ScoreloopManager, not from the request. If it is null, the ranking
        // row keeps its current visibility, which ResultsUpdateTask sets to GONE.
        Integer rank = ScoreloopManager.getCurrentRank();

        if (rank != null)
        {
            activity.resultsDialog.findViewById(R.id.results_ranking).setVisibility(View.VISIBLE);
            TextView textRank = (TextView)activity.resultsDialog.findViewById(R.id.results_rank_title);
            // textBuilder is shared by the activity, so it is cleared first. Otherwise old text
            // would come before the rank. Example: rank 7 gives "Your Rank: #7".
            activity.textBuilder.delete(0, activity.textBuilder.length());
            textRank.setText(activity.textBuilder.append("Your Rank: #").append(rank.intValue()));
        }
    }



    @Override
    public final void a(final b request, final Exception e)
    {
        if (GameFacade.debug)
            Log.d("OnlineScoreList", "FAILED TO retrieve Rank" + e.getMessage());
        
        // On failure the ranking row is still shown, with "??" in place of a number.
        activity.resultsDialog.findViewById(R.id.results_ranking).setVisibility(View.VISIBLE);
        TextView textRank = (TextView)activity.resultsDialog.findViewById(R.id.results_rank_title);
        textRank.setText("Your Rank: #??");
    }

}
