package com.lorbetra.demo.ticktocktext.achievement;

import android.graphics.PointF;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.R;

final class GameplayEventListener implements TouchListener {
		private BubbleModeScene game;
		
		GameplayEventListener(BubbleModeScene game) {
			this.game = game;
		}
		
		@Override
		public final void onTouch(TouchEvent event) {
			PointF point;
			// totalPopped only ever grows here. It rises by one on each code 36 and by the
			// word length on code 38.
			switch (event.getAction()) {
			case 38:
				// Score and bonus are shown using the selection length before the counters are
				// updated.
				GameView.playSound(R.raw.bubble_enter);
				BubbleModeScene.scoreWord(this.game, game.board.getPlacedCount(),
						game.board.getSharedType());
				BubbleModeScene.showWordEffects(this.game, game.board.getSelectedPoints(),
						game.board.getSharedType());
				this.game.hits++;
				this.game.totalPopped += this.game.board.getPlacedCount();
				break;
			case 37:
				GameView.playSound(R.raw.incorrect_tone);
				this.game.misses++;
				break;
			case 36:
				point = event.getPosition();
				this.game.sparks.setPosition(point.x, point.y);
				this.game.sparks.emit(2);
				this.game.gauge.addValue(4);
				this.game.totalPopped++;
			}
		};
	}
