package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.R;

/**
 * Two-tap swap: the first tap picks a tile, the second exchanges the two tiles' target positions.
 */
final class TileSwapListener implements TouchListener{
  /*tile swap board*/
  private LetterGrid board;

  TileSwapListener(LetterGrid board){
    this.board = board;
  }

  @Override
  public final void onTouch(TouchEvent event) {
    if(event.getAction() == 31){
      //select a tile
      if(board.firstSelected == null){
        // Only tiles resting at their target can be picked.
        if(((LetterTile)event.getData()).atTarget()){
          GameView.playSound(R.raw.tile_click);

          //store the selection and show a chosen tile graphic
          board.firstSelected = (LetterTile)event.getData();
          board.firstSelected.setSelected(false);
        }
      }
      //second selection
      else if(board.secondSelected == null){
        if(((LetterTile)event.getData()).atTarget()){

          //store the selection
          board.secondSelected = (LetterTile)event.getData();

          //ensure the tiles aren't identical
          if(board.firstSelected != board.secondSelected){
            board.secondSelected.setSelected(true);
            board.firstSelected.setSelected(true);

            //swap x target destinations
            board.swapTemp = board.firstSelected.getTargetX();
            // swapTemp holds the first tile's value during the swap. X and Y are swapped
            // separately.
            board.firstSelected.setTargetX(board.secondSelected.getTargetX());
            board.secondSelected.setTargetX(board.swapTemp);

            //swap y target destinations
            board.swapTemp = board.firstSelected.getTargetY();
            board.firstSelected.setTargetY(board.secondSelected.getTargetY());
            board.secondSelected.setTargetY(board.swapTemp);

            //set the cursor locations
            board.cursorPos.set(board.firstSelected.getTargetX(),
                board.firstSelected.getTargetY());

            // The cursor marks the first tile's new target and lastPos marks the second's.
            board.lastPos.set(board.secondSelected.getTargetX(),
                board.secondSelected.getTargetY());

            // Counts completed swaps, not taps.
            board.swapCount++;

            //release the tiles so that they swap
            board.firstSelected = null;
            board.secondSelected = null;

            //notify the screen of the swap
            if(board.state != null){
              // Nothing is posted when the board has no state.
              board.state.dispatcher.dispatch(29);
            }
          }

          //if the tiles are identical, unselect both
          else{
            // Tapping the same tile twice resets its frame, stops it and clears both selections.
            board.secondSelected.setFrame(0, 0);
            board.secondSelected.stop();

            board.firstSelected = null;
            board.secondSelected = null;
          }
        }
      }
    }
  }
}
