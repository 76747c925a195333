package com.lorbetra.demo.ticktocktext;

/**
 * A runnable that calls back into the GameActivity to finish backgrounding.
 */
final class ActivityTaskRunnable implements Runnable
{
    private GameActivity activity;



    ActivityTaskRunnable(GameActivity activity)
    {
        this.activity = activity;
    }



    @Override
    public final void run()
    {
        // Wraps finishBackgrounding so it can be passed wherever a Runnable is expected.
        activity.finishBackgrounding();        
    }
    
}
