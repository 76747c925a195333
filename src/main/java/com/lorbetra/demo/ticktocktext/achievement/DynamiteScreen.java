package com.lorbetra.demo.ticktocktext.achievement;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.android.nic.gameframework.base.ButtonActor;
import com.android.nic.gameframework.base.CharBuffer;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.HomingEmitter;
import com.android.nic.gameframework.base.PulseAction;
import com.android.nic.gameframework.base.TapSprite;
import com.android.nic.gameframework.base.TextureSprite;
import com.android.nic.gameframework.base.TouchRegion;
import com.android.nic.gameframework.event.TouchListener;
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
 * Dynamite Mode.
 */
public final class DynamiteScreen extends BoardScreen {

	private int validWordCount;
	int givenLetters;

	private int score;
	private int invalidScore;

	int wrongCount;
	int counter;
	private int extraTurns;
	private final int startStage = 1;
	private final int minLevel = 0;

	private long lastWordTime = 0;
	private final int wordDelayMs = 1200;
	private boolean wordPending = false;

	private final short thresholdA = 4, thresholdB = 12, thresholdC = 24;

	int roundCount;
	int lengthIndex;
	int loopIndex;

     private final String modeName = "Dynamite Mode";
	 private boolean endless;
     LetterTile selectedTile = null;

	private TextureSprite background;
     private TextureSprite bottomPanel;
     private TextureSprite scoreBar;
     TextureSprite counterSprite;
     private ButtonActor shuffleButton;
     private ButtonActor submitButton;

     private PulseSprite gameOverFlash;
     HomingEmitter tileParticles;

     AnswerRack wordRow;
     TileShuffler rackRow;

     CharBuffer[] words;
     WordHistory[] wordHistories;
     TimedPopup levelPopup;
     TapSprite startOverlay;

     TickCounter levelCounter;
     CountdownClock countdown;


