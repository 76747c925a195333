package com.lorbetra.demo.ticktocktext.achievement;

import android.graphics.PointF;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

/**
 * Monitors selection along the board. All selection logic is handled here.
 */
final class DragListener implements TouchListener{
  private LetterBoard board;

  /**
   * Creates a new input handler for the given board.
   * 
   * @param board	owning board
   */
  DragListener(LetterBoard board){
    this.board = board;
  }

  @Override
  public final void onTouch(TouchEvent event) {
    // Event data must be a BubbleTile.
    BubbleTile tile = (BubbleTile) event.getData();

    // hoverRow -1 means no selection is in progress, so the touched tile starts one.
    if(board.hoverRow == -1){
      board.locateTile(tile);

      //initial selection
      board.lastRow = board.hoverRow;
      board.lastCol = board.hoverCol;

      GameView.vibrate(20);
      tile.playSelect();

      //grab the first letter and store it
      board.addLetter(tile.getLetter());

      //save a record of the selected table row and column for the newly-selected
      //tile
      this.board.selectedPoints[0].set(board.hoverRow, board.hoverCol);

      // Trail points store tile centres.
      PointF position = this.board.pointPositions[0];
      position.set(tile.getX() + (tile.getWidth()/2),
          tile.getY() + (tile.getHeight()/2));
    } else{

      //determine whether the current row and column are adjacent to the last selected one
      board.locateTile(tile);
      // Row and column may each differ by at most one, so diagonals count. The same tile (0, 0)
      // also passes and is handled by isHoverSelected.
      if((board.hoverRow - board.lastRow == -1 || board.hoverRow - board.lastRow == 1 || board.hoverRow - board.lastRow == 0) &&
          (board.hoverCol - board.lastCol == -1 || board.hoverCol - board.lastCol == 1 || board.hoverCol - board.lastCol == 0)){

        //test whether the hovered tile is already selected - if so, form a word
        if(board.isHoverSelected()){

          //a word needs at least three letters
          if(board.selectedCount >= 3){

            // Word finders are indexed by length minus 3: 3 letters use index 0, 6 letters use
            // index 3.
            if(board.matchWord()){

              //look up the selected word
              board.wordScore = GameFacade.letterPool.scoreWord(board.wordBuffers[board.selectedCount-3]);

              // The slot after the last letter is set to (-1, -1) only when fewer than 6 letters
              // are selected.
              if(board.selectedCount < 6){
                board.pointPositions[board.selectedCount].set(-1, -1);
              }

              //retrieve the formed word so that it can be submitted
              board.consumeSelection(board.findSharedType());

              //post the submission message
              board.state.dispatcher.dispatch(38);
            } else{
              //clear the selection and post the rejection message
              board.cancelSelection();
              board.state.dispatcher.dispatch(37);
            }

          } else if(board.selectedCount < 3){
            //clear the input unless only the first letter is selected while selecting
            if(board.selectedCount != 1 || !board.selecting){
              // Cleared unless exactly one letter is selected while selecting. That case
              // continues.
              board.cancelSelection();
            } else{
              board.continueSelection();
            }
          }
        } else{

          //otherwise, add the hovered letter to the growing word
          if(board.selectedCount < 6){
            // Selection is capped at 6 letters. Further tiles are ignored.
            GameView.vibrate(20);
            tile.playSelect();

            //advance the previous trail row and column
            board.lastRow = board.hoverRow;
            board.lastCol = board.hoverCol;

            //append the hovered letter
            board.addLetter(tile.getLetter());

            //record coordinates of both tables
            this.board.selectedPoints[this.board.selectedCount-1].set(board.hoverRow,
                board.hoverCol);

            // Indexed with selectedCount-1, the slot of the letter just added.
            PointF position = this.board.pointPositions[this.board.selectedCount-1];
            position.set(tile.getX() + (tile.getWidth()/2),
                tile.getY() + (tile.getHeight()/2));
          }
        }
      } else{

        //clear the selection if the new selection is not adjacent
        board.cancelSelection();
      }
    }
  }
}
