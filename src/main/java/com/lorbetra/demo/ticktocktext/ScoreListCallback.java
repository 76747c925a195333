package com.lorbetra.demo.ticktocktext;

import android.util.Log;

import com.lorbetra.demo.ticktocktext.achievement.GameFacade;
import com.scoreloop.client.android.core.a.b;
import com.scoreloop.client.android.core.a.k;

/**
 * Callback for loading the online score list from the server.
 */
final class ScoreListCallback implements k
{
    private GameActivity activity;



    ScoreListCallback(GameActivity activity)
    {
        this.activity = activity;
    }



    @Override
    public final void a(final b request)
    {
        if (GameFacade.debug)
            Log.d("OnlineScoreList", "SUCCESSFULLY RETRIEVED SCORELIST!");
        // removeDialog(1) runs in both callbacks, so dialog 1 is removed however the request ends.
        activity.removeDialog(1);
        activity.statsScene.showOnlineScores();
    }



    @Override
    public final void a(final b request, final Exception e)
    {
        if (GameFacade.debug)
            Log.d("OnlineScoreList", "FAILED TO RETRIEVE SCORLIST!     " + e.getMessage());
        activity.removeDialog(1);
        // On failure, dialog 2 is shown instead of the achievement scene being told the scores
        // loaded.
        activity.openDialog(2);
    }

}
