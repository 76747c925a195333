/*
 * Reads the score-list options from a dialog and passes the chosen mode to
 * GameActivity.loadScores. The dialog is dismissed first, but its views are still read afterwards
 * through findViewById. Two radio buttons give the recent and around-player flags.
 */
package com.lorbetra.demo.ticktocktext;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Listener for determining game mode and subsequent score mode to be used
 * when choosing from their respective options in the dialog.
 */
final class GameModeSelectListener implements View.OnClickListener
{
    private GameActivity activity;
    private final BackDismissDialog dialog;



    GameModeSelectListener(GameActivity activity, BackDismissDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }



    @Override
    public final void onClick(final View view)
    {
        dialog.dismiss();

        // Both flags are read on their own; if neither button is checked, both are false.
        boolean recent = ((RadioButton)dialog.findViewById(R.id.radio_scores_recent)).isChecked();
        // The "self" button centres the list on the player.
        boolean aroundUser = ((RadioButton)dialog.findViewById(R.id.radio_scores_self)).isChecked();
        RadioGroup modeRadio = (RadioGroup)dialog.findViewById(R.id.RadioGroup01);

        // Each mode button maps to an index from 0 to 4 for loadScores; with nothing checked,
        // getCheckedRadioButtonId returns -1, no case matches and no scores load.
        switch (modeRadio.getCheckedRadioButtonId())
        {
            case R.id.radio_classic:
                GameActivity.loadScores(activity, 0, recent, aroundUser);
                break;
            case R.id.radio_dyna:
                GameActivity.loadScores(activity, 1, recent, aroundUser);
                break;
            case R.id.radio_puzz_hard:
                GameActivity.loadScores(activity, 2, recent, aroundUser);
                break;
            case R.id.radio_puzz_exp:
                GameActivity.loadScores(activity, 3, recent, aroundUser);
                break;
            case R.id.radio_bubble:
                GameActivity.loadScores(activity, 4, recent, aroundUser);
                break;
                
        }
    }
}
