package com.lorbetra.demo.ticktocktext.achievement;

import android.os.SystemClock;
import android.util.Log;

import com.android.nic.gameframework.base.GameView;
import com.lorbetra.demo.ticktocktext.GameActivity;
import com.lorbetra.demo.ticktocktext.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Classic mode board: a submitted word of three or more letters is checked, scored and kept in the
 * word row for wordDelayMillis before its tiles are released. The save file is named after the
 * screen's name.
 */
public final class ClassicGameScreen extends BoardScreen
{
   private final int stateIdle = 0;
   private final int stateActive = 1;

   // delay before an accepted word is cleared from the word row
   private final int wordDelayMillis = 1200;

   // length of a submitted word (or the wildcard's index) and a loop index
   private int wordLength;
   private int loopIndex;

   private int correctCount;
   private int wrongCount;

   // the last accepted word's point value and the time it was accepted
   // (-1 forces the delay to end, -2 means the word is being cleared)
   private int wordScore;
   /**
    * 0 until the first word, otherwise a SystemClock.elapsedRealtime() value, which wall clock
    * changes do not move.
    */
   private long wordTimestamp = 0L;
   
   boolean endless = false;
   
   // gameplay elements
   boolean awaitingInput; // set while the board holds back new tiles
   boolean awaitingWord; // set while an accepted word waits for the word delay timer
   
   LetterTile selectedTile = null;
   LetterWheel letterSource= null;
   
   // the word being checked when it holds a wildcard
   private com.android.nic.gameframework.base.CharBuffer currentWord;

   // game objects - the background, header/footer, tile rows,
   // clock, counters, and control buttons
   private com.android.nic.gameframework.base.TextureSprite background, bottomPanel, scoreBar;

   TileShuffler rackRow, wordRow;
   ClockRing clockRing;
   PulseBar bonusDigit;

   private TickCounter scoreCounter;
   private TickCounter[] popups;
   
   private com.android.nic.gameframework.base.ButtonActor shuffleButton, submitButton;
   com.android.nic.gameframework.base.HomingEmitter tileParticles, wheelParticles;
   
   // tag used for log output
   private final String modeTitle = "Classic Mode";

