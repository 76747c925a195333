package com.lorbetra.demo.ticktocktext;

/**
 * Posted by message 15 to run loadNextScores on the UI thread.
 */
final class NextScoresRunnable implements Runnable
{
    private GameMessageHandler owner;



    NextScoresRunnable(GameMessageHandler owner)
    {
        this.owner = owner;
    }



    @Override
    public final void run()
    {
        GameActivity.loadNextScores(owner.activity);
    }

}
