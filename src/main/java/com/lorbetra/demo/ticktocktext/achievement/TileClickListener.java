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

						// Rack tiles (group 1) go back to the word bar and word bar tiles (group 0)
						// to the rack. The tile is hidden and the ticker animates from the tile's
						// corner to the target's last slot only if the target accepted the letter.
						if (game.selectedBoard.groupId != 0) {
							if (game.wordBar.typeChar(game.selectedBoard
									.getLetter())) {
								GameView.playSound(R.raw.tile_click);
								game.selectedBoard.deactivate();
								game.ticker.setPosition(
										game.selectedBoard.getCenterX(),
										game.selectedBoard
												.getCenterY());
								game.ticker
										.setOrigin(
												game.wordBar
														.getLastX(),
												game.wordBar
														.getLastY());
								game.ticker.emit(15);
							}
						} else {
							if (game.tileRack
									.typeCharAndFrame(game.selectedBoard
											.getLetter())) {
								GameView.playSound(R.raw.tile_click);
								game.selectedBoard.deactivate();
								game.ticker.setPosition(
										game.selectedBoard
												.getCenterX(),
										game.selectedBoard
												.getCenterY());
								game.ticker
										.setOrigin(
												game.tileRack
														.getLastX(),
												game.tileRack
														.getLastY());
								game.ticker.emit(15);
							}
						}
					}
				}
			}
		}
	}