   // constructs the game screen, including the backgrounds,
   // text, and tiles for the game board
   public ClassicGameScreen(String title)
   {
      super(title);

      // background graphics
      background = new com.android.nic.gameframework.base.TextureSprite();
      background.setVisible(true);
      background.priority = 0;
      GameView.applyFrame(background, 107);

      // banner header graphics
      bottomPanel = new com.android.nic.gameframework.base.TextureSprite();
      bottomPanel.setVisible(true);
      GameView.applyFrame(bottomPanel, 46);

      // banner footer graphics
      scoreBar = new com.android.nic.gameframework.base.TextureSprite();
      scoreBar.setVisible(true);
      GameView.applyFrame(scoreBar, 67);

      // the tile rows
      rackRow = new TileShuffler(0);
      rackRow.alignFrame(51, 0);
      rackRow.toggleReversed();
      wordRow = new TileShuffler(1);
      wordRow.alignFrame(50, 20);

      // the time clock
      clockRing = new ClockRing();
      bonusDigit = new PulseBar();
      bonusDigit.priority = 5;

      // the score
      scoreCounter = new TickCounter();
      GameView.applyFrame(scoreCounter, 63);
      scoreCounter.setAlignRight(true);
      scoreCounter.setVisible(true);

      // the current word score animations
      popups = new TickCounter[3];

      for (int i = 0; i < 3; ++i)
      {
         popups[i] = new TickCounter();
         popups[i].setFlags(true, true);
         popups[i].setAlignRight(true);
         popups[i].setVisible(true);
         popups[i].setSpacing(20);
         popups[i].deactivate();
      }
      GameView.applyFrame(popups[0], 64);
      GameView.applyFrame(popups[1], 65);
      GameView.applyFrame(popups[2], 66);
      
      // game buttons
      shuffleButton = new com.android.nic.gameframework.base.ButtonActor(0);
      shuffleButton.enableVibration();
      GameView.applyFrame(shuffleButton, 47);

      submitButton = new com.android.nic.gameframework.base.ButtonActor(1);
      submitButton.enableVibration();
      GameView.applyFrame(submitButton, 48);

      // register the tile and button listeners
      rackRow.addListener(new ClassicTileListener(this));
      wordRow.addListener(new ClassicTileListener(this));

      clockRing.addListener(new ClassicTileListener(this));

      shuffleButton.addListener(new ClassicButtonListener(this));
      submitButton.addListener(new ClassicButtonListener(this));

      // use different layout depending on device size
      if (GameView.isLargeScreen())
      {
         tileParticles = new com.android.nic.gameframework.base.HomingEmitter(60, 60, 10, 4.0f);
         wheelParticles = new com.android.nic.gameframework.base.HomingEmitter(60, 60, 10, 5.0f);

         // stretch the background to fit the screen
         background.setWidth(GameView.screenWidth);
         // A screen exactly 800 high gets 20 less than half, e.g. 380 instead of 400.
         if (GameView.screenHeight == 800) { background.setHeight(GameView.screenHeight / 2 - 20); }
         else { background.setHeight(GameView.screenHeight / 2); }
         background.setFrameSize(background.getWidth(), background.getHeight());
      }

      else
      {
         tileParticles = new com.android.nic.gameframework.base.HomingEmitter(50, 50, 7, 4.0f);
         wheelParticles = new com.android.nic.gameframework.base.HomingEmitter(50, 50, 7, 5.0f);

         tileParticles.setLateTurn();
         wheelParticles.setLateTurn();

         background.setWidth(GameView.screenWidth);
         // On small screens the background covers a third of the height, e.g. 160 on a 480-high
         // screen.
         background.setHeight(GameView.screenHeight / 3);
         background.setFrameSize(background.getWidth(), background.getHeight());
      }

      tileParticles.setEmitInterval(0);
      GameView.applyFrame(tileParticles, 130);
      tileParticles.toggleAdditive();
      tileParticles.priority = 5;
      tileParticles.deactivate();

      wheelParticles.setEmitInterval(0);
      GameView.applyFrame(wheelParticles, 130);
      wheelParticles.toggleAdditive();
      wheelParticles.priority = 5;
      wheelParticles.deactivate();

      // set the footer and score counter graphics in position
      scoreBar.setCenterX((GameView.screenWidth / 2));
      scoreBar.setY(0.0f);

      scoreCounter.setCenterX((GameView.screenWidth / 2));
      
      bottomPanel.setPosition(0.0f, (GameView.screenHeight - bottomPanel.getHeight()));

      bonusDigit.setX(bottomPanel.getX());
      bonusDigit.setY(bottomPanel.getY());

      // size and place the rows, buttons and clock for the layout
      if (GameView.isLargeScreen())
      {
         // large layout
         scoreCounter.setY(24.0f);

         rackRow.setWidth(480);
         rackRow.setHeight(98);
         rackRow.setPosition(0.0f, (bottomPanel.getY() + 128.0f));

         wordRow.setWidth(440);
         wordRow.setHeight(90);
         wordRow.setPosition(20.0f, (bottomPanel.getY() + 26.0f));

         submitButton.setPosition(253.0f, (bottomPanel.getY() + 238.0f));
         shuffleButton.setPosition(37.0f, (bottomPanel.getY() + 238.0f));

         clockRing.setPosition(0.0f, (wordRow.getY() - clockRing.getHeight()));
         clockRing.setCenter(351, GameView.screenWidth / 2, (int) clockRing.getY() + 380);
      }
      else
      {
         // small layout
         scoreCounter.setY(16.0f);

         rackRow.setWidth(320);
         rackRow.setHeight(66);
         rackRow.setPosition(0.0f, (bottomPanel.getY() + 84.0f));

         wordRow.setWidth(294);
         wordRow.setHeight(60);
         wordRow.setPosition(13.0f, (bottomPanel.getY() + 18.0f));

         submitButton.setPosition(168.0f, (bottomPanel.getY() + 158.0f));
         shuffleButton.setPosition(25.0f, (bottomPanel.getY() + 158.0f));

         clockRing.setPosition(0.0f, (wordRow.getY() - clockRing.getHeight()));
         clockRing.setCenter(234, GameView.screenWidth / 2, (int) clockRing.getY() + 240);
      }
      // lay out the tiles now that the rows are positioned
      rackRow.layoutTiles();
      wordRow.layoutTiles();

      // set the position of the word score animations
      for (int i = 0; i < 3; ++i)
      {
         popups[i].setCenter(GameView.screenWidth / 2, wordRow.getY());
         // Each score animation tweens from the word row's y to 80 below that value.
         popups[i].setAction(new com.android.nic.gameframework.base.SlideAction(wordRow.getY(),
               (wordRow.getY() - 80.0f)));
      }

      // clip each row to its own area of the screen
      rackRow.setDropListener(new com.android.nic.gameframework.base.TouchRegion(0, GameView.screenWidth,
            (int) rackRow.getY()));
      wordRow.setDropListener(
            new com.android.nic.gameframework.base.TouchRegion((int) rackRow.getY(),
                  GameView.screenWidth, GameView.screenHeight));
      
      // reset() runs last because it uses the rows, the board and the counters built above.
      reset();
   }

