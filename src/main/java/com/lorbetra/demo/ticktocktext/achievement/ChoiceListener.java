package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

/**
 * Forwards touch events to the classic game screen.
 */
final class ChoiceListener
    implements TouchListener
{

    private ClassicGameScreen screen;

    ChoiceListener(ClassicGameScreen classicgamescreen)
    {
        screen = classicgamescreen;
    }

    @Override
    public final void onTouch(TouchEvent touchevent)
    {
        // Action 0 calls shuffleTiles and action 1 calls submitWord. Any other action is ignored.
        if (touchevent.getAction() == 0)
        {
            screen.shuffleTiles();
            return;
        }
        if (touchevent.getAction() == 1)
        {
            screen.submitWord();
        }
    }
}
