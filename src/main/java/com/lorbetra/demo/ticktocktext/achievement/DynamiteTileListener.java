package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.R;

/**
 * Handles action 31 on a letter tile, and only while the game is not finished.
 */
final class DynamiteTileListener implements TouchListener {
		private DynamiteScreen game;
		
		DynamiteTileListener(DynamiteScreen game) {
			this.game = game;
		}
		
		@Override
		public final void onTouch(TouchEvent event) {
			if (!game.finished
					&& event.getAction() == 31) {
				// Taps are ignored while either the rack row or the word row reports a movable tile.
				if (!game.rackRow.hasMovableTile()) {
					if (!game.wordRow.hasMovableTile()) {
						game.selectedTile = (LetterTile) event
								.getData();

						// Word row tiles (group 1) go back to the rack row and rack row tiles (group 0)
						// to the word row. The tile is hidden and the particles animate from the tile's
						// corner to the target's last slot only if the target accepted the letter.
						if (game.selectedTile.groupId != 0) {
							if (game.rackRow.typeChar(game.selectedTile
									.getLetter())) {
								GameView.playSound(R.raw.tile_click);
								game.selectedTile.deactivate();
								game.tileParticles.setPosition(
										game.selectedTile.getCenterX(),
										game.selectedTile
												.getCenterY());
								game.tileParticles
										.setOrigin(
												game.rackRow
														.getLastX(),
												game.rackRow
														.getLastY());
								game.tileParticles.emit(15);
							}
						} else {
							if (game.wordRow
									.typeCharAndFrame(game.selectedTile
											.getLetter())) {
								GameView.playSound(R.raw.tile_click);
								game.selectedTile.deactivate();
								game.tileParticles.setPosition(
										game.selectedTile
												.getCenterX(),
										game.selectedTile
												.getCenterY());
								game.tileParticles
										.setOrigin(
												game.wordRow
														.getLastX(),
												game.wordRow
														.getLastY());
								game.tileParticles.emit(15);
							}
						}
					}
				}
			}
		}
	}
