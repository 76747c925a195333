/*
 * Relays a button's touch events to the ClassicGameScreen given at construction, turning the
 * action code into a shuffle or a word submission.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

final class ClassicButtonListener
    implements TouchListener
{

    private ClassicGameScreen screen;

    /**
     * screen must be non-null, because onTouch dereferences it for actions 0 and 1.
     */
    ClassicButtonListener(ClassicGameScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void onTouch(TouchEvent event)
    {
        // Action 0 calls shuffleTiles and action 1 calls submitWord. Any other action is ignored.
        if (event.getAction() == 0)
        {
            screen.shuffleTiles();
            return;
        }
        if (event.getAction() == 1)
        {
            screen.submitWord();
        }
    }
}
