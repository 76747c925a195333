/*
 * Resets the word check dialog each time it is dismissed. It clears the typed word, hides the yes
 * view and shows the no view, so the next opening starts from that state.
 */
package com.lorbetra.demo.ticktocktext;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class WordCheckDismissListener implements DialogInterface.OnDismissListener {

	private GameActivity activity;

	WordCheckDismissListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		((EditText) this.activity.wordCheckDialog
				.findViewById(R.id.word_check_edit)).setText("");
		this.activity.wordCheckDialog.findViewById(R.id.word_check_yes)
				.setVisibility(View.GONE);
		this.activity.wordCheckDialog.findViewById(R.id.word_check_no)
				.setVisibility(View.VISIBLE);
	}
}
