package com.lorbetra.demo.ticktocktext;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

/**
 * Listener for the shake sensor's events that forwards them to the game state of the
 * current scene.
 */
public final class ShakeListener implements TouchListener
{
    /**
     * The activity instance that created the respective instances used by this listener.
     */
    private GameActivity activity;



    /**
     * Creates the game event listener for the respective activity.
     * @param activity The activity that created the state and menu scenes.
     */
    public ShakeListener(final GameActivity activity)
    {
        this.activity = activity;
    }



    @Override
    public final void onTouch(final TouchEvent touch)
    {
        // Any action other than 0 is dropped. Action 0 in a scene other than 3 or 4 is also
        // dropped. The scene is read separately for each check.
        switch(touch.getAction())
        {
            /*
             * Only the classic (3) and dynamite (4) scenes handle this event.
             */
            case 0:
                if (GameView.getCurrentScene() == 3)
                {
                    activity.classicGameState.shuffleTiles();
                }
                else if (GameView.getCurrentScene() == 4)
                {
                    activity.dynamiteGameState.shuffleTiles();
                }
                break;
        }
    }

}
