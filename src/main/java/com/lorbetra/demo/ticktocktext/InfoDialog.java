package com.lorbetra.demo.ticktocktext;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * Simple Information Dialog that will display a given message to the end user.
 */
public final class InfoDialog extends Dialog implements Runnable
{

    /**
     * Creates an Info Dialog that is capable of being cancelled.
     * @param context The context that the parent of this dialog/view resides in.
     */
    public InfoDialog(final Context context)
    {
        super(context, R.style.AlertDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.info_dialog);
        
        // The positive button only dismisses. The dialog stays cancelable, so Back closes it as
        // well.
        findViewById(R.id.positive_button).setOnClickListener(new DismissInfoClickListener(this));
    }

    /**
     * Sets the message to be displayed to the end user.
     * @param message The message to be displayed.
     */
    public final void showMessage(final String message)
    {
        ((TextView)findViewById(R.id.text_message)).setText(message);
    }



    @Override
    public final void run()
    {
        // Call showMessage before posting this; run only shows the dialog and sets no text.
        show();
    }

}