   // processes a successful word, adjusting the score, the clock
   // and the score animations, applying any charged bonus
   private void scoreWord(com.android.nic.gameframework.base.CharBuffer word)
   {
      GameView.playSound(R.raw.correct_tone);

      // wordScore keeps the value after any multiplier, so the animation below shows the bonus
      // score.
      wordScore = GameFacade.letterPool.scoreWord(word);

      if (bonusDigit.isActive())
      {
         bonusDigit.resetPulse();
         switch (bonusDigit.currentDigit())
         {
            // Bonus types are compared as the characters '0', '1' and '2', not as numbers.
            case '0':
               wordScore *= 2; // Double
               scoreCounter.addValue(wordScore);
               addTime(word.length());
               break;

            case '1':
               wordScore *= 3; // Triple
               scoreCounter.addValue(wordScore);
               addTime(word.length());
               break;

            case '2':
               // Extra adds the plain score but credits clock time for two more letters, e.g. a
               // 4-letter word earns 20 instead of 8.
               scoreCounter.addValue(wordScore); // Extra
               addTime(word.length() + 2);
               break;

            // Any other bonus type adds neither score nor clock time, though the bonus has still
            // been triggered.
            default:
               break;
         }

         if (!endless)
         {
            // The recorded score is the running total after this word was added. Nothing is
            // recorded in an endless game.
            GameFacade.checkClassicProgress(word, scoreCounter.getTotal(), bonusDigit.currentDigit());
         }
      }

      else
      {
         addTime(word.length());

         scoreCounter.addValue(GameFacade.letterPool.scoreWord(word));

         if (!endless)
         {
            GameFacade.checkClassicProgress(word, scoreCounter.getTotal(), ' ');
         }
      }

      // show the score animation matching the word's value
      if (wordScore <= 400)
      {
         popups[0].setValue(wordScore);
         popups[0].activate();
         popups[0].startAction();
      }
      else if (wordScore <= 1000)
      {
         popups[1].setValue(wordScore);
         popups[1].activate();
         popups[1].startAction();
      }
      else
      {
         popups[2].setValue(wordScore);
         popups[2].activate();
         popups[2].startAction();
      }

      correctCount++;
   }

   // adds time to the clock depending on the length of the word
   private void addTime(int length)
   {
      // An endless game earns no time. Lengths here are 3 or more, so the last branch covers 7
      // letters and up. Extra on a 5-letter word (7) gets 60.
      if (!endless)
      {
         if (length == 3)
         {
            clockRing.addSpin(3);
         }

         else if (length == 4)
         {
            clockRing.addSpin(8);
         }

         else if (length == 5)
         {
            clockRing.addSpin(20);
         }

         else if (length == 6)
         {
            clockRing.addSpin(40);
         }

         else
         {
            clockRing.addSpin(60);
         }
      }
   }