	/**
	 * Builds the Dynamite Mode screen.
	 * 
	 * @param name
	 */
	public DynamiteScreen(String name) {
		super(name);

		// title
		background = new TextureSprite();
		background.setCropped(true);
		background.priority = 0;
		background.setWidth(GameView.screenWidth);
		background.setHeight(GameView.screenHeight);
		background.setFrameSize(background.getWidth(),
				background.getHeight());
		GameView.applyFrame(background, 106);

		// board
		scoreBar = new TextureSprite();
		scoreBar.setCropped(true);
		GameView.applyFrame(scoreBar, 67);

		// base
		bottomPanel = new TextureSprite();
		bottomPanel.setCropped(true);
		GameView.applyFrame(bottomPanel, 46);

		// rack and word rows
		rackRow = new TileShuffler(0);
		rackRow.alignFrame(51, 0);
		rackRow.toggleReversed();

		wordRow = new AnswerRack();
		wordRow.alignFrame(50, 20);

		// timer label
		countdown = new CountdownClock();
		countdown.setTickDelay();

		// animated label buttons
		shuffleButton = new ButtonActor(0);
		shuffleButton.enableVibration();
		GameView.applyFrame(shuffleButton, 47);

		submitButton = new ButtonActor(1);
		submitButton.enableVibration();
		GameView.applyFrame(submitButton, 48);

		// counter
		counterSprite = new TextureSprite();
		counterSprite.priority = 3;
		counterSprite.setCropped(true);
		GameView.applyFrame(counterSprite, 60);

		levelCounter = new TickCounter();
		levelCounter.priority = 3;
		GameView.applyFrame(levelCounter, 63);
		levelCounter.setVisible(false);

		// hint panel
		gameOverFlash = new PulseSprite(GameView.screenWidth, GameView.screenHeight);

		// setup word lengths, history trackers
		lengthIndex = 0;
		words = new CharBuffer[4];
		wordHistories = new WordHistory[words.length];

		for (loopIndex = 0; loopIndex < words.length; loopIndex++) {
			// Word i has length i + 3, so indexes 0 to 3 cover 3- to 6-letter words;
			// wordHistories keeps a per-length history under the same index.
			words[loopIndex] = new CharBuffer(loopIndex + 3);
			wordHistories[loopIndex] = new WordHistory(loopIndex + 3);
		}

		// timed popups for new word choices
		levelPopup = new TimedPopup();

		// touch overlay over the rack row
		startOverlay = new TapSprite();
		startOverlay.groupId = 2;
		startOverlay.priority = 4;
		startOverlay.setCropped(true);
		startOverlay.setFlags(true, false, false);
		startOverlay.enable();
		GameView.applyFrame(startOverlay, 62);
		startOverlay.setAction(new PulseAction(400, 1.0f, 2));
		startOverlay.deactivate();

		// set round counters
		roundCount = 0;
		lengthIndex = 0;
		extraTurns = 2;

		// add all listeners
		rackRow.addListener(new DynamiteTileListener(this));
		wordRow.addListener(new DynamiteTileListener(this));

		startOverlay.addListener(new DynamiteButtonListener(this));
		shuffleButton.addListener(new DynamiteButtonListener(this));
		submitButton.addListener(new DynamiteButtonListener(this));

		// particle emitter
		if (GameView.isLargeScreen()) {
			tileParticles = new HomingEmitter(60, 60, 10, 3.0f);
		} else {
			tileParticles = new HomingEmitter(50, 50, 7, 3.0f);
			tileParticles.setLateTurn();
		}

		tileParticles.setEmitInterval(0);
		GameView.applyFrame(tileParticles, 130);
		tileParticles.toggleAdditive();
		tileParticles.priority = 5;
		tileParticles.setFriction();
		tileParticles.deactivate();

		// position all objects
		bottomPanel.setPosition(0, GameView.screenHeight - bottomPanel.getHeight());
		scoreBar.setCenterX(GameView.screenWidth / 2);
		scoreBar.setY(0);

		if (GameView.isLargeScreen()) {
			counterSprite.setPosition(20, 26);
			rackRow.setWidth(480);
			rackRow.setHeight(98);
			rackRow.setPosition(0, bottomPanel.getY() + 128);

			wordRow.setWidth(440);
			wordRow.setHeight(90);
			wordRow.setPosition(20, bottomPanel.getY() + 26);

			submitButton.setPosition(253, bottomPanel.getY() + 238);
			shuffleButton.setPosition(37, bottomPanel.getY() + 238);
		} else {
			counterSprite.setPosition(20, 17);
			rackRow.setWidth(320);
			rackRow.setHeight(66);
			rackRow.setPosition(0, bottomPanel.getY() + 84);

			wordRow.setWidth(294);
			wordRow.setHeight(60);
			wordRow.setPosition(13, bottomPanel.getY() + 18);

			submitButton.setPosition(168, bottomPanel.getY() + 158);
			shuffleButton.setPosition(25, bottomPanel.getY() + 158);
		}

		levelCounter.setX(counterSprite.getX() + counterSprite.getWidth() + 10);
		levelCounter.setCenterY(counterSprite.getY()
				+ counterSprite.getHeight() / 2);

		levelPopup.setCenterX(GameView.screenWidth / 2);
		levelPopup.setY(scoreBar.getY() + scoreBar.getHeight() + 10);

		startOverlay.setWidth(GameView.screenWidth);
		startOverlay.setHeight(rackRow.getHeight());
		startOverlay.setPosition(0, rackRow.getY());

		// align the timer label
		countdown.setPosition(0, wordRow.getY() - countdown.getHeight());

		// position both rows
		rackRow.layoutTiles();
		wordRow.layoutTiles();

		// set touch regions
		rackRow.setDropListener(new TouchRegion(0, GameView.screenWidth,
				(int) rackRow.getY()));
		// The rack row drags within y 0 up to its own top edge, the word row from that edge to the
		// bottom of the screen, so the two regions meet at rackRow.getY().
		wordRow.setDropListener(new TouchRegion((int) rackRow.getY(),
				GameView.screenWidth, GameView.screenHeight));
	}

