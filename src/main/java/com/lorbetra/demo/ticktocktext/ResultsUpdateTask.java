/*
 * Fills the results dialog with the finished game's figures, picking the game state by the current
 * scene: 3 classic, 4 dynamite, 5 puzzle, 7 bubble. GameMessageHandler posts it through
 * runOnUiThread for message 20. It first closes all open dialogs, hides the ranking row and shows
 * the submit button. Every text line is built in the activity's shared textBuilder.
 */
package com.lorbetra.demo.ticktocktext;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.nic.gameframework.base.GameView;

/**
 * Updates the text on the results dialog based on the current game mode.
 */
final class ResultsUpdateTask implements Runnable
{
    /**
     * Used only to reach the activity, its dialogs and its game states.
     */
    private GameMessageHandler owner;



    ResultsUpdateTask(GameMessageHandler owner)
    {
        this.owner = owner;
    }



    @Override
    public final void run()
    {
        // Closing every dialog first means the results dialog is not left over another one.
        owner.activity.dismissAllDialogs();
        TextView valueText = (TextView)owner.activity.resultsDialog.findViewById(R.id.result_value);
        TextView stat1Text = (TextView)owner.activity.resultsDialog.findViewById(R.id.result_stat1);
        TextView stat2Text = (TextView)owner.activity.resultsDialog.findViewById(R.id.result_stat2);
        Button submitButton = (Button)owner.activity.resultsDialog.findViewById(R.id.btn_results_submit);
        // The ranking row stays hidden until RankLoadListener gets a result and makes it visible.
        owner.activity.resultsDialog.findViewById(R.id.results_ranking).setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
        
        // In any scene other than 3, 4, 5 or 7, no branch runs and the texts keep their earlier
        // values, though the row is still hidden and the button still shown.
        if (GameView.getCurrentScene() == 3)
        {
            // Submission is enabled only when isNotEndless is true; a free-play game still shows
            // the button, but disabled.
            submitButton.setEnabled(owner.activity.classicGameState.isNotEndless());
            
            // textBuilder is shared, so it is emptied before each line. toString copies the text
            // before the next clear. Example: a score of 1200 gives the tag_score text, a space,
            // then 1200.
            owner.activity.textBuilder.delete(0, owner.activity.textBuilder.length());
            valueText.setText(owner.activity.textBuilder.append(owner.activity.getString(R.string.tag_score)).append(' ').append(owner.activity.classicGameState.getScore()).toString());
            owner.activity.textBuilder.delete(0, owner.activity.textBuilder.length());
            // Accuracy gets a trailing percent sign: 85 becomes the tag_accuracy text, a space,
            // then 85%.
            stat1Text.setText(owner.activity.textBuilder.append(owner.activity.getString(R.string.tag_accuracy)).append(' ').append(owner.activity.classicGameState.getAccuracy()).append('%').toString());
            owner.activity.textBuilder.delete(0, owner.activity.textBuilder.length());
            stat2Text.setText(owner.activity.textBuilder.append(owner.activity.getString(R.string.tag_words)).append(' ').append(owner.activity.classicGameState.getWordCount()).toString());
        }
        else if (GameView.getCurrentScene() == 4)
        {
            submitButton.setEnabled(owner.activity.dynamiteGameState.isNotEndless());
            
            owner.activity.textBuilder.delete(0, owner.activity.textBuilder.length());
            // Dynamite reports the level reached as rounds, so level 6 gives the tag_rounds text,
            // a space, then 6; the target line shows the current word.
            valueText.setText(owner.activity.textBuilder.append(owner.activity.getString(R.string.tag_rounds)).append(' ').append(owner.activity.dynamiteGameState.getLevel()).toString());
            owner.activity.textBuilder.delete(0, owner.activity.textBuilder.length());
            stat1Text.setText(owner.activity.textBuilder.append(owner.activity.getString(R.string.tag_accuracy)).append(' ').append(owner.activity.dynamiteGameState.getAccuracy()).append('%').toString());
            owner.activity.textBuilder.delete(0, owner.activity.textBuilder.length());
            stat2Text.setText(owner.activity.textBuilder.append(owner.activity.getString(R.string.tag_target)).append(' ').append(owner.activity.dynamiteGameState.getCurrentWord()).toString());
        }
        
        // A second if chain starts here; for a given scene value, 3 and 4 cannot also match 5 or
        // 7.
        if (GameView.getCurrentScene() == 5)
        {
            // Puzzle mode enables submission through canSubmit rather than through the endless
            // flag.
            submitButton.setEnabled(owner.activity.puzzleGameState.canSubmit());
            
            owner.activity.textBuilder.delete(0, owner.activity.textBuilder.length());
            // Puzzle mode shows time and swaps instead of a score. The time is appended exactly as
            // getScoreText returns it.
            valueText.setText(owner.activity.textBuilder.append(owner.activity.getString(R.string.tag_time)).append(' ').append(owner.activity.puzzleGameState.getScoreText()).toString());
            owner.activity.textBuilder.delete(0, owner.activity.textBuilder.length());
            stat1Text.setText(owner.activity.textBuilder.append(owner.activity.getString(R.string.tag_accuracy)).append(' ').append(owner.activity.puzzleGameState.getAccuracy()).append('%').toString());
            owner.activity.textBuilder.delete(0, owner.activity.textBuilder.length());
            stat2Text.setText(owner.activity.textBuilder.append(owner.activity.getString(R.string.tag_swaps)).append(' ').append(owner.activity.puzzleGameState.getSwapCount()).toString());
        }
        else if (GameView.getCurrentScene() == 7)
        {
            submitButton.setEnabled(owner.activity.bubbleGameState.isNotEndless());
            
            owner.activity.textBuilder.delete(0, owner.activity.textBuilder.length());
            // Bubble mode shows its score like classic, but the last line counts the total popped.
            valueText.setText(owner.activity.textBuilder.append(owner.activity.getString(R.string.tag_score)).append(' ').append(owner.activity.bubbleGameState.getScore()).toString());
            owner.activity.textBuilder.delete(0, owner.activity.textBuilder.length());
            stat1Text.setText(owner.activity.textBuilder.append(owner.activity.getString(R.string.tag_accuracy)).append(' ').append(owner.activity.bubbleGameState.getAccuracy()).append('%').toString());
            owner.activity.textBuilder.delete(0, owner.activity.textBuilder.length());
            stat2Text.setText(owner.activity.textBuilder.append(owner.activity.getString(R.string.tag_total_popped)).append(' ').append(owner.activity.bubbleGameState.getTotalPopped()).toString());
        }
    }

}
