package com.lorbetra.demo.ticktocktext;

import android.view.View;

/**
 * Dismisses the dialog and then shows dialog 13.
 */
final class DismissAndRunClickListener implements View.OnClickListener
{
    private GameActivity activity;
    private final BackDismissDialog dialog;



    DismissAndRunClickListener(GameActivity activity, BackDismissDialog dialog)
    {
        this.activity = activity;
        // Each listener is bound at construction to one dialog instance, and onClick acts on that
        // instance.
        this.dialog = dialog;
    }



    @Override
    public final void onClick(final View view)
    {
        // The dialog is dismissed first, then dialog 13 is requested through openDialog.
        dialog.dismiss();
        activity.openDialog(13);
    }
}