	/**
	 * Picks the next word for the current word length and deals its letters
	 * between the word row and the rack row.
	 */
	static void startNextWord(DynamiteScreen screen) {
		// The first word keeps the level value of 1 set by reset(); each later word adds one.
		if (screen.roundCount != 0) {
			screen.levelCounter.setValue(screen.levelCounter.getTotal() + 1);
		}

		// how many letters of the word are given for this round
		if (screen.lengthIndex == 0) {
			// Three-letter words always give one letter.
			screen.givenLetters = 1;
		} else if (screen.lengthIndex == 1) {
			// lengthIndex reaches 1 at round 4, so round 4 gives 2 letters, rounds 5 to 7 give 1
			// and rounds 8 to 11 give none.
			screen.givenLetters = screen.roundCount == 4 ? 2
					: screen.roundCount <= 7 ? 1 : 0;
		} else if (screen.lengthIndex == 2) {
			// Index 2 runs from round 12: rounds 12 to 13 give 3, 14 to 15 give 2, 16 to 17 give
			// 1, later rounds none.
			screen.givenLetters = screen.roundCount <= 13 ? 3
					: screen.roundCount <= 15 ? 2
					: screen.roundCount <= 17 ? 1 : 0;
		} else {
			// Index 3 runs from round 24: rounds up to 26 give 3, up to 29 give 2, up to 36 give
			// 1, then none.
			screen.givenLetters = screen.roundCount <= 26 ? 3
					: screen.roundCount <= 29 ? 2
					: screen.roundCount <= 36 ? 1 : 0;
		}

		screen.words[screen.lengthIndex].setChars(GameFacade
				.getWordLetters(screen.words[screen.lengthIndex].length()));

		// retry a few times if the word is excluded or was used before
		for (screen.counter = 0; screen.counter < 5; screen.counter++) {
			// Up to five tries. addWord also records an accepted word in this length's history.
			// After five rejections the last word drawn is kept unchecked.
			if (GameFacade.letterPool.containsWord(screen.words[screen.lengthIndex])) {
				screen.words[screen.lengthIndex].setChars(GameFacade
						.getWordLetters(screen.words[screen.lengthIndex].length()));
			} else if (!screen.wordHistories[screen.lengthIndex]
					.addWord(screen.words[screen.lengthIndex].getChars())) {
				screen.words[screen.lengthIndex].setChars(GameFacade
						.getWordLetters(screen.words[screen.lengthIndex].length()));
			} else {
				// Forces the loop to end once a word is accepted.
				screen.counter = 5;
			}
		}

		screen.wrongCount = 0;
		screen.wordRow.removeTiles();
		screen.rackRow.removeTiles();
		screen.wordRow.setTargetCount(screen.words[screen.lengthIndex].length());
		screen.wordRow.typeChars(screen.words[screen.lengthIndex].getChars());
		screen.wordRow.lockTiles();

		// move the letters that are not given into the rack row
		screen.counter = screen.words[screen.lengthIndex].length()
				- screen.givenLetters;

		// Moves exactly length - givenLetters letters. A letter is forced out once the remaining
		// positions equal the letters still owed, otherwise a coin flip decides. Example: 5
		// letters with givenLetters 3 leaves 2 to move; if indexes 0 to 2 all fail the flip, indexes
		// 3 and 4 are forced.
		for (screen.loopIndex = 0; screen.loopIndex < screen.words[screen.lengthIndex]
				.length(); screen.loopIndex++) {
			if (screen.counter >= screen.words[screen.lengthIndex].length()
					- screen.loopIndex
					|| screen.random.nextInt(2) == 0) {
				screen.wordRow.resetTile(screen.loopIndex);
				screen.rackRow.typeChar(screen.words[screen.lengthIndex]
						.charAt(screen.loopIndex));
				screen.counter--;
			}

			if (screen.counter == 0) {
				break;
			}
		}

		// add random filler letters
		for (screen.loopIndex = 0; screen.loopIndex < 6 - screen.counter; screen.loopIndex++) {
			// counter is always 0 after the loop above, so exactly six filler letters are added to
			// the moved ones.
			screen.rackRow.typeChar(GameFacade.letterPool.randomLetter());
		}

		screen.rackRow.shuffleTilesAnimated();
	}

