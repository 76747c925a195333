/*
 * Marks the word-check dialog's result as negative by hiding the yes view and showing the no view;
 * GameMessageHandler posts it on the UI thread.
 */
package com.lorbetra.demo.ticktocktext;

import android.view.View;

final class WordCheckNoTask implements Runnable
{
    private GameMessageHandler owner;



    WordCheckNoTask(GameMessageHandler owner)
    {
        this.owner = owner;
    }



    @Override
    public final void run()
    {
        owner.activity.wordCheckDialog.findViewById(R.id.word_check_yes).setVisibility(View.GONE);
        owner.activity.wordCheckDialog.findViewById(R.id.word_check_no).setVisibility(View.VISIBLE);
    }

}
