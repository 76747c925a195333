/*
 * Reacts to touch action 29 on the puzzle board with a swap sound, a vibrate(50) call and two
 * bursts of 15 from the effect emitter.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.R;

final class SwapListener implements TouchListener {

	private PuzzleMode puzzleMode;

	SwapListener(PuzzleMode puzzleMode) {
		this.puzzleMode = puzzleMode;
	}

	@Override
	public final void onTouch(TouchEvent event) {
		if (event.getAction() == 29) {
			GameView.playSound(R.raw.tile_swap);
			GameView.vibrate(50);
			// The two bursts run in opposite directions: one is placed at the cursor with its
			// origin at the last position, and the other is reversed, so effects appear at both
			// positions.
			puzzleMode.effectEmitter.setPosition(puzzleMode.board.getCursorPosition().x, puzzleMode.board.getCursorPosition().y);
			puzzleMode.effectEmitter.setOrigin(puzzleMode.board.getLastPosition().x,
					puzzleMode.board.getLastPosition().y);
			puzzleMode.effectEmitter.emit(15);

			puzzleMode.effectEmitter.setPosition(puzzleMode.board.getLastPosition().x,
					puzzleMode.board.getLastPosition().y);
			puzzleMode.effectEmitter.setOrigin(puzzleMode.board.getCursorPosition().x, puzzleMode.board.getCursorPosition().y);
			puzzleMode.effectEmitter.emit(15);
		}
	}
}
