package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.R;

/**
 * Two-tap swap: the first tap picks a tile, the second exchanges the two tiles' target positions.
 */
final class TileSwapListener implements TouchListener{
  /*tile swap game*/
  private LetterGrid game;

  TileSwapListener(LetterGrid game){
    this.game = game;
  }

  @Override
  public final void onTouch(TouchEvent event) {
    if(event.getAction() == 31){
      //select a tile
      if(game.firstSelected == null){
        // Only tiles resting at their target can be picked.
        if(((LetterTile)event.getData()).atTarget()){
          GameView.playSound(R.raw.tile_click);

          //store the selection and show a chosen tile graphic
          game.firstSelected = (LetterTile)event.getData();
          game.firstSelected.setSelected(false);
        }
      }
      //second selection
      else if(game.secondSelected == null){
        if(((LetterTile)event.getData()).atTarget()){

          //store the selection
          game.secondSelected = (LetterTile)event.getData();

          //ensure the tiles aren't identical
          if(game.firstSelected != game.secondSelected){
            game.secondSelected.setSelected(true);
            game.firstSelected.setSelected(true);

            //swap x target destinations
            game.swapTemp = game.firstSelected.getTargetX();
            // swapTemp holds the first tile's value during the swap. X and Y are swapped
            // separately.
            game.firstSelected.setTargetX(game.secondSelected.getTargetX());
            game.secondSelected.setTargetX(game.swapTemp);

            //swap y target destinations
            game.swapTemp = game.firstSelected.getTargetY();
            game.firstSelected.setTargetY(game.secondSelected.getTargetY());
            game.secondSelected.setTargetY(game.swapTemp);

            //set the cursor locations
            game.cursorPos.set(game.firstSelected.getTargetX(),
                game.firstSelected.getTargetY());

            // The cursor marks the first tile's new target and lastPos marks the second's.
            game.lastPos.set(game.secondSelected.getTargetX(),
                game.secondSelected.getTargetY());

            // Counts completed swaps, not taps.
            game.matches++;

            //release the tiles so that they swap
            game.firstSelected = null;
            game.secondSelected = null;

            //notify the screen of the swap
            if(game.state != null){
              // Nothing is posted when the board has no state.
              game.state.dispatcher.dispatch(29);
            }
          }

          //if the tiles are identical, unselect both
          else{
            // Tapping the same tile twice resets its frame, stops it and clears both selections.
            game.secondSelected.setFrame(0, 0);
            game.secondSelected.stop();

            game.firstSelected = null;
            game.secondSelected = null;
          }
        }
      }
    }
  }
}
