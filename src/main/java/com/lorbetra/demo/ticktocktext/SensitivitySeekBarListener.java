package com.lorbetra.demo.ticktocktext;

import android.widget.SeekBar;

import com.android.nic.gameframework.base.GameView;

/**
 * A listener for the seek bar; when the user is done adjusting it the
 * new progress is handed to the GameView class.
 */
final class SensitivitySeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    private GameActivity activity;



    SensitivitySeekBarListener(GameActivity activity)
    {
        this.activity = activity;
    }



    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
    {
        
    }



    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar)
    {
        
    }



    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar)
    {
        // The value is handed over only when the finger lifts, so a drag gives one call rather
        // than one per step. Progress set from code never reaches here.
        GameView.setShakeSensitivity(seekBar.getProgress());
    }

}
