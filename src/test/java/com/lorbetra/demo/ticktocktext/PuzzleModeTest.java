/*
 * Plays the puzzle mode by tapping tiles through GameHost and reading the LetterGrid's private
 * tiles and tilePos arrays by reflection. The first columnCount entries of tiles spell the
 * solution, with '[' for the blank, and the tile standing on each tilePos point is what the player
 * sees. setSlots rewrites the letters on the slots to force a failed or a successful check. The
 * puzzle and board fields are set by play and must be fetched again after a restart.
 */
package com.lorbetra.demo.ticktocktext;

import static com.lorbetra.demo.ticktocktext.GameHost.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.Particle;
import com.android.nic.gameframework.base.SpriteBase;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;
import com.lorbetra.demo.ticktocktext.achievement.LetterGrid;
import com.lorbetra.demo.ticktocktext.achievement.LetterTile;
import com.lorbetra.demo.ticktocktext.achievement.PuzzleMode;
import com.lorbetra.demo.ticktocktext.achievement.ScoreCounter;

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
		// In these tests, ratings 1, 2 and 4 give difficulties 0, 1 and 3.
		play(2);
		assertEquals(1, puzzle.getDifficulty());
		String solution = letters();
		assertEquals(12, solution.length());
		// Counts the '[' characters by comparing lengths: exactly one blank.
		assertEquals(1, solution.length() - solution.replace("[", "").length());

		int swaps = 0;
		// For each slot k, the k-th tile should stand there; if it doesn't, tapping it and then
		// the tile now on slot k swaps the two, and the loop waits for all motion to stop, because
		// at() compares positions.
		for (int k = 0; k < solution.length(); k++) {
			LetterTile want = tiles()[k];
			if (!want.isAt(slots()[k])) {
				host.tap(want);
				host.tap(at(k));
				swaps++;
				host.runUntil(() -> !moving(), 1000);
			}
		}
		assertEquals(swaps, puzzle.getSwapCount());
		// each swap: sound, vibration and a particle burst from each of the two tiles to the other
		assertTrue(swaps == 0 || shadowOf((SoundPool) field(field(GameView.class, "soundManager"), "soundPool")).wasResourcePlayed(R.raw.tile_swap)
				&& shadowOf((Vibrator) field(GameView.class, "vibrator")).getMilliseconds() == 50
				&& burstFrom(board.getCursorPosition()) && burstFrom(board.getLastPosition()));

		// Once the check succeeds, the results dialog opens within 4000 ms while scene 5 stays
		// current.
		host.tap((SpriteBase) field(puzzle, "checkButton"));
		assertTrue(host.runUntil(() -> host.activity.resultsDialog.isShowing(), 4000));
		assertEquals(5, GameView.getCurrentScene());
		// the clock stopped at the check, and its time is the record
		assertTrue(puzzle.getScore() > 0);
		assertEquals(puzzle.getScore(), GameFacade.getRecord(3).getBest());
		// After solving, no '[' is shown, because the blank has been given a letter.
		assertEquals(-1, shown().indexOf('['));
		assertEquals(host.activity.getString(R.string.tag_swaps) + " " + swaps,
				((TextView) host.activity.resultsDialog.findViewById(R.id.result_stat2)).getText().toString());
	}

	@Test
	public void aCheckNeedsAWordInEveryRowTriesTheBlankFromZAndKeepsTheLowerTime() {
		host.startToTitle();
		play(4);
		assertEquals(3, puzzle.getDifficulty());

		// Eighteen letters with no word in any row, so the check fails, counts one attempt and
		// does not finish the game.
		setSlots("[QQQQQQQQQQQQQQQQQ");
		host.tap((SpriteBase) field(puzzle, "checkButton"));
		assertEquals(1, field(puzzle, "attempts"));
		assertFalse(puzzle.isFinished());

		// Record 5 is set to 30 and the clock to 40, so the solve below is slower and record 5's
		// best stays 30.
		GameFacade.checkRecord(5, 30);
		((ScoreCounter) field(puzzle, "scoreCounter")).setScore(40);
		// With the blank first, the check tries letters for it starting from Z and settles on S,
		// giving SOCKET in the first row.
		setSlots("[OCKETPLANETSILVER");
		host.tap((SpriteBase) field(puzzle, "checkButton"));
		assertTrue(puzzle.isFinished());
		assertEquals("SOCKETPLANETSILVER", shown());
		assertEquals(30, GameFacade.getRecord(5).getBest());
		assertTrue(host.runUntil(() -> host.activity.resultsDialog.isShowing(), 4000));
		assertTrue(host.activity.resultsDialog.findViewById(R.id.btn_results_submit).isEnabled());
	}

	@Test
	public void theShownSolutionEndsTheGameAndBarsTheSubmit() {
		host.startToTitle();
		play(4);
		String solution = letters();
		char blank = (Character) field(puzzle, "missingLetter");

		// The solve button reveals the solution with the blank filled by missingLetter, and the
		// submit button is then disabled.
		host.tap((SpriteBase) field(puzzle, "solveButton"));
		host.runUntil(() -> !moving(), 1000);
		assertTrue(puzzle.isFinished());
		assertEquals(solution.replace('[', blank), shown());
		assertTrue(host.runUntil(() -> host.activity.resultsDialog.isShowing(), 4000));
		assertFalse(host.activity.resultsDialog.findViewById(R.id.btn_results_submit).isEnabled());
	}

	@Test
	public void anUnfinishedGameIsSavedOnPauseAndRestoredOnTheNextStart() {
		host.startToTitle();
		play(1);
		String solution = letters();
		String shown = shown();
		// Nine Q's give a failed check, making one attempt; restoring the shown letters and
		// swapping two tiles makes one swap.
		setSlots("QQQQQQQQQ");
		host.tap((SpriteBase) field(puzzle, "checkButton"));
		setSlots(shown);
		host.tap(tiles()[0]);
		host.tap(tiles()[1]);
		// Advancing time lets the clock count up before the restart.
		host.run(1000);
		int seconds = puzzle.getScore();
		// The restart re-enters scene 5, so puzzle and board are fetched again from the new host.
		host = host.restartTo(5);
		puzzle = host.activity.puzzleGameState;
		board = (LetterGrid) field(puzzle, "board");
		assertEquals(solution, letters());
		assertEquals(1, field(puzzle, "attempts"));
		assertEquals(1, puzzle.getSwapCount());
		assertEquals(0, puzzle.getDifficulty());
		// After the restart, the clock resumes from the saved time and is at most one second ahead
		// of it.
		assertTrue(puzzle.getScore() - seconds <= 1 && puzzle.getScore() >= seconds);
		setSlots("QQQQQQQQQ");
		host.tap((SpriteBase) field(puzzle, "checkButton"));
		assertEquals(2, field(puzzle, "attempts"));
	}

	/** Opens the puzzle start dialog, plays at the rating's difficulty and taps the start panel. */
	private void play(int rating) {
		GameActivity a = host.activity;
		a.openDialog(23);
		host.run(50);
		((RatingBar) a.puzzleStartDialog.findViewById(R.id.RatingBar01)).setRating(rating);
		((CheckBox) a.puzzleStartDialog.findViewById(R.id.chk_tutorial)).setChecked(false);
		a.puzzleStartDialog.findViewById(R.id.btn_puzzle_play).performClick();
		host.runUntil(() -> GameView.getCurrentScene() == 5 && !GameView.isSceneChanging(), 3000);
		puzzle = a.puzzleGameState;
		board = (LetterGrid) field(puzzle, "board");
		host.tap((SpriteBase) field(puzzle, "startOverlay"));
	}

	private LetterTile[] tiles() {
		return (LetterTile[]) field(board, "tiles");
	}

	private PointF[] slots() {
		return (PointF[]) field(board, "tilePos");
	}

	/** The tile standing on the slot. */
	private LetterTile at(int slot) {
		// Returns null when no visible tile stands on the slot, and setSlots would then throw.
		for (LetterTile t : tiles()) if (t.isVisible() && t.isAt(slots()[slot])) return t;
		return null;
	}

	/** Gives the tiles on the slots these letters, row after row. */
	private void setSlots(String letters) {
		// Each letter goes to slot k in order; letters longer than the slot count would throw.
		for (int k = 0; k < letters.length(); k++) at(k).setLetter(letters.charAt(k));
	}

	/** The tiles' letters in the board's order, the solution (read here: the board's own readers share counters with the game thread). */
	private String letters() {
		StringBuilder b = new StringBuilder();
		// columnCount is read again through reflection on each pass of the loop.
		for (int k = 0; k < (Integer) field(board, "columnCount"); k++) b.append(tiles()[k].getLetter());
		return b.toString();
	}

	/** The letters shown on the slots, row after row. */
	private String shown() {
		StringBuilder b = new StringBuilder();
		// For each slot, every visible tile on it is appended, so the result has one letter per
		// occupied slot.
		for (PointF p : slots()) for (LetterTile t : tiles()) if (t.isVisible() && t.isAt(p)) b.append(t.getLetter());
		return b.toString();
	}

	private boolean moving() {
		// An active tile that has not reached its target means a swap animation is still running.
		for (LetterTile t : tiles()) if (t.isActive() && !t.atTarget()) return true;
		return false;
	}

	/** A particle started at the point: spawned particles keep their start after they die. */
	private boolean burstFrom(PointF p) {
		// Matches start points by exact float equality, so a burst counts only if it began exactly
		// at p.
		for (Particle q : (Particle[]) field(field(puzzle, "effectEmitter"), "particles")) if (q.startX == p.x && q.startY == p.y) return true;
		return false;
	}
}
