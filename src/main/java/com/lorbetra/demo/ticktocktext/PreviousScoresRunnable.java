package com.lorbetra.demo.ticktocktext;

/**
 * Posted by message 16 to run loadPreviousScores on the UI thread.
 */
final class PreviousScoresRunnable implements Runnable
{
    private GameMessageHandler owner;



    PreviousScoresRunnable(GameMessageHandler owner)
    {
        this.owner = owner;
    }



    @Override
    public final void run()
    {
        GameActivity.loadPreviousScores(owner.activity);
    }

}