   // gives the wheel a new letter: now and then a bonus letter,
   // a vowel while the board has few of them, a wildcard if none is
   // in play, otherwise a consonant
   static void spawnLetter(ClassicGameScreen screen, LetterWheel wheel)
   {
      wheel.setLetter('$');
      // nextInt(101) yields 0 to 100, so only 95 to 100 pass: 6 in 101, about 6%. This happens
      // only while the board holds no bonus letter.
      if (screen.random.nextInt(101) > 94 && screen.clockRing.countDigits() == 0)
      {
         wheel.setLetter(GameFacade.letterPool.randomDigit());
      }
      else if (screen.clockRing.countVowels() < 4)
      {
         wheel.setLetter(GameFacade.letterPool.randomVowel());
      }
      else if (!screen.clockRing.hasWildcard() && !screen.rackRow.hasWildcard()
            && !screen.wordRow.hasWildcard())
      {
         wheel.setLetter(GameFacade.letterPool.randomLetter());
      }
      else
      {
         wheel.setLetter(GameFacade.letterPool.randomConsonant());
      }
      // Every spawned letter, of whatever kind, is counted on the board.
      screen.clockRing.start();
      GameView.vibrate(50L);
   }

   static void clearAwaitingInput(ClassicGameScreen screen)
   {
      screen.awaitingInput = false;
   }
   
   // reset the game state, creating the initial tiles and initializing the clock
   public final void reset()
   {
      // The rows are emptied before the board is rebuilt, so no old tile remains after a restart.
      active = true;
      wordRow.removeTiles();
      rackRow.removeTiles();

      awaitingWord = false;
      finished = false;

      bonusDigit.deactivate();
      clockRing.reset();

      // fill the board with consonant, vowel, consonant groups
      for (loopIndex = 0; loopIndex <= 9; loopIndex += 3)
      {
         // loopIndex steps 0, 3, 6, 9, so four groups fill slots 0 to 11. The last group writes 9,
         // 10 and 11.
         clockRing.setLetter(GameFacade.letterPool.randomConsonant(),
               loopIndex);
         clockRing.setLetter(GameFacade.letterPool.randomVowel(),
               (loopIndex + 1));
         clockRing.setLetter(GameFacade.letterPool.randomConsonant(),
               (loopIndex + 2));
      }
      // After the drop, spawning is held and awaitingInput stays set until clearAwaitingInput
      // clears it.
      clockRing.start();
      clockRing.pause();
      awaitingInput = true;

      correctCount = 0;
      wrongCount = 0;

      scoreCounter.setValue(0);

      popups[0].deactivate();
      popups[1].deactivate();
      popups[2].deactivate();
   }
   
   @Override
   public final void onTick(int millis)
   {
      background.onTick(millis);

      bottomPanel.onTick(millis);
      
      rackRow.onTick(millis);
      wordRow.onTick(millis);

      clockRing.onTick(millis);
      scoreBar.onTick(millis);
      
      scoreCounter.onTick(millis);
      popups[0].onTick(millis);
      popups[1].onTick(millis);
      popups[2].onTick(millis);

      shuffleButton.onTick(millis);
      submitButton.onTick(millis);

      bonusDigit.onTick(millis);
      
      tileParticles.onTick(millis);
      wheelParticles.onTick(millis);
   }

   public final void addListener(com.android.nic.gameframework.event.TouchListener listener)
   {
      handler.setListener(listener);
   }

   @Override
   public final void onMessage(com.android.nic.gameframework.base.InputHandler inputHandler, int sceneId)
   {
      rackRow.attachTiles(inputHandler, sceneId);
      wordRow.attachTiles(inputHandler, sceneId);

      clockRing.attachCells(inputHandler, sceneId);

      inputHandler.attachScene(shuffleButton, sceneId);
      inputHandler.attachScene(submitButton, sceneId);
   }

   public final void setEndless(boolean endless)
   {
      this.endless = endless;
   }

