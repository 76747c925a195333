package com.lorbetra.demo.ticktocktext;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.Sprite2;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;
import com.lorbetra.demo.ticktocktext.achievement.LetterGrid;
import com.lorbetra.demo.ticktocktext.achievement.LetterTile;
import com.lorbetra.demo.ticktocktext.achievement.PuzzleMode;
import com.lorbetra.demo.ticktocktext.achievement.ScoreCounter;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuzzleModeTest {
	private GameHost host = new GameHost();
	private PuzzleMode puzzle;
	private LetterGrid board;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void solvesABoardFromTheStartDialogToTheResults() {
		host.startToTitle();
		play(2);
		assertEquals(1, puzzle.getDifficulty());
		String solution = board.getLetters().toString();
		assertEquals(12, solution.length());
		assertEquals(1, solution.length() - solution.replace("[", "").length());

		int swaps = 0;
		for (int k = 0; k < solution.length(); k++) {
			LetterTile want = tiles()[k];
			if (!want.isAt(slots()[k])) {
				tap(want);
				tap(at(k));
				swaps++;
				host.runUntil(() -> !board.hasPending(), 1000);
			}
		}
		assertEquals(swaps, puzzle.getMatches());
		// each swap: sound, vibration and the particle bursts
		assertTrue(swaps == 0 || shadowOf((SoundPool) field(field(GameView.class, "soundManager"), "soundPool")).wasResourcePlayed(R.raw.tile_swap)
				&& shadowOf((Vibrator) field(GameView.class, "vibrator")).getMilliseconds() == 50
				&& ((Sprite2) field(puzzle, "effectEmitter")).isActive());

		tap((Sprite2) field(puzzle, "primaryButton"));
		assertTrue(host.runUntil(() -> host.activity.resultsDialog.isShowing(), 4000));
		assertEquals(5, GameView.getCurrentScene());
		// the clock stopped at the check, and its time is the record
		assertTrue(puzzle.getScore() > 0);
		assertEquals(puzzle.getScore(), GameFacade.getRecord(3).getBest());
		assertEquals(-1, board.collectMatches().indexOfOpenBracket());
		assertEquals(host.activity.getString(R.string.tag_swaps) + " " + swaps,
				((TextView) host.activity.resultsDialog.findViewById(R.id.result_stat2)).getText().toString());
	}

	@Test
	public void aCheckNeedsAWordInEveryRowTriesTheBlankFromZAndKeepsTheLowerTime() {
		host.startToTitle();
		play(4);
		assertEquals(3, puzzle.getDifficulty());

		setSlots("[QQQQQQQQQQQQQQQQQ");
		tap((Sprite2) field(puzzle, "primaryButton"));
		assertEquals(1, field(puzzle, "attempts"));
		assertFalse(puzzle.buildAnswer());

		GameFacade.checkRecord(5, 30);
		((ScoreCounter) field(puzzle, "scoreCounter")).setScore(40);
		setSlots("[OCKETPLANETSILVER");
		tap((Sprite2) field(puzzle, "primaryButton"));
		assertTrue(puzzle.buildAnswer());
		assertEquals("SOCKETPLANETSILVER", board.collectMatches().toString());
		assertEquals(30, GameFacade.getRecord(5).getBest());
		assertTrue(host.runUntil(() -> host.activity.resultsDialog.isShowing(), 4000));
		assertTrue(host.activity.resultsDialog.findViewById(R.id.btn_results_submit).isEnabled());
	}

	@Test
	public void theShownSolutionEndsTheGameAndBarsTheSubmit() {
		host.startToTitle();
		play(4);
		String solution = board.getLetters().toString();
		char blank = (Character) field(puzzle, "sentinelChar");

		tap((Sprite2) field(puzzle, "secondaryButton"));
		host.runUntil(() -> !board.hasPending(), 1000);
		assertTrue(puzzle.buildAnswer());
		assertEquals(solution.replace('[', blank), board.collectMatches().toString());
		assertTrue(host.runUntil(() -> host.activity.resultsDialog.isShowing(), 4000));
		assertFalse(host.activity.resultsDialog.findViewById(R.id.btn_results_submit).isEnabled());
	}

	@Test
	public void anUnfinishedGameIsSavedOnPauseAndRestoredOnTheNextStart() {
		host.startToTitle();
		play(1);
		String solution = board.getLetters().toString();
		String shown = board.collectMatches().toString();
		setSlots("QQQQQQQQQ");
		tap((Sprite2) field(puzzle, "primaryButton"));
		setSlots(shown);
		tap(tiles()[0]);
		tap(tiles()[1]);
		host.run(1000);
		int seconds = puzzle.getScore();
		host.stop();

		host = new GameHost();
		host.start();
		assertTrue(host.runUntil(() -> GameView.getCurrentScene() == 5 && !GameView.isSceneReady(), 20000));
		puzzle = host.activity.puzzleGameState;
		board = (LetterGrid) field(puzzle, "board");
		assertEquals(solution, board.getLetters().toString());
		assertEquals(1, field(puzzle, "attempts"));
		assertEquals(1, puzzle.getMatches());
		assertEquals(0, puzzle.getDifficulty());
		assertTrue(puzzle.getScore() - seconds <= 1 && puzzle.getScore() >= seconds);
		setSlots("QQQQQQQQQ");
		tap((Sprite2) field(puzzle, "primaryButton"));
		assertEquals(2, field(puzzle, "attempts"));
	}

	/** Opens the puzzle start dialog, plays at the rating's difficulty and taps the start panel. */
	private void play(int rating) {
		GameActivity a = host.activity;
		a.showScene(23);
		host.run(50);
		((RatingBar) a.puzzleStartDialog.findViewById(R.id.RatingBar01)).setRating(rating);
		((CheckBox) a.puzzleStartDialog.findViewById(R.id.chk_tutorial)).setChecked(false);
		a.puzzleStartDialog.findViewById(R.id.btn_puzzle_play).performClick();
		host.runUntil(() -> GameView.getCurrentScene() == 5 && !GameView.isSceneReady(), 3000);
		puzzle = a.puzzleGameState;
		board = (LetterGrid) field(puzzle, "board");
		tap((Sprite2) field(puzzle, "menuPanel"));
	}

	private void tap(Sprite2 s) {
		host.tap(s.getX() + s.getWidth() / 2f, s.getY() + s.getHeight() / 2f);
	}

	private LetterTile[] tiles() {
		return (LetterTile[]) field(board, "tiles");
	}

	private PointF[] slots() {
		return (PointF[]) field(board, "tilePos");
	}

	/** The tile standing on the slot. */
	private LetterTile at(int slot) {
		for (LetterTile t : tiles()) if (t.isVisible() && t.isAt(slots()[slot])) return t;
		return null;
	}

	/** Gives the tiles on the slots these letters, row after row. */
	private void setSlots(String letters) {
		for (int k = 0; k < letters.length(); k++) at(k).setLetter(letters.charAt(k));
	}

	private static Object field(Object owner, String name) {
		Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner instanceof Class ? null : owner);
			} catch (NoSuchFieldException e) {
				// try the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException(name);
	}
}
