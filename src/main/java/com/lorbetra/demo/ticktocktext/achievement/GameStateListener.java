package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

/**
 * Routes touch events for a PuzzleMode game by action code: 1 checks the solution, 2 shows the
 * solution once, and 3 starts the puzzle and its clock.
 */
final class GameStateListener implements TouchListener {
  
  private PuzzleMode game;
  
  GameStateListener(PuzzleMode game) {
    this.game = game;
  }
  
  @Override
  public final void onTouch(TouchEvent event) {
    if (event.getAction() == 1) {
      if (!game.finished) PuzzleMode.checkSolution(game);
    } else if (event.getAction() == 2) {
      // Runs only once per game. Setting finished also stops a later action 1 from checking.
      if (!game.finished) {
        GameView.vibrate(200);

        game.board.syncTiles();
        
        game.board.fillWildcard(game.missingLetter);
        
        game.board.lockTiles();
        game.finished = true;
        
        game.timer.begin();
        game.scoreCounter.pauseTimer();
        
        PuzzleMode.setHintUsed(game);
      }
    } else if (event.getAction() == 3) {
      game.startOverlay.deactivate();
      PuzzleMode.startPuzzle(game);
      game.scoreCounter.resumeTimer();
    }
  }
}
