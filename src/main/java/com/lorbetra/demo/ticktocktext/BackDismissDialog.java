package com.lorbetra.demo.ticktocktext;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;

/**
 * Custom dialog class that can be made to dismiss itself when the user presses the menu button and also wraps the
 * {@link Dialog#show() Dialog.show()} method as {@link Runnable#run() Runnable.run()} so that the dialog can
 * be posted to the UI thread
 */
public final class BackDismissDialog extends Dialog implements Runnable {
	
	/**
	 * Set only by makeCancelable. Until then the menu key gets the default Dialog handling.
	 */
	private boolean cancelable;
	
    /**
     * Construct a new dismissible dialog
     * @param context Application context
     * @param theme Theme to display
     * @param layout Dialog layout to display
     */
    public BackDismissDialog(final Context context, final int theme, final int layout) {
        super(context, theme);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
    }
    
    /**
     * Make this dialog dismissible from the menu button
     */
    public final void makeCancelable() {
    	cancelable = true;
    	super.setCancelable(true);
    }
    
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
    	// Returning true consumes the menu key so the default handling does not also see it. Every
    	// other key goes to Dialog as usual.
    	if (keyCode == KeyEvent.KEYCODE_MENU && cancelable == true) {
    		this.dismiss();
    		return true;
    	} else {
    		return super.onKeyDown(keyCode, event);    		
    	}
    }

    @Override
    public final void run() {
        show();
    }

}
