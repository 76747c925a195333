package com.lorbetra.demo.ticktocktext;

/**
 * Posted by message 16 to run uploadData on the UI thread.
 */
final class GameStateRunnableTwo implements Runnable
{
    private GameMessageHandler owner;



    GameStateRunnableTwo(GameMessageHandler owner)
    {
        this.owner = owner;
    }



    @Override
    public final void run()
    {
        GameActivity.uploadData(owner.activity);
    }

}
