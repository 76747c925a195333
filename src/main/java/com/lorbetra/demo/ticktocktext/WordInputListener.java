/*
 * Handles the keyboard's Done action in the word entry field. It stores the text as the activity's
 * word to check, sends key code 21 to the game view, then hides the soft keyboard.
 */
package com.lorbetra.demo.ticktocktext;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class WordInputListener implements TextView.OnEditorActionListener {
	private GameActivity activity;

	WordInputListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.wordToCheck = v.getText().toString();
			activity.gameView.onKeyDown(21);
			handled = true;
			// Any failure while hiding the keyboard is swallowed, since the word has already been
			// passed on.
			try {
				InputMethodManager imm = (InputMethodManager) activity
	    				.getSystemService(Context.INPUT_METHOD_SERVICE);
		    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			catch(Exception e) {
				
			}
		}
		// Other actions return false, so the framework applies its default handling.
		return handled;
	}

}
