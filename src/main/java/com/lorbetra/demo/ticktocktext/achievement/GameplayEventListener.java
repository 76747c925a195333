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
			// maxStreak only ever grows here. It rises by one on each code 36 and by the
			// trajectory score on code 38.
			switch (event.getAction()) {
			case 38:
				// Score and bonus are shown using the trajectory length before the counters are
				// updated.
				GameView.playSound(R.raw.bubble_enter);
				this.game.showScore(game.trajectory.getScore(),
						game.trajectory.getLength());
				this.game.showBonus(game.trajectory.getBonus(),
						game.trajectory.getLength());
				this.game.hits++;
				this.game.maxStreak += this.game.trajectory.getScore();
				break;
			case 37:
				GameView.playSound(R.raw.incorrect_tone);
				this.game.misses++;
				break;
			case 36:
				point = event.getPoint();
				this.game.sparks.setPosition(point.x, point.y);
				this.game.sparks.animate(2);
				this.game.bubbles.animate(4);
				this.game.maxStreak++;
			}
		};
	}
