/*
 * Dismisses the BackDismissDialog it was built with whenever the attached view is clicked; the
 * dialog is fixed at construction.
 */
package com.lorbetra.demo.ticktocktext;

import android.view.View;

/**
 * Simple listener for dismissing the dialog instance.
 */
final class DismissAdFailDialogClickListener implements View.OnClickListener
{
    private GameActivity activity;
    private final BackDismissDialog dialog;



    DismissAdFailDialogClickListener(GameActivity activity, BackDismissDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }



    @Override
    public final void onClick(final View view)
    {
        dialog.dismiss();
    }
}
