/*
 * Marks the word-check dialog's result as positive by hiding the no view and showing the yes view;
 * GameMessageHandler posts it on the UI thread.
 */
package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class WordCheckYesTask implements Runnable
{
    private GameMessageHandler owner;



    WordCheckYesTask(GameMessageHandler owner)
    {
        this.owner = owner;
    }



    @Override
    public final void run()
    {
        owner.activity.wordCheckDialog.findViewById(R.id.word_check_no).setVisibility(View.GONE);
        owner.activity.wordCheckDialog.findViewById(R.id.word_check_yes).setVisibility(View.VISIBLE);
    }

}