   // updates the scene (spawning tiles and clearing accepted words)
   @Override
   public final void onUpdate()
   {
      // do nothing if the screen is hidden
      if (!active)
      {
         return;
      }
      
      // advance the activity's timer and notify the dispatcher when it runs out
      GameActivity.bannerTimer.update();
      // This runs whenever the screen is active, even in an endless game or after the game ends. The
      // timer is reset, so message 22 goes out once per expiry.
      if (GameActivity.bannerTimer.isFired())
      {
         handler.dispatch(22);
         GameActivity.bannerTimer.cancel();
      }
      // update the score counter
      scoreCounter.update();

      popups[0].update();
      popups[1].update();
      popups[2].update();

      tileParticles.update();
      wheelParticles.update();

      // update the game tiles while the game is running
      if (!finished)
      {
         rackRow.update();
         wordRow.update();

         clockRing.update();
         bonusDigit.update();

         // check if game timer has expired, then stop the game
         if (!endless && clockRing.isHalfTurn())
         {
            finished = true;

            timer.begin(); // start the countdown for 'game over' to display

            GameFacade.checkRecord(0, scoreCounter.getTotal());
         }

         // an accepted word stays in the word row for [wordDelayMillis]
         // before its tiles are released; input resumes once the row is empty
         if (awaitingWord)
         {
            // Release once more than 1200 ms have passed or when -1 forces it. For example, a word
            // accepted at 10000 is released on the first update after 11200. -2 stops a second
            // release.
            if (wordTimestamp != -2L
                  && ((SystemClock.elapsedRealtime() - wordTimestamp > wordDelayMillis)
                  || wordTimestamp == -1L))
            {
               wordRow.fadeOutTiles();
               wordTimestamp = -2L;
               if (bonusDigit.isActive())
               {
                  bonusDigit.deactivate();
               }
            }
            else if (wordRow.getFilledCount() == 0)
            {
               awaitingWord = false;
            }
         }
      }

      // once the game is over, wait for the countdown and then leave the screen
      else
      {
         // After the game ends, only the countdown runs, and message 20 is sent once when it
         // expires.
         timer.update();
         if (timer.isFired())
         {
            timer.cancel();
            handler.dispatch(20);
         }
      }
   }
   
   // hides the screen; an accepted word still waiting is
   // cleared now or on the next update
   public final void pause()
   {
      // onUpdate does nothing while inactive, so a word still in its delay is forced (-1) to
      // release on the first update after the screen is active again. Tiles already released are
      // reset here.
      active = false;
      if (awaitingWord)
      {
         if (wordTimestamp != -2L)
         {
            wordTimestamp = -1L;
         }
         else
         {
            wordRow.removeTiles();
            awaitingWord = false;
         }
      }
   }

   public final void shuffleTiles()
   {
      if (!finished)
      {
         rackRow.shuffleTiles();
      }
   }

