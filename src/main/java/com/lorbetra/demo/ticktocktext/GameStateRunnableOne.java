package com.lorbetra.demo.ticktocktext;

/**
 * Posted by message 15 to run restoreData on the UI thread.
 */
final class GameStateRunnableOne implements Runnable
{
    private GameMessageHandler owner;



    GameStateRunnableOne(GameMessageHandler owner)
    {
        this.owner = owner;
    }



    @Override
    public final void run()
    {
        GameActivity.restoreData(owner.activity);
    }

}
