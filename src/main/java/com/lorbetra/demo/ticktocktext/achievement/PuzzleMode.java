package com.lorbetra.demo.ticktocktext.achievement;

import android.content.Context;
import android.util.Log;

import com.android.nic.gameframework.base.ButtonActor;
import com.android.nic.gameframework.base.CharBuffer;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.HoldTimer;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.ParticleEmitter2;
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
	private TickCounter titleLabel = new TickCounter();
	private TextureSprite backgroundSprite;
	private TextureSprite headerSprite;
	private TextureSprite footerSprite;
	LetterGrid board;
	private TextureSprite leftArrow;
	private TextureSprite rightArrow;
	ScoreCounter scoreCounter;

	ButtonActor primaryButton;
	ButtonActor secondaryButton;

	TapSprite menuPanel;
	ParticleEmitter2 effectEmitter;

	// game data
	CharBuffer puzzleSource;
	int letterIndex;
	int wordCount;
	int blankIndex;
	int rowIndex;
	char sentinelChar;
	char solutionLetter;
 	boolean hintsUsed;
	int revealLimit;

	// score data
	int attempts;

	// difficulty settings
	int difficulty;
	int gridSize;

	// timers
	private HoldTimer delayTimer;

	
	// ------------------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------------------
	
	public PuzzleMode(String name) 
	{
		super(name);

		titleLabel.setActive(true);
		GameView.drawModel(titleLabel, 63);

		backgroundSprite = new TextureSprite();
		backgroundSprite.setFlipped(true);
		backgroundSprite.priority = 0;
		backgroundSprite.setWidth(GameView.screenWidth);
		backgroundSprite.setHeight(GameView.screenHeight);
		backgroundSprite.setFrameSize(backgroundSprite.getWidth(), backgroundSprite.getHeight());
		GameView.drawSpriteAt(backgroundSprite, 106);

		headerSprite = new TextureSprite();
		headerSprite.setFlipped(true);
		GameView.drawSpriteAt(headerSprite, 67);

		footerSprite = new TextureSprite();
		footerSprite.setFlipped(true);
		GameView.drawSpriteAt(footerSprite, 99);

		board = new LetterGrid();
		board.showTiles();

		leftArrow = new TextureSprite();
		leftArrow.setFlip(false, false, true);
		leftArrow.setRotation(270.0f);
		GameView.drawSpriteAt(leftArrow, 102);

		rightArrow = new TextureSprite();
		rightArrow.priority = 0;
		rightArrow.setFlip(false, false, true);
		rightArrow.setRotation(90.0f);
		GameView.drawSpriteAt(rightArrow, 103);

		scoreCounter = new ScoreCounter();
		GameView.drawSpriteAt(scoreCounter, 101);

		primaryButton = new ButtonActor(1);
		primaryButton.enableVibration();
		GameView.drawActor(primaryButton, 48);

		secondaryButton = new ButtonActor(2);
		secondaryButton.enableVibration();
		secondaryButton.setFlags(true, false, false);
		GameView.drawActor(secondaryButton, 49);

		menuPanel = new TapSprite();
		menuPanel.groupId = 3;
		menuPanel.priority = 4;
		menuPanel.setFlipped(true);
		menuPanel.setFlip(true, false, false);
		menuPanel.enable();
		GameView.drawSpriteAt(menuPanel, 62);
		menuPanel.setLayer(new PulseAction(400, 1.0f, 2));

		primaryButton.addListener(new GameStateListener(this));
		secondaryButton.addListener(new GameStateListener(this));
		menuPanel.addListener(new GameStateListener(this));
		board.addListener(new SwapListener(this));

		difficulty = 0;
		gridSize = 3;
		sentinelChar = '[';

		delayTimer = new HoldTimer();
		delayTimer.setHoldThreshold(10000);
		timer.setHoldThreshold(2500);

		if (GameView.isLandscape())
		{
			effectEmitter = new ParticleEmitter2(0x3c, 0x3c, 10, 3.0f);
		}
		else
		{
			effectEmitter = new ParticleEmitter2(0x32, 0x32, 7, 3.0f);
			effectEmitter.setBurstCount();
		}
		effectEmitter.setLooping(0);
		GameView.drawSpriteAt(effectEmitter, 130);
		effectEmitter.toggleAdditive();
		effectEmitter.priority = 5;
		effectEmitter.deactivate();

		backgroundSprite.setPosition(0.0f, 0.0f);
		headerSprite.setCenterX(GameView.screenWidth / 2);
		headerSprite.setY(0.0f);
		footerSprite.setY(GameView.screenHeight - footerSprite.getHeight());

		titleLabel.setCenterX(GameView.screenWidth / 2);
		if (GameView.isLandscape())
		{
			// Board placement must come before the score counter, arrows and menu panel, because
			// their positions are computed from the board's bounds.
			board.setCenterY(GameView.screenHeight / 2 + 80);
			titleLabel.setY(24.0f);
			primaryButton.setPosition(253.0f, footerSprite.getY() + 12.0f);
			secondaryButton.setPosition(37.0f, footerSprite.getY() + 12.0f);
		}
		else
		{
			board.setCenterY(GameView.screenHeight / 2 + 50);
			titleLabel.setY(16.0f);
			primaryButton.setPosition(168.0f, footerSprite.getY() + 8.0f);
			secondaryButton.setPosition(25.0f, footerSprite.getY() + 8.0f);
		}
		scoreCounter.setCenterX(GameView.screenWidth / 2);
		// Places the score counter directly above the board.
		scoreCounter.setY(board.getY() - scoreCounter.getHeight());

		leftArrow.setCenterX(GameView.screenWidth / 2);
		leftArrow.setCenterY(board.getY() + board.getHeight() + leftArrow.getWidth() / 2);
		rightArrow.setCenterX(GameView.screenWidth / 2);
		rightArrow.setCenterY(board.getY() + board.getHeight() + rightArrow.getWidth() / 4);

		// The menu panel covers the board's area, centred on the screen.
		menuPanel.setWidth(board.getWidth());
		menuPanel.setHeight(board.getHeight());
		menuPanel.setCenter(GameView.screenWidth / 2, GameView.screenHeight / 2);
	}

	// ------------------------------------------------------------------------
	// game api
	// ------------------------------------------------------------------------

	// checks every row of the board; a blank tile is tried with each letter from 'Z' down to 'A'
	static void checkSolution(PuzzleMode mode)
	{
		if (!mode.board.hasPending() && !mode.finished)
		{
			mode.puzzleSource = mode.board.collectMatches();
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
						// last such row decides what typeLetter shows.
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
				// Record ids 2 to 6 match difficulties 0 to 4, the same ids hasOpenTile reads back
				// for the title label.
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
				GameFacade.setup(mode.difficulty, mode.attempts, mode.scoreCounter.getScore());
				// Starts the 2500 ms timer that onUpdate watches only while finished is true;
				// message 20 is posted when it fires.
				mode.timer.begin();
				mode.finished = true;
				mode.scoreCounter.pauseTimer();
				mode.board.typeLetter(mode.solutionLetter);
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
		mode.secondaryButton.setDead(false);
		mode.secondaryButton.setScale(1.0f, 1.0f, 1.0f);
		mode.primaryButton.setDead(false);
		mode.hasOpenTile();
		// hasOpenTile must run first, because the board is sized from the wordCount and gridSize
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
		// sentinelChar keeps whatever value it had before.
		if (mode.revealLimit > 0)
		{
			mode.sentinelChar = mode.board.pickRandomLetter();
		}
		mode.board.shuffle();
	}

	/**
	 * Applies the per-difficulty word count, word length and reveal limit. Out-of-range values,
	 * which load can read without clamping, fall to the difficulty 0 settings.
	 */
	final void hasOpenTile()
	{
		switch (difficulty)
		{
		case 0:
			titleLabel.setTime(GameFacade.getRecord(2).getBest());
			wordCount = 3;
			revealLimit = 1;
			gridSize = 3;
			break;
		case 1:
			titleLabel.setTime(GameFacade.getRecord(3).getBest());
			wordCount = 3;
			revealLimit = 1;
			gridSize = 4;
			break;
		case 2:
			titleLabel.setTime(GameFacade.getRecord(4).getBest());
			wordCount = 3;
			revealLimit = 1;
			gridSize = 5;
			break;
		case 3:
			titleLabel.setTime(GameFacade.getRecord(5).getBest());
			wordCount = 3;
			revealLimit = 1;
			gridSize = 6;
			break;
		case 4:
			titleLabel.setTime(GameFacade.getRecord(6).getBest());
			
			// The hardest level also disables and shrinks the secondary button.
			secondaryButton.setDead(true);
			secondaryButton.setScale(0.2f, 0.2f, 0.2f);
			wordCount = 3;
			revealLimit = 0;
			gridSize = 6;
			break;
		default:
			titleLabel.setTime(GameFacade.getRecord(2).getBest());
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
		delayTimer.setHoldThreshold(random.nextInt(10000) + 10000);
		delayTimer.begin();

		finished = false;
		secondaryButton.setScale(1.0f, 1.0f, 1.0f);
		// Both buttons start disabled while the menu panel is shown.
		secondaryButton.setDead(true);
		primaryButton.setDead(true);
		menuPanel.activate();
		menuPanel.addToRoot();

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
		primaryButton.onTick(elapsedMillis);
		secondaryButton.onTick(elapsedMillis);
		menuPanel.onTick(elapsedMillis);
		titleLabel.onTick(elapsedMillis);
		effectEmitter.onTick(elapsedMillis);
	}
	
	public final void addListener(TouchListener listener)
	{
		handler.setListener(listener);
	}

	@Override
	public final void onMessage(InputHandler index, int transform)
	{
		board.drawTiles(index, transform);

		index.attachScene(primaryButton, transform);
		index.attachScene(secondaryButton, transform);
		index.attachScene(menuPanel, transform);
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
			menuPanel.update();

			// restarts the randomized timer each time it fires
			delayTimer.update();
			if (delayTimer.isFired())
			{
				// Picks a fresh 10 to 20 second interval on every firing, so bonuses never fall on
				// a fixed rhythm.
				delayTimer.setHoldThreshold(random.nextInt(10000) + 10000);
				delayTimer.begin();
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
		menuPanel.deactivate();
		// Re-applies the settings for the current difficulty, including the title label value and
		// the secondary button state.
		hasOpenTile();
	}

	// saves game state to a private file
	public final void save()
	{
		// Nothing is written once the puzzle is finished or while the menu panel is visible.
		if (!finished && !menuPanel.isVisible())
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
				board.clearTiles();

				// write data
				oos.writeInt(scoreCounter.getScore());
				oos.writeInt(attempts);
				oos.writeInt(difficulty);
				oos.writeInt(board.getMatches());
				oos.writeChar(sentinelChar);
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
			if (GameFacade.highRes)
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
			board.setMatches(ois.readInt());
			sentinelChar = ois.readChar();
			String buffer = ois.readUTF();

			// apply data
			hasOpenTile();
			board.setRows(wordCount);
			board.resizeBoard(wordCount * gridSize);
			board.typeText(buffer);
			board.shuffle();
			menuPanel.deactivate();
			scoreCounter.resumeTimer();
			// Matches the button state startPuzzle and hasOpenTile give difficulty 4.
			secondaryButton.setDead(difficulty == 4);
			primaryButton.setDead(false);
			
			// clean up streams
			ois.close();
			bis.close();
			fis.close();
			return true;
		}
		catch (FileNotFoundException e)
		{
			if (GameFacade.highRes)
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
			if (GameFacade.highRes)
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
				if (GameFacade.highRes)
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
	
	public final int getMatches()
	{
		return board.getMatches();
	}

	public final int getAccuracy()
	{
		return board.getAccuracy();
	}
	
	public final boolean canUseHint()
	{
		// Hints exist only on difficulties 3 and 4, once per game; newGame resets hintsUsed.
		return (difficulty == 3 || difficulty == 4) && !hintsUsed;
	}
}