	/**
	 * Resets the screen for a new game.
	 */
	public final void reset() {
		active = true;
		wordRow.removeTiles();
		rackRow.removeTiles();
		wordPending = false;
		finished = false;
		gameOverFlash.deactivate();

		roundCount = 0;
		extraTurns = 2;
		lengthIndex = 0;
		wrongCount = 0;
		validWordCount = 0;
		invalidScore = 0;
		score = 0;

		// Endless games keep the countdown paused; timed games start from 60 seconds.
		if (endless) {
			countdown.setPaused(true);
		} else {
			countdown.setPaused(false);
			countdown.setSeconds(60);
			countdown.stopTimer();
		}

		startOverlay.activate();
		startOverlay.startAction();
		levelPopup.startAnimation(1);
		levelCounter.setValue(1);
		levelCounter.deactivate();
		counterSprite.deactivate();
	}

     @Override
	public final void onTick(int tick) {
		background.onTick(tick);
		bottomPanel.onTick(tick);
		scoreBar.onTick(tick);

		rackRow.onTick(tick);
		wordRow.onTick(tick);

		countdown.onTick(tick);
		levelCounter.onTick(tick);
		counterSprite.onTick(tick);

		shuffleButton.onTick(tick);
		submitButton.onTick(tick);
		gameOverFlash.onTick(tick);
		levelPopup.onTick(tick);
		startOverlay.onTick(tick);
          tileParticles.onTick(tick);
	}

	public final void setListener(TouchListener listener) {
		handler.setListener(listener);
	}

	@Override
	public final void onMessage(InputHandler inputHandler, int sceneId) {
		rackRow.attachTiles(inputHandler, sceneId);
		wordRow.attachTiles(inputHandler, sceneId);
		inputHandler.attachScene(startOverlay, sceneId);

		inputHandler.attachScene(shuffleButton, sceneId);
		inputHandler.attachScene(submitButton, sceneId);
	}

	public final void setEndless(boolean enabled) {
		this.endless = enabled;
	}

     @Override
	public final void onUpdate() {
		if (active) {
			GameActivity.bannerTimer.update();

			if (GameActivity.bannerTimer.isFired()) {
				// Sends message 22 once each time the shared frame timer fires.
				handler.dispatch(22);
				GameActivity.bannerTimer.cancel();
			}

			countdown.update();
			gameOverFlash.update();
			tileParticles.update();
			levelPopup.update();
			startOverlay.update();

			if (!finished) {
				rackRow.update();
				wordRow.update();

				// Timed mode ends when the countdown reaches zero or below; penalties in
				// submitWord can push it negative.
				if (!endless && countdown.getSeconds() <= 0) {
					startOverlay.deactivate();
					finished = true;

					timer.begin();
					gameOverFlash.restart();

					countdown.triggerDrop(45);
					// Records and stats are stored only here, once per finished timed game.
					GameFacade.checkRecord(1, levelCounter.getTotal());
					GameFacade.checkDynamiteProgress(levelCounter.getTotal(), validWordCount);

					GameView.playSound(R.raw.dynamite_grinding);
				}

				// Waits 1200 ms after a solved word before the next round. A lastWordTime of -1,
				// set by pause(), skips the wait after resuming.
				if (wordPending
						&& (SystemClock.elapsedRealtime() - lastWordTime > wordDelayMs || lastWordTime == -1)) {
					startOverlay.activate();

					levelPopup.startAnimation(levelCounter.getTotal() + 1);
					levelCounter.deactivate();
					counterSprite.deactivate();

					roundCount++;

					if (extraTurns > 0) {
						extraTurns--;
					}

					// Keeps lengthIndex within words: the word length goes up at rounds 4, 12
					// and 24 and stops at 6 letters.
					if (lengthIndex < words.length - 1) {
						if (roundCount == thresholdA || roundCount == thresholdB
								|| roundCount == thresholdC) {

							lengthIndex++;
							extraTurns = 3;
						}
					}

					wordPending = false;
				}
			} else {
				timer.update();

				if (timer.isFired()) {
					timer.cancel();
					handler.dispatch(20);
				}
			}
		}
	}

