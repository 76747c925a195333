package com.lorbetra.demo.ticktocktext;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dialog window for displaying messages
 */
public final class MessageDialog extends Dialog implements Runnable {

    /**
     * Construct a new message dialog
     * @param context Application context
     */
    public MessageDialog(final Context context) {
        super(context, R.style.AlertDialog);
        // Must precede setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
    }
    
    /**
     * Set the message text
     * @param id Resource ID of the string to display
     */
    public final void setMessage(final int id) {
    	// The setters look up views in alert_dialog, so they work only after the constructor has
    	// set the content.
    	final TextView text = ((TextView) findViewById(R.id.text_message));
    	text.setText(id);
    }
    
    /**
     * Set the listener for the positive button
     * @param label Displayed label on the button
     * @param listener Button onClick listener
     */
    public final void setPositiveButton(final String label, final View.OnClickListener listener) {
    	// Each button keeps only the last listener and label given. Calling again replaces both.
    	final Button bt = (Button) findViewById(R.id.positive_button);
    	bt.setOnClickListener(listener);
    	bt.setText(label);
    }
    
    /**
     * Set the listener for the negative button
     * @param label Displayed label on the button
     * @param listener Button onClick listener
     */
    public final void setNegativeButton(final String label, final View.OnClickListener listener) {
    	final Button bt = (Button) findViewById(R.id.negative_button);
    	bt.setOnClickListener(listener);
    	bt.setText(label);
    }

    /**
     *  Wraps the {@link Dialog#show() show} method so that the dialog can be scheduled
     *  to display on the UI with its own handler.
     */
    @Override
    public final void run() {
        this.show();
    }
    
}
