/*
 * Edit-text filter that lets only letters through and turns a typed lowercase letter into a
 * capital.
 */
package com.lorbetra.demo.ticktocktext;

import android.text.InputFilter;
import android.text.Spanned;

final class UpperCaseInputFilter implements InputFilter {
	private GameActivity activity;

	UpperCaseInputFilter(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence replacement = null;
		// The first character outside A to Z decides. A lowercase one replaces the whole insertion
		// with its capital, so "ABc" gives "C"; anything else drops the insertion; returning null
		// keeps it as typed.
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (c >= 'a' && c <= 'z') {
				replacement = String.valueOf(Character.toUpperCase(c));
				break;
			} else if (c >= 'A' && c <= 'Z') {

			} else {
				replacement = "";
				break;
			}
		}
		return replacement;
	}
}