	public final void pause() {
		this.active = false;

		if (wordPending) {
			// Marks the pending word so the delay is skipped on resume.
			this.lastWordTime = -1;
		}

		if (endless) {
			countdown.setPaused(true);
		}
	}

	/**
	 * Shuffles the rack row tiles unless the game is over.
	 */
	public final void shuffleTiles() {
		if (!finished) {
			rackRow.shuffleTiles();
		}
	}

	/**
	 * The word currently selected is submitted for checking.
	 */
	public final void submitWord() {
		// ignore pressing enter while word is being moved or not completed
		if (!wordRow.hasMovableTile() && !rackRow.hasMovableTile() && !wordPending
				&& !finished && !levelPopup.isActive() && wordRow.isComplete()) {

			// Runs only when the word row is full and nothing is moving, pending, animating or
			// finished.
			if (GameFacade.checkInput(wordRow.buildWord())) {
				// valid word
				GameView.playSound(R.raw.correct_tone);

				if (GameFacade.debug) {
					Log.d(modeName, "******* The word '" + wordRow.buildWord()
							+ "' is VALID");
				}

				// Longer words pass a larger value to addCountUp: 6, 8, 10 or 12.
				if (lengthIndex == 0) {
					countdown.addCountUp(6);
				} else if (lengthIndex == 1) {
					countdown.addCountUp(8);
				} else if (lengthIndex == 2) {
					countdown.addCountUp(10);
				} else if (lengthIndex == 3) {
					countdown.addCountUp(12);
				}

				// Counts only words solved with no wrong attempt.
				if (wrongCount == 0) {
					validWordCount++;
				}

				// Adds the letters the player placed. Example: index 2 is a 5-letter word; with 3
				// letters given it scores 2.
				score += (lengthIndex + 3 - givenLetters);

				// clear the blocks
				wordRow.lockTiles();

				wordPending = true;
				lastWordTime = SystemClock.elapsedRealtime();
				rackRow.removeTiles();

				countdown.stopTimer();
			} else {
				// invalid word
				GameView.playSound(R.raw.dynamite_grinding);
				countdown.triggerDrop(20);

				wrongCount++;

				// subtract seconds for getting it wrong
				countdown.setSeconds(countdown.getSeconds() - 6);

				score += wordRow.lockCorrectLetters(words[lengthIndex].getChars());
				invalidScore += wordRow.returnLettersTo(rackRow);

				if (GameFacade.debug) {
					Log.d(modeName, "******* The word '" + wordRow.buildWord()
							+ "' is INVALID");
				}
			}
		}
	}

     public final int getLevel() {
		return levelCounter.getTotal();
	}

	public final String getCurrentWord() {
		return words[lengthIndex].toString();
	}

	public final int getAccuracy() {
		// Returns 100 when both totals are zero, which also avoids dividing by zero. Example:
		// score 30 and invalidScore 10 give 75. The result is truncated.
		return (score + invalidScore == 0) ? 100
				: (int) ((score * 1.0f) / (score + (invalidScore * 1.0f)) * 100);
	}

