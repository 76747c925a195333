/*
 * Keeps the TextView03 text in the puzzle start dialog in step with a rating bar. Each rating
 * change picks one of five puzzle difficulty strings and writes it into that view, which is found
 * through the activity's dialog.
 */
package com.lorbetra.demo.ticktocktext;

import android.widget.RatingBar;
import android.widget.TextView;

final class DifficultyRatingListener implements RatingBar.OnRatingBarChangeListener {
	private GameActivity activity;

	DifficultyRatingListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The cast truncates, so 2.5 selects puzzle_diff2, while setRating still gets the
		// unchanged 2.5.
		switch ((int) rating) {
		case 1:
			ratingBar.setRating(rating);
			((TextView) this.activity.puzzleStartDialog
					.findViewById(R.id.TextView03))
					.setText(R.string.puzzle_diff1);
			break;
		case 2:
			ratingBar.setRating(rating);
			((TextView) this.activity.puzzleStartDialog
					.findViewById(R.id.TextView03))
					.setText(R.string.puzzle_diff2);
			break;
		case 3:
			ratingBar.setRating(rating);
			((TextView) this.activity.puzzleStartDialog
					.findViewById(R.id.TextView03))
					.setText(R.string.puzzle_diff3);
			break;
		case 4:
			ratingBar.setRating(rating);
			((TextView) this.activity.puzzleStartDialog
					.findViewById(R.id.TextView03))
					.setText(R.string.puzzle_diff4);
			break;
		case 5:
			ratingBar.setRating(rating);
			((TextView) this.activity.puzzleStartDialog
					.findViewById(R.id.TextView03))
					.setText(R.string.puzzle_diff5);
			break;
		// Any value that truncates outside 1 to 5, such as 0 or 0.5, is set back to one star with
		// the first difficulty text.
		default:
			ratingBar.setRating(1);
			((TextView) this.activity.puzzleStartDialog
					.findViewById(R.id.TextView03))
					.setText(R.string.puzzle_diff1);
		}
	}
}
