/*
 * Holds three string resource ids copied from an Achievement and, when run as a Runnable, writes
 * them into the layout's three text views and shows itself. showMessage only stores the ids, and
 * all view work waits for run, so a null achievement leaves every id at -1 and run shows nothing.
 */
package com.lorbetra.demo.ticktocktext;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

import com.lorbetra.demo.ticktocktext.achievement.Achievement;

/**
 * Shows one achievement from an Achievement; a touch anywhere closes it. Call showMessage first, then
 * post it with runOnUiThread.
 */
public final class AchievementDialog extends Dialog implements Runnable
{
    /**
     * -1 marks an unset id; run fills and shows the dialog only when none of the three is -1.
     */
    private int titleId;
    private int subtextId;
    private int descriptionId;



    public AchievementDialog(Context context)
    {
        super(context, R.style.AlertDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.achiev_dialog);
        setCanceledOnTouchOutside(true);
    }



    /**
     * Load an achievement given a specific data tile.
     * @param data The tile describing the achievement.
     */
    public final void showMessage(final Achievement data)
    {
        if (data != null)
        {
            titleId = data.titleId;
            subtextId = data.rankId;
            descriptionId = data.descriptionId;
        }
        else
        {
            // Clearing all three together keeps an earlier achievement from being shown again.
            titleId = -1;
            subtextId = -1;
            descriptionId = -1;
        }
    }



    @Override
    public final boolean onTouchEvent(final MotionEvent event)
    {
        dismiss();
        return true;
    }



    @Override
    public final void run()
    {
        try
        {
            if (titleId != -1 && subtextId != -1 && descriptionId != -1)
            {
                ((TextView)findViewById(R.id.achv_title)).setText(titleId);
                ((TextView)findViewById(R.id.achv_subtext)).setText(subtextId);
                ((TextView)findViewById(R.id.achv_description)).setText(descriptionId);
                show();
            }
        }
        catch (Exception e)
        {
            // Any failure while filling or showing, such as an id with no matching string, closes
            // the dialog instead of reaching the caller.
            dismiss();
        }
    }

}