   // checks the word in the word row once it has at least three letters
   public final void submitWord()
   {
      // A check starts only when both rows are still, no accepted word is pending and the game is
      // running. Fewer than 3 tiles does nothing.
      if (wordRow.hasMovableTile() == false
            && rackRow.hasMovableTile() == false && !awaitingWord
            && !finished)
      {
         wordLength = wordRow.getFilledCount();
         if (wordLength >= 3)
         {
            // In an endless game, tile spawning is not held back.
            if (!endless)
            {
               awaitingInput = true;
               clockRing.pause();
            }

            // Both rows are snapped to their slots before the check, whatever the outcome.
            rackRow.snapTiles();
            wordRow.snapTiles();

            // a wildcard is tried as each letter from Z down to A
            // until the word is valid
            if (wordRow.hasWildcard())
            {
               currentWord = wordRow.buildWord();
               // wordLength now holds the wildcard's position, not the word's length. Only that
               // one position is tried.
               wordLength = currentWord.indexOfOpenBracket();
               // 90 - loopIndex runs from 'Z' (90) at 0 to 'A' (65) at 25, so the first valid
               // letter in reverse alphabetical order wins.
               for (loopIndex = 0; loopIndex < 26; loopIndex++)
               {
                  currentWord.setCharAt(wordLength, (char) (90 - loopIndex));

                  if (GameFacade.checkInput(currentWord))
                  {
                     if (GameFacade.debug)
                     {
                        Log.d(modeTitle, "******* The word '"
                              + currentWord + "' is VALID");
                     }

                     awaitingWord = true;
                     wordTimestamp = SystemClock.elapsedRealtime();

                     // The chosen letter goes into the row before lockTiles, so scoreWord scores
                     // the resolved word.
                     wordRow.fillWildcard((char) (90 - loopIndex));
                     wordRow.lockTiles();

                     scoreWord(wordRow.buildWord());
                 
                     return;
                  }

                  // Failure is handled only after all 26 letters have been tried.
                  if (loopIndex == 25)
                  {
                     GameView.playSound(R.raw.incorrect_tone);

                     if (bonusDigit.isActive())
                     {
                        bonusDigit.deactivate();
                     }

                     wordRow.removeTiles();
                     wrongCount++;

                     if (GameFacade.debug)
                     {
                        Log.d(modeTitle, "******* The word '"
                              + wordRow.buildWord()
                              + "' is INVALID");
                     }
                  }
               }
               // Returning here keeps the plain check below from running on a wildcard word.
               return;
            }

            if (GameFacade.checkInput(wordRow.buildWord()))
            {
               if (GameFacade.debug)
               {
                  Log.d(modeTitle, "******* The word '"
                        + wordRow.buildWord() + "' is VALID");
               }

               awaitingWord = true;
               wordTimestamp = SystemClock.elapsedRealtime();

               wordRow.lockTiles();

               scoreWord(wordRow.buildWord());
            }
            else
            {
               GameView.playSound(R.raw.incorrect_tone);

               // A rejected word also uses up a charged bonus.
               if (bonusDigit.isActive())
               {
                  bonusDigit.deactivate();
               }

               wordRow.removeTiles();
               wrongCount++;

               if (GameFacade.debug)
               {
                  Log.d(modeTitle, "******* The word '"
                        + wordRow.buildWord() + "' is INVALID");
               }
            }
         }
      }
   }

   // -------- SAVEGAME OPERATIONS --------

   // saves the state of a running game
   public final void save()
   {
      // A finished game is not saved, and any earlier save file is left as it is.
      if (!finished)
      {
         FileOutputStream fileoutput = null;
         BufferedOutputStream bufferedoutput = null;
         ObjectOutputStream objectoutput = null;

         try
         {
            if (GameFacade.debug)
            {
               Log.d(modeTitle, "SAVING GAME DATA...");
            }

            // Creates a file output stream to write to the file
            // with the specified name
            fileoutput = GameView.context.openFileOutput(this.name, 0);

            // Creates a new buffered output stream to write data
            bufferedoutput = new BufferedOutputStream(fileoutput);

            // Creates a new object output stream to write objects
            // to the buffered output stream
            objectoutput = new ObjectOutputStream(bufferedoutput);

            // Tiles are snapped to their targets so the saved rows match where the tiles end up.
            wordRow.snapTiles();
            rackRow.snapTiles();

            // A word still waiting to clear is removed from the running game's row and its bonus
            // cancelled, so it is not saved in the word row.
            if (awaitingWord)
            {
               wordRow.removeTiles();
               bonusDigit.deactivate();
            }

            // Field order and types must match the reads in load exactly: score, wrong,
            // correct, endless, time left, spawn counter, word row, rack, board, bonus active,
            // bonus type.
            objectoutput.writeInt(scoreCounter.getTotal());

            objectoutput.writeInt(wrongCount);
            objectoutput.writeInt(correctCount);

            objectoutput.writeBoolean(endless);

            objectoutput.writeFloat(clockRing.getHandRotation());
            objectoutput.writeInt(clockRing.getTargetRotation());

            objectoutput.writeUTF(wordRow.buildWord().toString());
            objectoutput.writeUTF(rackRow.buildWord().toString());

            objectoutput.writeUTF(String.valueOf(clockRing.getLetters()));

            objectoutput.writeBoolean(bonusDigit.isActive());
            objectoutput.writeChar(bonusDigit.currentDigit());

            // close the object output stream, buffered output stream, and file
            // output stream
            objectoutput.close();
            bufferedoutput.close();
            fileoutput.close();
         }
         catch (Throwable t)
         {

            // Any failure deletes the file, so a half-written save is never loaded.
            GameView.context.deleteFile(this.name);

            if (GameFacade.debug)
            {
               Log.e(modeTitle, "error saving game data!");
            }
         }
         finally
         {
            // Closing an already closed stream has no effect, so these closes matter only when the
            // try stopped early.
            try
            {
               if (objectoutput != null)
               {
                  objectoutput.close();
               }
               if (bufferedoutput != null)
               {
                  bufferedoutput.close();
               }
               if (fileoutput != null)
               {
                  fileoutput.close();
               }
            }
            catch (IOException ex)
            {
               if (GameFacade.debug)
               {
                  Log.d(modeTitle, "IOException in cleanup");
               }
            }
         }
      }
   }

