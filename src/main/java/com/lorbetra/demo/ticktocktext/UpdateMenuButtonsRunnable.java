package com.lorbetra.demo.ticktocktext;

/**
 * A runnable that calls back into the GameActivity to adapt the main menu to the current scene.
 */
final class UpdateMenuButtonsRunnable implements Runnable
{
    private GameActivity activity;



    UpdateMenuButtonsRunnable(GameActivity activity)
    {
        this.activity = activity;
    }



    @Override
    public final void run()
    {
        // Wraps updateMenuButtons so it can be passed wherever a Runnable is expected.
        GameActivity.updateMenuButtons(activity);        
    }
    
}
