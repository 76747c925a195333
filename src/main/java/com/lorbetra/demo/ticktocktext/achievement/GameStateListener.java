package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

/**
 * Routes touch events for a PuzzleMode game by action code: 1 starts the game, 2 finishes its
 * setup once, and 3 asks about skipping.
 */
final class GameStateListener implements TouchListener {
  
  private PuzzleMode game;
  
  GameStateListener(PuzzleMode pm) {
    game = pm;
  }
  
  @Override
  public final void onTouch(TouchEvent event) {
    if (event.getAction() == 1) {
      if (!game.started) game.start();
    } else if (event.getAction() == 2) {
      // Runs only once per game. Setting started also stops a later action 1 from calling start().
      if (!game.started) {
        GameView.vibrate(200);

        game.board.syncTiles();
        
        game.board.typeLetter(game.sentinelChar);
        
        game.board.lockTiles();
        game.started = true;
        
        game.achievements.save();
        game.scoreCounter.updateBarPosition();
        
        game.render();
      }
    } else if (event.getAction() == 3) {
      game.menuPanel.deactivate();
      game.askForSkip();
      game.scoreCounter.pause();
    }
  }
}