	public final void save() {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		BufferedOutputStream bos = null;

		// do not save if the game is already finished
		if (!finished) {
			// Writes must keep the same order and types as the reads in load().
			try {
				Log.d(modeName, "SAVING GAME DATA...");

				fos = GameView.context.openFileOutput(name, Context.MODE_PRIVATE);
				bos = new BufferedOutputStream(fos);
				oos = new ObjectOutputStream(bos);

				rackRow.snapTiles();
				wordRow.returnLettersTo(rackRow);

				oos.writeInt(levelCounter.getTotal());
				oos.writeInt(countdown.getSeconds());
				oos.writeInt(roundCount); // save round count
				oos.writeInt(extraTurns); // save extra turns
				oos.writeInt(invalidScore);
				oos.writeInt(score);
				oos.writeInt(validWordCount);
				oos.writeInt(wrongCount);
				oos.writeInt(givenLetters);
				oos.writeBoolean(endless);
				oos.writeUTF(wordRow.getSlotLetters());
				oos.writeUTF(rackRow.buildWord().toString());
				oos.writeInt(lengthIndex);
				// Written after lengthIndex so load() knows which word to fill.
				oos.writeUTF(words[lengthIndex].toString());
				// True means load() sets up a fresh word instead of restoring the word row.
				oos.writeBoolean(startOverlay.isVisible() || wordPending);

				oos.close();
				bos.close();
				fos.close();
			} catch (Throwable t) {
				// Any failure deletes the file so a partial save is never read back.
				GameView.context.deleteFile(name);

				Log.e(modeName, "error saving game data!");
			} finally {
				try {
					if (oos != null) {
						oos.close();
					}

					if (bos != null) {
						bos.close();
					}

					if (fos != null) {
						fos.close();
					}
				} catch (IOException ex) {
					Log.d(modeName, "IOException in cleanup");
				}
			}
		}
	}

	public final boolean load() {
		boolean loaded = false;

		FileInputStream fis = null;
		ObjectInputStream ois = null;
		BufferedInputStream bis = null;

		try {
			if (GameFacade.debug) {
				Log.d(modeName, "LOADING SAVED DATA...");
			}

			// A missing file is reported as "no save" without resetting the game.
			fis = GameView.context.openFileInput(name);
			bis = new BufferedInputStream(fis);
			ois = new ObjectInputStream(bis);

			levelCounter.setValue(ois.readInt());
			countdown.setSeconds(ois.readInt());
			roundCount = ois.readInt();
			extraTurns = ois.readInt();
			invalidScore = ois.readInt();
			score = ois.readInt();
			validWordCount = ois.readInt();
			wrongCount = ois.readInt();
			givenLetters = ois.readInt();
			endless = ois.readBoolean();

			// read the used word
			String usedWord = ois.readUTF();

			// read shuffled word
			rackRow.typeString(ois.readUTF());

			// start from the current level
			lengthIndex = ois.readInt();
			// An out-of-range saved index throws here and lands in the Throwable branch, which
			// deletes the save and resets.
			words[lengthIndex].setString(ois.readUTF());

			if (ois.readBoolean()) {
				wordRow.removeTiles();
				rackRow.removeTiles();

				startOverlay.activate();
				levelPopup.startAnimation(levelCounter.getTotal() + 1);
				levelCounter.deactivate();
				counterSprite.deactivate();
			} else {
				startOverlay.deactivate();
				levelPopup.deactivate();

				levelCounter.activate();
				counterSprite.activate();
				countdown.startTimer();

				// restore the used word
				wordRow.setTargetCount(words[lengthIndex].length());
				// The word row read earlier is applied only in this branch: its letters go back to
				// their slots, locked as when the word was dealt, and its spaces stay empty.
				wordRow.typeChars(words[lengthIndex].getChars());
				wordRow.lockTiles();
				for (loopIndex = 0; loopIndex < usedWord.length(); loopIndex++) {
					if (usedWord.charAt(loopIndex) == ' ') {
						wordRow.resetTile(loopIndex);
					}
				}
			}

			if (endless) {
				countdown.setPaused(true);
			}

			ois.close();
			bis.close();
			fis.close();

			loaded = true;
		} catch (FileNotFoundException fnfe) {
			loaded = false;

			if (GameFacade.debug) {
				Log.e(modeName, "no save exists...");
			}
		} catch (Throwable t) {
			// Unreadable save: delete it and start a fresh game.
			loaded = false;
			GameView.context.deleteFile(name);
			reset();

			if (GameFacade.debug) {
				Log.e(modeName, "error loading game data!");
			}
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}

				if (bis != null) {
					bis.close();
				}

				if (fis != null) {
					fis.close();
				}
			} catch (IOException ex) {
				if (GameFacade.debug) {
					Log.d(modeName, "IOException in cleanup");
				}
			}
		}

		return loaded;
	}

	public final boolean isNotEndless() {
		return !endless;
	}
}
