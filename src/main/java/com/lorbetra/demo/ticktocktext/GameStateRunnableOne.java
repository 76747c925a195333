package com.lorbetra.demo.ticktocktext;

/**
 * Posted by message 15 to run onPrimaryGameStateMessage on the UI thread.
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
        owner.activity.onPrimaryGameStateMessage();
    }

}
