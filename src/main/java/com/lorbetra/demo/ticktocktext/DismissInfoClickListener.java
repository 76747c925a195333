/*
 * Closes the InfoDialog it was built with whenever the attached view is clicked; InfoDialog wires
 * it to its positive button.
 */
package com.lorbetra.demo.ticktocktext;

import android.view.View;

/**
 * Simple listener for dismissing the dialog instance.
 */
final class DismissInfoClickListener implements View.OnClickListener
{
    private InfoDialog dialog;



    DismissInfoClickListener(InfoDialog dialog)
    {
        this.dialog = dialog;
    }



    @Override
    public final void onClick(final View view)
    {
        dialog.dismiss();
    }
}
