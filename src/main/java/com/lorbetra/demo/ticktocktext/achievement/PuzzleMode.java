package com.lorbetra.demo.ticktocktext.achievement;

import android.content.Context;
import android.util.Log;

import com.android.nic.gameframework.base.ButtonActor;
import com.android.nic.gameframework.base.CharBuffer;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.HoldTimer;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.HomingEmitter;
import com.android.nic.gameframework.base.PulseAction;
import com.android.nic.gameframework.base.TapSprite;
import com.android.nic.gameframework.base.TextureSprite;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.GameActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class PuzzleMode extends BoardScreen
{
	// ------------------------------------------------------------------------
	// fields
	// ------------------------------------------------------------------------

	// logging
	private final String logTag = "Puzzle Mode";

	// scene elements
	private TickCounter bestTimeLabel = new TickCounter();
	private TextureSprite backgroundSprite;
	private TextureSprite headerSprite;
	private TextureSprite footerSprite;
	LetterGrid board;
	private TextureSprite leftArrow;
	private TextureSprite rightArrow;
	ScoreCounter scoreCounter;

	ButtonActor checkButton;
	ButtonActor solveButton;

	TapSprite startOverlay;
	HomingEmitter effectEmitter;

	// game data
	CharBuffer puzzleSource;
	int letterIndex;
	int wordCount;
	int blankIndex;
	int rowIndex;
	char missingLetter;
	char solutionLetter;
 	boolean hintsUsed;
	int revealLimit;

	// score data
	int attempts;

	// difficulty settings
	int difficulty;
	int gridSize;

	// timers
	private HoldTimer bonusTimer;

	
	// ------------------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------------------
	
	public PuzzleMode(String name) 
	{
		super(name);

		bestTimeLabel.setActive(true);
		GameView.applyFrame(bestTimeLabel, 63);

		backgroundSprite = new TextureSprite();
		backgroundSprite.setCropped(true);
		backgroundSprite.priority = 0;
		backgroundSprite.setWidth(GameView.screenWidth);
		backgroundSprite.setHeight(GameView.screenHeight);
		backgroundSprite.setFrameSize(backgroundSprite.getWidth(), backgroundSprite.getHeight());
		GameView.applyFrame(backgroundSprite, 106);

		headerSprite = new TextureSprite();
		headerSprite.setCropped(true);
		GameView.applyFrame(headerSprite, 67);

		footerSprite = new TextureSprite();
		footerSprite.setCropped(true);
		GameView.applyFrame(footerSprite, 99);

		board = new LetterGrid();
		board.showTiles();

		leftArrow = new TextureSprite();
		leftArrow.setFlags(false, false, true);
		leftArrow.setRotation(270.0f);
		GameView.applyFrame(leftArrow, 102);

		rightArrow = new TextureSprite();
		rightArrow.priority = 0;
		rightArrow.setFlags(false, false, true);
		rightArrow.setRotation(90.0f);
		GameView.applyFrame(rightArrow, 103);

		scoreCounter = new ScoreCounter();
		GameView.applyFrame(scoreCounter, 101);

		checkButton = new ButtonActor(1);
		checkButton.enableVibration();
		GameView.applyFrame(checkButton, 48);

		solveButton = new ButtonActor(2);
		solveButton.enableVibration();
		solveButton.setFlags(true, false, false);
		GameView.applyFrame(solveButton, 49);

		startOverlay = new TapSprite();
		startOverlay.groupId = 3;
		startOverlay.priority = 4;
		startOverlay.setCropped(true);
		startOverlay.setFlags(true, false, false);
		startOverlay.enable();
		GameView.applyFrame(startOverlay, 62);
		startOverlay.setAction(new PulseAction(400, 1.0f, 2));

		checkButton.addListener(new GameStateListener(this));
		solveButton.addListener(new GameStateListener(this));
		startOverlay.addListener(new GameStateListener(this));
		board.addListener(new SwapListener(this));

		difficulty = 0;
		gridSize = 3;
		missingLetter = '[';

		bonusTimer = new HoldTimer();
		bonusTimer.setHoldThreshold(10000);
		timer.setHoldThreshold(2500);

		if (GameView.isLargeScreen())
		{
			effectEmitter = new HomingEmitter(0x3c, 0x3c, 10, 3.0f);
		}
		else
		{
			effectEmitter = new HomingEmitter(0x32, 0x32, 7, 3.0f);
			effectEmitter.setLateTurn();
		}
		effectEmitter.setEmitInterval(0);
		GameView.applyFrame(effectEmitter, 130);
		effectEmitter.toggleAdditive();
		effectEmitter.priority = 5;
		effectEmitter.deactivate();

		backgroundSprite.setPosition(0.0f, 0.0f);
		headerSprite.setCenterX(GameView.screenWidth / 2);
		headerSprite.setY(0.0f);
		footerSprite.setY(GameView.screenHeight - footerSprite.getHeight());

		bestTimeLabel.setCenterX(GameView.screenWidth / 2);
		if (GameView.isLargeScreen())
		{
			// Board placement must come before the score counter, arrows and start overlay, because
			// their positions are computed from the board's bounds.
			board.setCenterY(GameView.screenHeight / 2 + 80);
			bestTimeLabel.setY(24.0f);
			checkButton.setPosition(253.0f, footerSprite.getY() + 12.0f);
			solveButton.setPosition(37.0f, footerSprite.getY() + 12.0f);
		}
		else
		{
			board.setCenterY(GameView.screenHeight / 2 + 50);
			bestTimeLabel.setY(16.0f);
			checkButton.setPosition(168.0f, footerSprite.getY() + 8.0f);
			solveButton.setPosition(25.0f, footerSprite.getY() + 8.0f);
		}
		scoreCounter.setCenterX(GameView.screenWidth / 2);
		// Places the score counter directly above the board.
		scoreCounter.setY(board.getY() - scoreCounter.getHeight());

		leftArrow.setCenterX(GameView.screenWidth / 2);
		leftArrow.setCenterY(board.getY() + board.getHeight() + leftArrow.getWidth() / 2);
		rightArrow.setCenterX(GameView.screenWidth / 2);
		rightArrow.setCenterY(board.getY() + board.getHeight() + rightArrow.getWidth() / 4);

		// The start overlay covers the board's area, centred on the screen.
		startOverlay.setWidth(board.getWidth());
		startOverlay.setHeight(board.getHeight());
		startOverlay.setCenter(GameView.screenWidth / 2, GameView.screenHeight / 2);
	}

	// ------------------------------------------------------------------------
	// game api
	// ------------------------------------------------------------------------

	// checks every row of the board; a blank tile is tried with each letter from 'Z' down to 'A'
	static void checkSolution(PuzzleMode mode)
	{
		if (!mode.board.hasPending() && !mode.finished)
		{
			mode.puzzleSource = mode.board.buildWord();
			CharBuffer source = mode.puzzleSource;
			// Each row is an equal slice of the tile buffer, so the buffer length must be a
			// multiple of wordCount, and wordCount must be nonzero. For example, with 3 words of
			// gridSize 4 the buffer has 12 chars, wordLength is 4, and row 1 covers chars 4 to 7.
			int wordLength = mode.puzzleSource.length() / mode.wordCount;
			CharBuffer word = new CharBuffer(wordLength);
			boolean solved = true;

			// rowIndex, letterIndex and blankIndex are fields, not locals, so they keep the last
			// values reached after this check returns.
			mode.rowIndex = 0;
			rows:
			while (mode.rowIndex < mode.wordCount)
			{
				word.copyRange(source.getChars(), mode.rowIndex * wordLength, (mode.rowIndex + 1) * wordLength);
				mode.blankIndex = word.indexOfOpenBracket();
				if (mode.blankIndex != -1)
				{
					mode.letterIndex = 0;
					while (mode.letterIndex < 26)
					{
						// Tries letters from 'Z' down to 'A' and keeps the first one that forms a
						// word. solutionLetter is overwritten by each row that has a blank, so the
						// last such row decides what fillWildcard shows.
						word.setCharAt(mode.blankIndex, (char) ('Z' - mode.letterIndex));
						if (GameFacade.checkInput(word))
						{
							mode.solutionLetter = (char) ('Z' - mode.letterIndex);
							break;
						}
						// Reaching 'A' (index 25) with no valid word fails the whole board
						// immediately, and the rows after it are not checked.
						if (mode.letterIndex == 25)
						{
							solved = false;
							break rows;
						}
						mode.letterIndex++;
					}
				}
				else if (!GameFacade.checkInput(word))
				{
					solved = false;
					break;
				}
				mode.rowIndex++;
			}

			if (solved)
			{
				// Record ids 2 to 6 match difficulties 0 to 4, the same ids applyDifficulty reads back
				// for the best time label.
				if (mode.difficulty == 0)
				{
					GameFacade.checkRecord(2, mode.scoreCounter.getScore());
				}
				else if (mode.difficulty == 1)
				{
					GameFacade.checkRecord(3, mode.scoreCounter.getScore());
				}
				else if (mode.difficulty == 2)
				{
					GameFacade.checkRecord(4, mode.scoreCounter.getScore());
				}
				else if (mode.difficulty == 3)
				{
					GameFacade.checkRecord(5, mode.scoreCounter.getScore());
				}
				else
				{
					GameFacade.checkRecord(6, mode.scoreCounter.getScore());
				}
				GameFacade.checkPuzzleProgress(mode.difficulty, mode.attempts, mode.scoreCounter.getScore());
				// Starts the 2500 ms timer that onUpdate watches only while finished is true;
				// message 20 is posted when it fires.
				mode.timer.begin();
				mode.finished = true;
				mode.scoreCounter.pauseTimer();
				mode.board.fillWildcard(mode.solutionLetter);
				mode.board.lockTiles();
				GameView.vibrate(100L);
				return;
			}
			// Each failed check on an idle, unfinished board counts as one attempt.
			mode.attempts++;
		}
	}

	static void setHintUsed(PuzzleMode mode)
	{
		mode.hintsUsed = true;
	}

	// fills the board with new random words for the current difficulty
	static void startPuzzle(PuzzleMode mode)
	{
		mode.solveButton.setDead(false);
		mode.solveButton.setScale(1.0f, 1.0f, 1.0f);
		mode.checkButton.setDead(false);
		mode.applyDifficulty();
		// applyDifficulty must run first, because the board is sized from the wordCount and gridSize
		// it sets. For example, 3 words of gridSize 5 give 15 tiles.
		mode.board.reset();
		mode.board.setRows(mode.wordCount);
		mode.board.resizeBoard(mode.wordCount * mode.gridSize);
		mode.rowIndex = 0;
		while (mode.rowIndex < mode.wordCount)
		{
			mode.board.typeChars(GameFacade.getWordLetters(mode.gridSize));
			mode.rowIndex++;
		}
		// The missing letter is taken before shuffle. At difficulty 4 revealLimit is 0, so
		// missingLetter keeps whatever value it had before.
		if (mode.revealLimit > 0)
		{
			mode.missingLetter = mode.board.takeRandomLetter();
		}
		mode.board.shuffle();
	}

	/**
	 * Applies the per-difficulty word count, word length and reveal limit. Out-of-range values,
	 * which load can read without clamping, fall to the difficulty 0 settings.
	 */
	final void applyDifficulty()
	{
		switch (difficulty)
		{
		case 0:
			bestTimeLabel.setTime(GameFacade.getRecord(2).getBest());
			wordCount = 3;
			revealLimit = 1;
			gridSize = 3;
			break;
		case 1:
			bestTimeLabel.setTime(GameFacade.getRecord(3).getBest());
			wordCount = 3;
			revealLimit = 1;
			gridSize = 4;
			break;
		case 2:
			bestTimeLabel.setTime(GameFacade.getRecord(4).getBest());
			wordCount = 3;
			revealLimit = 1;
			gridSize = 5;
			break;
		case 3:
			bestTimeLabel.setTime(GameFacade.getRecord(5).getBest());
			wordCount = 3;
			revealLimit = 1;
			gridSize = 6;
			break;
		case 4:
			bestTimeLabel.setTime(GameFacade.getRecord(6).getBest());
			
			// The hardest level also disables and shrinks the solve button.
			solveButton.setDead(true);
			solveButton.setScale(0.2f, 0.2f, 0.2f);
			wordCount = 3;
			revealLimit = 0;
			gridSize = 6;
			break;
		default:
			bestTimeLabel.setTime(GameFacade.getRecord(2).getBest());
			wordCount = 3;
			revealLimit = 1;
			gridSize = 3;
			break;
		}
	}

	public final void newGame()
	{
		active = true;

		board.reset();
		board.layoutBoard();

		// Randomised interval: nextInt(10000) gives 0 to 9999, so the threshold is 10000 to 19999
		// ms.
		bonusTimer.setHoldThreshold(random.nextInt(10000) + 10000);
		bonusTimer.begin();

		finished = false;
		solveButton.setScale(1.0f, 1.0f, 1.0f);
		// Both buttons start disabled while the start overlay is shown.
		solveButton.setDead(true);
		checkButton.setDead(true);
		startOverlay.activate();
		startOverlay.startAction();

		scoreCounter.reset();
		attempts = 0;
		hintsUsed = false;
	}

	
	// ------------------------------------------------------------------------
	// thread logic
	// ------------------------------------------------------------------------

	@Override
	public final void onTick(int elapsedMillis)
	{
		backgroundSprite.onTick(elapsedMillis);
		rightArrow.onTick(elapsedMillis);
		leftArrow.onTick(elapsedMillis);
		scoreCounter.onTick(elapsedMillis);
		board.onTick(elapsedMillis);
		headerSprite.onTick(elapsedMillis);
		footerSprite.onTick(elapsedMillis);
		checkButton.onTick(elapsedMillis);
		solveButton.onTick(elapsedMillis);
		startOverlay.onTick(elapsedMillis);
		bestTimeLabel.onTick(elapsedMillis);
		effectEmitter.onTick(elapsedMillis);
	}
	
	public final void addListener(TouchListener listener)
	{
		handler.setListener(listener);
	}

	@Override
	public final void onMessage(InputHandler inputHandler, int sceneId)
	{
		board.attachTiles(inputHandler, sceneId);

		inputHandler.attachScene(checkButton, sceneId);
		inputHandler.attachScene(solveButton, sceneId);
		inputHandler.attachScene(startOverlay, sceneId);
	}

	// main logic update step
	@Override
	public final void onUpdate()
	{
		if (active)
		{
			GameActivity.bannerTimer.update();
			if (GameActivity.bannerTimer.isFired())
			{
				handler.dispatch(22);
				GameActivity.bannerTimer.cancel();
			}

			scoreCounter.update();
			board.update();
			effectEmitter.update();
			startOverlay.update();

			// restarts the randomized timer each time it fires
			bonusTimer.update();
			if (bonusTimer.isFired())
			{
				// Picks a fresh 10 to 20 second interval on every firing, so bonuses never fall on
				// a fixed rhythm.
				bonusTimer.setHoldThreshold(random.nextInt(10000) + 10000);
				bonusTimer.begin();
				scoreCounter.startBonus();
			}

			// once the puzzle is finished, post a message when the timer fires
			if (finished)
			{
				timer.update();
				if (timer.isFired())
				{
					timer.cancel();
					handler.dispatch(20);
				}
			}
		}
	}


	// ------------------------------------------------------------------------
	// getters and setters
	// ------------------------------------------------------------------------

	public final void setDifficulty(int level)
	{
		// Anything outside 0 to 4 becomes 0 rather than being rejected.
		if (level >= 0 && level <= 4)
		{
			this.difficulty = level;
		}
		else
		{
			this.difficulty = 0;
		}
	}


	// ------------------------------------------------------------------------
	// state
	// ------------------------------------------------------------------------

	// turns off game logic
	public final void stop()
	{
		active = false;
		startOverlay.deactivate();
		// Re-applies the settings for the current difficulty, including the best time label value and
		// the solve button state.
		applyDifficulty();
	}

	// saves game state to a private file
	public final void save()
	{
		// Nothing is written once the puzzle is finished or while the start overlay is visible.
		if (!finished && !startOverlay.isVisible())
		{
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			ObjectOutputStream oos = null;
			try
			{
				Log.d(logTag, "SAVING GAME DATA...");

				// get output streams
				fos = GameView.context.openFileOutput(name, Context.MODE_PRIVATE);
				bos = new BufferedOutputStream(fos);
				oos = new ObjectOutputStream(bos);

				// prepare data
				board.snapTiles();

				// write data
				oos.writeInt(scoreCounter.getScore());
				oos.writeInt(attempts);
				oos.writeInt(difficulty);
				oos.writeInt(board.getSwapCount());
				oos.writeChar(missingLetter);
				oos.writeUTF(board.getLetters().toString());

				// clean up streams
				oos.close();
				bos.close();
				fos.close();
			}
			catch (Throwable t)
			{
				// Any failure removes the file, so a partly written save is never loaded.
				GameView.context.deleteFile(name);
				Log.e(logTag, "error saving game data!");
			}
			finally
			{
				// release streams
				try
				{
					if (oos != null)
					{
						oos.close();
					}
					if (bos != null)
					{
						bos.close();
					}
					if (fos != null)
					{
						fos.close();
					}
				}
				catch (IOException e)
				{
					Log.d(logTag, "IOException in cleanup");
				}
			}
		}
	}

	// resumes game state from a private file
	public final boolean load()
	{
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		ObjectInputStream ois = null;
		try
		{
			if (GameFacade.debug)
			{
				Log.d(logTag, "LOADING SAVED DATA...");
			}

			// get input streams
			fis = GameView.context.openFileInput(name);
			bis = new BufferedInputStream(fis);
			ois = new ObjectInputStream(bis);

			board.reset();

			// read in data
			scoreCounter.setScore(ois.readInt());
			attempts = ois.readInt();
			difficulty = ois.readInt();
			board.setSwapCount(ois.readInt());
			missingLetter = ois.readChar();
			String buffer = ois.readUTF();

			// apply data
			applyDifficulty();
			board.setRows(wordCount);
			board.resizeBoard(wordCount * gridSize);
			board.typeText(buffer);
			board.shuffle();
			startOverlay.deactivate();
			scoreCounter.resumeTimer();
			// Matches the button state startPuzzle and applyDifficulty give difficulty 4.
			solveButton.setDead(difficulty == 4);
			checkButton.setDead(false);
			
			// clean up streams
			ois.close();
			bis.close();
			fis.close();
			return true;
		}
		catch (FileNotFoundException e)
		{
			if (GameFacade.debug)
			{
				Log.e(logTag, "no save exists...");
			}
			// A missing save leaves the current state untouched and only reports false.
			return false;
		}
		catch (Throwable t)
		{
			// A corrupt save may have already changed score and board fields, so the file is
			// deleted and a fresh game is started.
			GameView.context.deleteFile(name);
			newGame();
			if (GameFacade.debug)
			{
				Log.e(logTag, "error loading game data!");
			}
			return false;
		}
		finally
		{
			// release streams
			try
			{
				if (ois != null)
				{
					ois.close();
				}
				if (bis != null)
				{
					bis.close();
				}
				if (fis != null)
				{
					fis.close();
				}
			}
			catch (IOException e)
			{
				if (GameFacade.debug)
				{
					Log.d(logTag, "IOException in cleanup");
				}
			}
		}
	}

	public final int getDifficulty()
	{
		return difficulty;
	}
	
	public final String getScoreText()
	{
		return scoreCounter.getScoreText();
	}
	
	public final int getScore()
	{
		return scoreCounter.getScore();
	}
	
	public final int getSwapCount()
	{
		return board.getSwapCount();
	}

	public final int getAccuracy()
	{
		return board.getAccuracy();
	}
	
	public final boolean canSubmit()
	{
		// Only difficulties 3 and 4 are submitted, and only without a hint; newGame resets hintsUsed.
		return (difficulty == 3 || difficulty == 4) && !hintsUsed;
	}
}