   // restores a saved game; returns false if there is no save
   // or it could not be read
   public final boolean load()
   {
      FileInputStream fileinput = null;
      BufferedInputStream inputstream = null;
      ObjectInputStream objectinput = null;

      try
      {
         if (GameFacade.debug)
         {
            Log.d(modeTitle, "LOADING SAVED DATA...");
         }

         // A missing file raises FileNotFoundException, handled below without deleting anything or
         // resetting.
         fileinput = GameView.context.openFileInput(this.name);

         // Creates a new buffered input stream to read data from the
         // file input stream
         inputstream = new BufferedInputStream(fileinput);

         // Creates a new object input stream to read data from the
         // buffered input stream
         objectinput = new ObjectInputStream(inputstream);

         // Reads follow the write order in save. A change to one side needs the same change
         // to the other.
         scoreCounter.setValue(objectinput.readInt());

         wrongCount = objectinput.readInt();
         correctCount = objectinput.readInt();

         endless = objectinput.readBoolean();

         clockRing.setHandRotation(objectinput.readFloat());
         clockRing.setTargetRotation(objectinput.readInt());

         wordRow.typeString(objectinput.readUTF());
         rackRow.typeString(objectinput.readUTF());

         clockRing.setText(objectinput.readUTF());

         if (objectinput.readBoolean())
         {
            bonusDigit.activate();
         }

         bonusDigit.showDigit(objectinput.readChar());

         // close the object input stream, buffered input
         // stream, and file input stream
         objectinput.close();
         inputstream.close();
         fileinput.close();
         
         // The save file is kept after loading.
         return true;
      }
      // Return false if no save exists
      catch (FileNotFoundException e)
      {
         if (GameFacade.debug)
         {
            Log.e(modeTitle, "no save exists...");
         }
         return false;
      }
      // Return false and reset the game if there was a problem loading
      catch (Throwable t)
      {
         // Any other failure discards the save and restarts the game, so no half-loaded state
         // remains.
         GameView.context.deleteFile(this.name);
         this.reset();

         if (GameFacade.debug)
         {
            Log.e(modeTitle, "error loading game data!");
         }
         return false;
      }
      finally
      {
         try
         {
            if (objectinput != null)
            {
               objectinput.close();
            }
            if (inputstream != null)
            {
               inputstream.close();
            }
            if (fileinput != null)
            {
               fileinput.close();
            }
         }
         catch (IOException ex)
         {
            if (GameFacade.debug)
            {
               Log.d(modeTitle, "IOException in cleanup");
            }
         }
      }
   }

   // true unless the game is endless
   public final boolean isNotEndless()
   {
      return endless ? false : true;
   }

   // returns the number of correct words
   public final int getWordCount()
   {
      return correctCount;
   }

   // returns the percentage of correct words among all submitted words
   public final int getAccuracy()
   {
      // No submissions gives 100. Otherwise the share is truncated, e.g. 2 correct and 1 wrong
      // gives 66.
      return (((correctCount + wrongCount) == 0 ) ? 100 :
               (int) ( ( ( (correctCount * 1.0f) / (correctCount + (wrongCount * 1.0f) ) ) * 100 ) ) );
   }

   // returns the current score
   public final int getScore()
   {
      return scoreCounter.getTotal();
   }
}
