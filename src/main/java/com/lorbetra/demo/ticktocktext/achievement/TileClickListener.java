package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.R;

/**
 * Handles action 31 on a letter tile, and only while the game is not finished.
 */
final class TileClickListener implements TouchListener {
		private DynamiteScreen game;
		
		TileClickListener(DynamiteScreen game) {
			this.game = game;
		}
		
		@Override
		public final void onTouch(TouchEvent event) {
			if (!game.finished
					&& event.getAction() == 31) {
				// Taps are ignored while either the word bar or the rack reports a movable tile.
				if (!game.wordBar.hasMovableTile()) {
					if (!game.tileRack.hasMovableTile()) {
						game.selectedBoard = (LetterTile) event
								.getData();

						// Row 0 tiles go to the word bar and all others to the rack. The tile is
						// hidden and the ticker animates from the tile's corner to the target's
						// last slot only if addLetter accepted the letter.
						if (game.selectedBoard.row == 0) {
							if (game.wordBar.addLetter(game.selectedBoard
									.getLetter())) {
								GameView.playSound(R.raw.tile_click);
								game.selectedBoard.deactivate();
								game.ticker.setPosition(
										game.selectedBoard.getRight(),
										game.selectedBoard
												.getBottom());
								game.ticker
										.moveTo(
												game.wordBar
														.getLastX(),
												game.wordBar
														.getLastY());
								game.ticker.animate(15);
							}
						} else {
							if (game.tileRack
									.addLetter(game.selectedBoard
											.getLetter())) {
								GameView.playSound(R.raw.tile_click);
								game.selectedBoard.deactivate();
								game.ticker.setPosition(
										game.selectedBoard
												.getRight(),
										game.selectedBoard
												.getBottom());
								game.ticker
										.moveTo(
												game.tileRack
														.getLastX(),
												game.tileRack
														.getLastY());
								game.ticker.animate(15);
							}
						}
					}
				}
			}
		}
	}
