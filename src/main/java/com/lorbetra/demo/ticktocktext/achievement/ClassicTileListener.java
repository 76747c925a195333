package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.R;

/**
 * Manages selection events when the player clicks on any tile in the
 * {@link ClassicGameScreen}'s textbox.
 */
final class ClassicTileListener implements TouchListener{
  private ClassicGameScreen screen;

  /**
   * Initializes the listener with context data from the given scene.
   * 
   * @param screen	game scene that the listener should communicate with
   */
  ClassicTileListener(ClassicGameScreen screen){
    this.screen = screen;
  }

  @Override
  public final void onTouch(TouchEvent event) {
    // All touches are ignored once the game is finished.
    if (!screen.finished) {

      //handle release events on tiles
      if (event.getAction() == 31) {
        //don't allow clicking tiles if there are any with active drag/drop events
        if (!screen.wordRow.hasMovableTile() && !screen.rackRow.hasMovableTile()
            && !screen.awaitingWord) {

          //kick off an input event when the player touches the board
          if (screen.awaitingInput && !screen.endless) {
            // The clock is resumed before input resumes. This happens only on the first touch while
            // input is awaited and the game is not endless.
            screen.clockRing.resume();
            ClassicGameScreen.clearAwaitingInput(screen);
          }

          //get the tile source
          screen.selectedTile = (LetterTile) event.getData();

          // Event data must be a LetterTile. Bank 0 tiles go to the word row, tiles from any other
          // bank go to the rack row.
          if (screen.selectedTile.groupId == 0) {
            //ensure that the target row has room available
            if (screen.wordRow.typeChar(screen.selectedTile.getLetter())) {
              // Sound, deactivation and slide happen only when the target row accepts the letter.
              // A full row leaves the tile untouched.
              GameView.playSound(R.raw.tile_click);

              //deactivate the source tile
              screen.selectedTile.deactivate();

              //set up the tile slide particles and slide them from the tile to the input board
              screen.tileParticles.setPosition(screen.selectedTile.getCenterX(),
                  screen.selectedTile.getCenterY());
              // The slide runs from the tile's bottom-right corner to the last slot of the word
              // row. Emitting 15 particles starts it.
              screen.tileParticles.setOrigin(screen.wordRow.getLastX(),
                  screen.wordRow.getLastY());

              //start the slide
              screen.tileParticles.emit(15);
            }
          } else {
            //ensure that the target row has room available
            if (screen.rackRow.typeChar(screen.selectedTile.getLetter())) {
              GameView.playSound(R.raw.tile_click);

              //deactivate the source tile
              screen.selectedTile.deactivate();

              //set up the tile slide particles and slide them from the tile to the input board
              screen.tileParticles.setPosition(screen.selectedTile.getCenterX(),
                  screen.selectedTile.getCenterY());

              screen.tileParticles.setOrigin(screen.rackRow.getLastX(),
                  screen.rackRow.getLastY());

              //start the slide
              screen.tileParticles.emit(15);
            }
          }
        }
      }
      //handle trigger events for the letter wheels
      else if (event.getAction() == 30) {
        // Wheel events are ignored while the ring's cells are still moving (isTurning()).
        if (!screen.clockRing.isTurning()) {
          //don't allow clicking tiles if there are any with active drag/drop events
          if (!screen.rackRow.hasMovableTile()) {
            //get the letter dial source
            screen.letterSource = (LetterWheel) event.getData();

            // The bonus digit takes the letter first. The rack is tried only when the letter is not a
            // digit 0, 1 or 2.
            if(screen.bonusDigit.showDigit(screen.letterSource.getLetter())){
              GameView.playSound(R.raw.letter_crank);
              GameView.playSound(R.raw.bonus_chime);

              // The bonus digit is activated before the wheel is placed and the slide starts.
              screen.bonusDigit.activate();

              //add a new tile to the nearest open slot
              ClassicGameScreen.spawnLetter(screen, screen.letterSource);

              //set position and destination
              screen.wheelParticles.setPosition(screen.letterSource.getCenterX(),
                  screen.letterSource.getCenterY());

              // Wheel slides use 30 steps, twice the tile slide's 15.
              screen.wheelParticles.setOrigin(screen.bonusDigit.getCenterX(),
                  screen.bonusDigit.getCenterY());

              //start the slide
              screen.wheelParticles.emit(30);

            } else {
              //only continue while there are free slots
              if(screen.rackRow.countFilled() + screen.wordRow.countFilled() < screen.rackRow.getSlotCount()){
                //kick off an input event when the player touches the board
                if (screen.awaitingInput && !screen.endless) {
                  // Reached only while the rack and word rows together hold fewer letters than the
                  // rack's slot count. Example: 4 + 3 filled with 8 slots continues, 4 + 4 stops.
                  screen.clockRing.resume();

                  ClassicGameScreen.clearAwaitingInput(screen);
                }

                //ensure that the target row has room available
                if (screen.rackRow.typeChar(screen.letterSource.getLetter())) {
                  // Only the crank sound plays here. The bonus chime belongs to the bonus-digit
                  // path.
                  GameView.playSound(R.raw.letter_crank);

                  //add a new tile to the nearest open slot
                  ClassicGameScreen.spawnLetter(screen, screen.letterSource);

                  //set position and destination
                  screen.wheelParticles.setPosition(screen.letterSource.getCenterX(),
                      screen.letterSource.getCenterY());

                  screen.wheelParticles.setOrigin(screen.rackRow.getLastX(),
                      screen.rackRow.getLastY());

                  //start the slide
                  screen.wheelParticles.emit(30);
                }
              }
            }
          }
        }
      }
    }
  }
}
