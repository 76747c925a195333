package com.lorbetra.demo.ticktocktext.achievement;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.android.nic.gameframework.base.ButtonActor;
import com.android.nic.gameframework.base.CharBuffer;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.ParticleEmitter2;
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
	int difficulty;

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
	int currentIndex;
	int loopIndex;

     private final String modeName = "Dynamite Mode";
	 private boolean endless;
     LetterTile selectedBoard = null;

	private TextureSprite titleSprite;
     private TextureSprite baseSprite;
     private TextureSprite boardSprite;
     TextureSprite counterSprite;
     private ButtonActor leftButton;
     private ButtonActor rightButton;

     private PulseSprite hintPanel;
     ParticleEmitter2 ticker;

     LetterGrid2 tileRack;
     TileShuffler wordBar;

     CharBuffer[] wheels;
     WordHistory[] wheelChecks;
     TimedPopup progress;
     TapSprite keyboard;

     TickCounter levelCounter;
     TickTockScene timer2;


	/**
	 * Builds the Dynamite Mode screen.
	 * 
	 * @param name
	 */
	public DynamiteScreen(String name) {
		super(name);

		// title
		titleSprite = new TextureSprite();
		titleSprite.setFlipped(true);
		titleSprite.priority = 0;
		titleSprite.setWidth(GameView.screenWidth);
		titleSprite.setHeight(GameView.screenHeight);
		titleSprite.setFrameSize(titleSprite.getWidth(),
				titleSprite.getHeight());
		GameView.drawSpriteAt(titleSprite, 106);

		// board
		boardSprite = new TextureSprite();
		boardSprite.setFlipped(true);
		GameView.drawSpriteAt(boardSprite, 67);

		// base
		baseSprite = new TextureSprite();
		baseSprite.setFlipped(true);
		GameView.drawSpriteAt(baseSprite, 46);

		// word bars
		wordBar = new TileShuffler(0);
		wordBar.alignFrame(51, 0);
		wordBar.toggleReversed();

		tileRack = new LetterGrid2();
		tileRack.alignFrame(50, 20);

		// timer label
		timer2 = new TickTockScene();
		timer2.resetTimer();

		// animated label buttons
		leftButton = new ButtonActor(0);
		leftButton.enableVibration();
		GameView.drawActor(leftButton, 47);

		rightButton = new ButtonActor(1);
		rightButton.enableVibration();
		GameView.drawActor(rightButton, 48);

		// counter
		counterSprite = new TextureSprite();
		counterSprite.priority = 3;
		counterSprite.setFlipped(true);
		GameView.drawSpriteAt(counterSprite, 60);

		levelCounter = new TickCounter();
		levelCounter.priority = 3;
		GameView.drawModel(levelCounter, 63);
		levelCounter.setVisible(false);

		// hint panel
		hintPanel = new PulseSprite(GameView.screenWidth, GameView.screenHeight);

		// setup word lengths, history trackers
		currentIndex = 0;
		wheels = new CharBuffer[4];
		wheelChecks = new WordHistory[wheels.length];

		for (loopIndex = 0; loopIndex < wheels.length; loopIndex++) {
			// Wheel i holds words of length i + 3, so indexes 0 to 3 cover 3- to 6-letter words;
			// wheelChecks keeps a per-length history under the same index.
			wheels[loopIndex] = new CharBuffer(loopIndex + 3);
			wheelChecks[loopIndex] = new WordHistory(loopIndex + 3);
		}

		// timed popups for new word choices
		progress = new TimedPopup();

		// touch overlay over the word bar
		keyboard = new TapSprite();
		keyboard.groupId = 2;
		keyboard.priority = 4;
		keyboard.setFlipped(true);
		keyboard.setFlip(true, false, false);
		keyboard.enable();
		GameView.drawSpriteAt(keyboard, 62);
		keyboard.setLayer(new PulseAction(400, 1.0f, 2));
		keyboard.deactivate();

		// set round counters
		roundCount = 0;
		currentIndex = 0;
		extraTurns = 2;

		// add all listeners
		wordBar.addListener(new TileClickListener(this));
		tileRack.addListener(new TileClickListener(this));

		keyboard.addListener(new EventListener2(this));
		leftButton.addListener(new EventListener2(this));
		rightButton.addListener(new EventListener2(this));

		// particle emitter
		if (GameView.isLandscape()) {
			ticker = new ParticleEmitter2(60, 60, 10, 3.0f);
		} else {
			ticker = new ParticleEmitter2(50, 50, 7, 3.0f);
			ticker.setBurstCount();
		}

		ticker.setLooping(0);
		GameView.drawSpriteAt(ticker, 130);
		ticker.toggleAdditive();
		ticker.priority = 5;
		ticker.setFriction();
		ticker.deactivate();

		// position all objects
		baseSprite.setPosition(0, GameView.screenHeight - baseSprite.getHeight());
		boardSprite.setCenterX(GameView.screenWidth / 2);
		boardSprite.setY(0);

		if (GameView.isLandscape()) {
			counterSprite.setPosition(20, 26);
			wordBar.setWidth(480);
			wordBar.setHeight(98);
			wordBar.setPosition(0, baseSprite.getY() + 128);

			tileRack.setWidth(440);
			tileRack.setHeight(90);
			tileRack.setPosition(20, baseSprite.getY() + 26);

			rightButton.setPosition(253, baseSprite.getY() + 238);
			leftButton.setPosition(37, baseSprite.getY() + 238);
		} else {
			counterSprite.setPosition(20, 17);
			wordBar.setWidth(320);
			wordBar.setHeight(66);
			wordBar.setPosition(0, baseSprite.getY() + 84);

			tileRack.setWidth(294);
			tileRack.setHeight(60);
			tileRack.setPosition(13, baseSprite.getY() + 18);

			rightButton.setPosition(168, baseSprite.getY() + 158);
			leftButton.setPosition(25, baseSprite.getY() + 158);
		}

		levelCounter.setX(counterSprite.getX() + counterSprite.getWidth() + 10);
		levelCounter.setCenterY(counterSprite.getY()
				+ counterSprite.getHeight() / 2);

		progress.setCenterX(GameView.screenWidth / 2);
		progress.setY(boardSprite.getY() + boardSprite.getHeight() + 10);

		keyboard.setWidth(GameView.screenWidth);
		keyboard.setHeight(wordBar.getHeight());
		keyboard.setPosition(0, wordBar.getY());

		// align the timer label
		timer2.setPosition(0, tileRack.getY() - timer2.getHeight());

		// position both word bars
		wordBar.layoutTiles();
		tileRack.layoutTiles();

		// set touch regions
		wordBar.setDragListener(new TouchRegion(0, GameView.screenWidth,
				(int) wordBar.getY()));
		// The word bar drags within y 0 up to its own top edge, the rack from that edge to the
		// bottom of the screen, so the two regions meet at wordBar.getY().
		tileRack.setDragListener(new TouchRegion((int) wordBar.getY(),
				GameView.screenWidth, GameView.screenHeight));
	}

	/**
	 * Picks the next word for the current word length and deals its letters
	 * between the rack and the word bar.
	 */
	static void startNextWord(DynamiteScreen screen) {
		// The first word keeps the level value of 1 set by reset(); each later word adds one.
		if (screen.roundCount != 0) {
			screen.levelCounter.setValue(screen.levelCounter.getTotal() + 1);
		}

		// how many letters of the word are given for this round
		if (screen.currentIndex == 0) {
			// Three-letter words always give one letter.
			screen.difficulty = 1;
		} else if (screen.currentIndex == 1) {
			// currentIndex reaches 1 at round 4, so round 4 gives 2 letters, rounds 5 to 7 give 1
			// and rounds 8 to 11 give none.
			screen.difficulty = screen.roundCount == 4 ? 2
					: screen.roundCount <= 7 ? 1 : 0;
		} else if (screen.currentIndex == 2) {
			// Index 2 runs from round 12: rounds 12 to 13 give 3, 14 to 15 give 2, 16 to 17 give
			// 1, later rounds none.
			screen.difficulty = screen.roundCount <= 13 ? 3
					: screen.roundCount <= 15 ? 2
					: screen.roundCount <= 17 ? 1 : 0;
		} else {
			// Index 3 runs from round 24: rounds up to 26 give 3, up to 29 give 2, up to 36 give
			// 1, then none.
			screen.difficulty = screen.roundCount <= 26 ? 3
					: screen.roundCount <= 29 ? 2
					: screen.roundCount <= 36 ? 1 : 0;
		}

		screen.wheels[screen.currentIndex].setChars(GameFacade
				.getWordLetters(screen.wheels[screen.currentIndex].length()));

		// retry a few times if the word is excluded or was used before
		for (screen.counter = 0; screen.counter < 5; screen.counter++) {
			// Up to five tries. addWord also records an accepted word in this length's history.
			// After five rejections the last word drawn is kept unchecked.
			if (GameFacade.clock.containsWord(screen.wheels[screen.currentIndex])) {
				screen.wheels[screen.currentIndex].setChars(GameFacade
						.getWordLetters(screen.wheels[screen.currentIndex].length()));
			} else if (!screen.wheelChecks[screen.currentIndex]
					.addWord(screen.wheels[screen.currentIndex].getChars())) {
				screen.wheels[screen.currentIndex].setChars(GameFacade
						.getWordLetters(screen.wheels[screen.currentIndex].length()));
			} else {
				// Forces the loop to end once a word is accepted.
				screen.counter = 5;
			}
		}

		screen.wrongCount = 0;
		screen.tileRack.refreshTiles();
		screen.wordBar.refreshTiles();
		screen.tileRack.setRowCount(screen.wheels[screen.currentIndex].length());
		screen.tileRack.typeChars(screen.wheels[screen.currentIndex].getChars());
		screen.tileRack.clearTiles();

		// move the letters that are not given into the word bar
		screen.counter = screen.wheels[screen.currentIndex].length()
				- screen.difficulty;

		// Moves exactly length - difficulty letters. A letter is forced out once the remaining
		// positions equal the letters still owed, otherwise a coin flip decides. Example: 5
		// letters with difficulty 3 leaves 2 to move; if indexes 0 to 2 all fail the flip, indexes
		// 3 and 4 are forced.
		for (screen.loopIndex = 0; screen.loopIndex < screen.wheels[screen.currentIndex]
				.length(); screen.loopIndex++) {
			if (screen.counter >= screen.wheels[screen.currentIndex].length()
					- screen.loopIndex
					|| screen.random.nextInt(2) == 0) {
				screen.tileRack.resetTile(screen.loopIndex);
				screen.wordBar.typeChar(screen.wheels[screen.currentIndex]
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
			screen.wordBar.typeChar(GameFacade.clock.randomLetter());
		}

		screen.wordBar.shuffleTilesAnimated();
	}

	/**
	 * Resets the screen for a new game.
	 */
	public final void reset() {
		active = true;
		tileRack.refreshTiles();
		wordBar.refreshTiles();
		wordPending = false;
		finished = false;
		hintPanel.deactivate();

		roundCount = 0;
		extraTurns = 2;
		currentIndex = 0;
		wrongCount = 0;
		validWordCount = 0;
		invalidScore = 0;
		score = 0;

		// Endless games keep the countdown paused; timed games start from 60 seconds.
		if (endless) {
			timer2.setPaused(true);
		} else {
			timer2.setPaused(false);
			timer2.setSeconds(60);
			timer2.stopTimer();
		}

		keyboard.activate();
		keyboard.addToRoot();
		progress.startAnimation(1);
		levelCounter.setValue(1);
		levelCounter.deactivate();
		counterSprite.deactivate();
	}

     @Override
	public final void onTick(int tick) {
		titleSprite.onTick(tick);
		baseSprite.onTick(tick);
		boardSprite.onTick(tick);

		wordBar.onTick(tick);
		tileRack.onTick(tick);

		timer2.onTick(tick);
		levelCounter.onTick(tick);
		counterSprite.onTick(tick);

		leftButton.onTick(tick);
		rightButton.onTick(tick);
		hintPanel.onTick(tick);
		progress.onTick(tick);
		keyboard.onTick(tick);
          ticker.onTick(tick);
	}

	public final void setListener(TouchListener listener) {
		handler.setListener(listener);
	}

	@Override
	public final void onMessage(InputHandler processor, int message) {
		wordBar.onMessage(processor, message);
		tileRack.onMessage(processor, message);
		processor.attachScene(keyboard, message);

		processor.attachScene(leftButton, message);
		processor.attachScene(rightButton, message);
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

			timer2.update();
			hintPanel.update();
			ticker.update();
			progress.update();
			keyboard.update();

			if (!finished) {
				wordBar.update();
				tileRack.update();

				// Timed mode ends when the countdown reaches zero or below; penalties in
				// submitWord can push it negative.
				if (!endless && timer2.getSeconds() <= 0) {
					keyboard.deactivate();
					finished = true;

					timer.begin();
					hintPanel.restart();

					timer2.triggerDrop(45);
					// Records and stats are stored only here, once per finished timed game.
					GameFacade.checkRecord(1, levelCounter.getTotal());
					GameFacade.setState(levelCounter.getTotal(), validWordCount);

					GameView.playSound(R.raw.dynamite_grinding);
				}

				// Waits 1200 ms after a solved word before the next round. A lastWordTime of -1,
				// set by pause(), skips the wait after resuming.
				if (wordPending
						&& (SystemClock.elapsedRealtime() - lastWordTime > wordDelayMs || lastWordTime == -1)) {
					keyboard.activate();

					progress.startAnimation(levelCounter.getTotal() + 1);
					levelCounter.deactivate();
					counterSprite.deactivate();

					roundCount++;

					if (extraTurns > 0) {
						extraTurns--;
					}

					// Keeps currentIndex within wheels: the word length goes up at rounds 4, 12
					// and 24 and stops at 6 letters.
					if (currentIndex < wheels.length - 1) {
						if (roundCount == thresholdA || roundCount == thresholdB
								|| roundCount == thresholdC) {

							currentIndex++;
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
			timer2.setPaused(true);
		}
	}

	/**
	 * Shuffles the word bar tiles unless the game is over.
	 */
	public final void startRound() {
		if (!finished) {
			wordBar.shuffleTiles();
		}
	}

	/**
	 * The word currently selected is submitted for checking.
	 */
	public final void submitWord() {
		// ignore pressing enter while word is being moved or not completed
		if (!tileRack.hasMovableTile() && !wordBar.hasMovableTile() && !wordPending
				&& !finished && !progress.isActive() && tileRack.isComplete()) {

			// Runs only when the rack is full and nothing is moving, pending, animating or
			// finished.
			if (GameFacade.checkInput(tileRack.buildAnswer())) {
				// valid word
				GameView.playSound(R.raw.correct_tone);

				if (GameFacade.highRes) {
					Log.d(modeName, "******* The word '" + tileRack.buildAnswer()
							+ "' is VALID");
				}

				// Longer words pass a larger value to delayReset: 6, 8, 10 or 12.
				if (currentIndex == 0) {
					timer2.delayReset(6);
				} else if (currentIndex == 1) {
					timer2.delayReset(8);
				} else if (currentIndex == 2) {
					timer2.delayReset(10);
				} else if (currentIndex == 3) {
					timer2.delayReset(12);
				}

				// Counts only words solved with no wrong attempt.
				if (wrongCount == 0) {
					validWordCount++;
				}

				// Adds the letters the player placed. Example: index 2 is a 5-letter word; with 3
				// letters given it scores 2.
				score += (currentIndex + 3 - difficulty);

				// clear the blocks
				tileRack.clearTiles();

				wordPending = true;
				lastWordTime = SystemClock.elapsedRealtime();
				wordBar.refreshTiles();

				timer2.stopTimer();
			} else {
				// invalid word
				GameView.playSound(R.raw.dynamite_grinding);
				timer2.triggerDrop(20);

				wrongCount++;

				// subtract seconds for getting it wrong
				timer2.setSeconds(timer2.getSeconds() - 6);

				score += tileRack.selectWord(wheels[currentIndex].getChars());
				invalidScore += tileRack.removeMatching(wordBar);

				if (GameFacade.highRes) {
					Log.d(modeName, "******* The word '" + tileRack.buildAnswer()
							+ "' is INVALID");
				}
			}
		}
	}

     public final int getLevel() {
		return levelCounter.getTotal();
	}

	public final String getCurrentWord() {
		return wheels[currentIndex].toString();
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

				wordBar.clearTileStates();
				tileRack.removeMatching(wordBar);

				oos.writeInt(levelCounter.getTotal());
				oos.writeInt(timer2.getSeconds());
				oos.writeInt(roundCount); // save round count
				oos.writeInt(extraTurns); // save extra turns
				oos.writeInt(invalidScore);
				oos.writeInt(score);
				oos.writeInt(validWordCount);
				oos.writeInt(wrongCount);
				oos.writeInt(difficulty);
				oos.writeBoolean(endless);
				oos.writeUTF(tileRack.getSlotLetters());
				oos.writeUTF(wordBar.buildAnswer().toString());
				oos.writeInt(currentIndex);
				// Written after currentIndex so load() knows which wheel to fill.
				oos.writeUTF(wheels[currentIndex].toString());
				// True means load() sets up a fresh word instead of restoring the rack.
				oos.writeBoolean(keyboard.isVisible() || wordPending);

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
			if (GameFacade.highRes) {
				Log.d(modeName, "LOADING SAVED DATA...");
			}

			// A missing file is reported as "no save" without resetting the game.
			fis = GameView.context.openFileInput(name);
			bis = new BufferedInputStream(fis);
			ois = new ObjectInputStream(bis);

			levelCounter.setValue(ois.readInt());
			timer2.setSeconds(ois.readInt());
			roundCount = ois.readInt();
			extraTurns = ois.readInt();
			invalidScore = ois.readInt();
			score = ois.readInt();
			validWordCount = ois.readInt();
			wrongCount = ois.readInt();
			difficulty = ois.readInt();
			endless = ois.readBoolean();

			// read the used word
			String usedWord = ois.readUTF();

			// read shuffled word
			wordBar.typeString(ois.readUTF());

			// start from the current level
			currentIndex = ois.readInt();
			// An out-of-range saved index throws here and lands in the Throwable branch, which
			// deletes the save and resets.
			wheels[currentIndex].setString(ois.readUTF());

			if (ois.readBoolean()) {
				tileRack.refreshTiles();
				wordBar.refreshTiles();

				keyboard.activate();
				progress.startAnimation(levelCounter.getTotal() + 1);
				levelCounter.deactivate();
				counterSprite.deactivate();
			} else {
				keyboard.deactivate();
				progress.deactivate();

				levelCounter.activate();
				counterSprite.activate();
				timer2.startTimer();

				// restore the used word
				tileRack.setRowCount(wheels[currentIndex].length());
				// The rack word read earlier is applied only in this branch: its letters go back to
				// their slots, locked as when the word was dealt, and its spaces stay empty.
				tileRack.typeChars(wheels[currentIndex].getChars());
				tileRack.clearTiles();
				for (loopIndex = 0; loopIndex < usedWord.length(); loopIndex++) {
					if (usedWord.charAt(loopIndex) == ' ') {
						tileRack.resetTile(loopIndex);
					}
				}
			}

			if (endless) {
				timer2.setPaused(true);
			}

			ois.close();
			bis.close();
			fis.close();

			loaded = true;
		} catch (FileNotFoundException fnfe) {
			loaded = false;

			if (GameFacade.highRes) {
				Log.e(modeName, "no save exists...");
			}
		} catch (Throwable t) {
			// Unreadable save: delete it and start a fresh game.
			loaded = false;
			GameView.context.deleteFile(name);
			reset();

			if (GameFacade.highRes) {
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
				if (GameFacade.highRes) {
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
