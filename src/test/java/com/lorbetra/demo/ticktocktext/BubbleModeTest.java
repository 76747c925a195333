package com.lorbetra.demo.ticktocktext;

import static com.lorbetra.demo.ticktocktext.GameHost.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.nic.gameframework.base.CharBuffer;
import com.android.nic.gameframework.base.GameView;
import com.lorbetra.demo.ticktocktext.achievement.BubbleModeScene;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;
import com.lorbetra.demo.ticktocktext.achievement.LetterBoard;
import com.lorbetra.demo.ticktocktext.achievement.BubbleTile;
import com.lorbetra.demo.ticktocktext.achievement.ScoreGauge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bubble mode (scene 7), played through the board's own touch handling. The board is set through its
 * load path (column-major: letter k is column k / 5, row k % 5), so no test rests on random letters.
 */
@RunWith(RobolectricTestRunner.class)
public class BubbleModeTest {
	// Columns: CATSO / REDIN / HAPEN / [UIZT / XQZLB
	private static final String LETTERS = "CATSOREDINHAPEN[UIZTXQZLB";
	private GameHost host = new GameHost();
	private BubbleModeScene scene;
	private LetterBoard board;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void wordsRefillTheGaugeUntilItEmptiesIntoTheResults() {
		play(false, "BYOGBYOGBYOGBYOGBYOGBYOGB");
		touch(MotionEvent.ACTION_DOWN, 0, 0);
		host.runUntil(() -> board.getPlacedCount() == 1 && tile(0, 0).isSelected(), 2000);
		touch(MotionEvent.ACTION_MOVE, 0, 1);
		host.runUntil(() -> board.getPlacedCount() == 2, 2000);
		touch(MotionEvent.ACTION_MOVE, 0, 2);
		host.runUntil(() -> board.getPlacedCount() == 3, 2000);
		touch(MotionEvent.ACTION_UP, 0, 2);
		host.runUntil(() -> !tile(0, 0).isSelected(), 1000);
		assertEquals(0, scene.getScore());
		// lifting the finger leaves the traced word in the rack; a tap on its last tile submits it
		tap(0, 2);
		assertEquals(score("CAT"), scene.getScore());
		assertTrue(board.getLetters().startsWith("SO"));
		assertEquals(LETTERS.substring(5), board.getLetters().substring(5));

		tap(1, 2); tap(1, 3); tap(1, 4); tap(2, 3);
		gauge().setValue(100);
		tap(2, 3);
		assertEquals(score("CAT") + score("DINE"), scene.getScore());
		assertEquals(100 + 3 * 4, gauge().getValue(), 1);

		gauge().setValue(1);
		assertTrue(host.runUntil(() -> host.activity.resultsDialog.isShowing(), 2000));
		assertEquals(getString(R.string.tag_score) + " " + scene.getScore(), text(R.id.result_value));
		assertEquals(getString(R.string.tag_accuracy) + " 100%", text(R.id.result_stat1));
		assertEquals(getString(R.string.tag_total_popped) + " 7", text(R.id.result_stat2));
		assertEquals(scene.getScore(), GameFacade.getRecord(7).getBest());
	}

	@Test
	public void nonWordMissesAndSameColourWordPopsItsColourInFreePlay() {
		play(true, "BYOGB" + "GGGOY" + "OYBGB" + "YOBGY" + "BOGYG");
		host.run(1200);
		assertEquals(400, gauge().getValue());

		tap(4, 0); tap(4, 1); tap(4, 2);
		tap(4, 2);
		assertEquals(0, board.getPlacedCount());
		assertEquals(LETTERS, board.getLetters());
		assertEquals(0, scene.getAccuracy());
		assertTrue(shadowOf((android.media.SoundPool) field(field(GameView.class, "soundManager"), "soundPool"))
				.wasResourcePlayed(R.raw.incorrect_tone));

		// the wildcard takes the one letter that makes a word: ?UIZ is QUIZ
		tap(3, 0); tap(3, 1); tap(3, 2); tap(3, 3);
		tap(3, 3);
		assertEquals(score("QUIZ"), scene.getScore());
		assertEquals(4, scene.getTotalPopped());

		// RED is all green: every other green tile pops too, and a shared colour pays half again
		int greens = board.getTypeString().replaceAll("[^G]", "").length();
		tap(1, 0); tap(1, 1); tap(1, 2);
		tap(1, 2);
		assertEquals(score("QUIZ") + score("RED") * 3 / 2, scene.getScore());
		assertEquals(4 + greens, scene.getTotalPopped());
		assertEquals(66, scene.getAccuracy());
		assertEquals(400, gauge().getValue());
		assertFalse(host.activity.resultsDialog.isShowing());
	}

	@Test
	public void anUnfinishedGameIsSavedOnPauseAndRestoredAtTheNextStart() {
		play(false, "BYOGBYOGBYOGBYOGBYOGBYOGB");
		tap(0, 0); tap(0, 1); tap(0, 2);
		tap(0, 2);
		String letters = board.getLetters(), types = board.getTypeString();
		int score = scene.getScore();
		float x = tile(3, 4).getX(), y = tile(3, 4).getY();
		host = host.restartTo(7);
		scene = host.activity.bubbleGameState;
		board = (LetterBoard) field(scene, "board");
		assertEquals(letters, board.getLetters());
		assertEquals(types, board.getTypeString());
		assertEquals(score, scene.getScore());
		assertEquals(100, scene.getAccuracy());
		assertEquals(3, scene.getTotalPopped());
		assertEquals(x, tile(3, 4).getX(), 0);
		assertEquals(y, tile(3, 4).getY(), 0);
		int gauge = gauge().getValue();
		host.run(1100);
		assertTrue(gauge().getValue() < gauge);
		// the restored board plays on: RED in column 1 was left in place
		tap(1, 0); tap(1, 1); tap(1, 2);
		tap(1, 2);
		assertEquals(score + score("RED"), scene.getScore());
	}

	/** Opens the bubble start dialog from the title, presses Play and sets the board's letters and colours. */
	private void play(boolean freePlay, String colours) {
		host.startToTitle();
		host.activity.gameView.onKeyDown(103);
		host.runUntil(() -> host.activity.bubbleStartDialog.isShowing(), 2000);
		Dialog start = host.activity.bubbleStartDialog;
		((CheckBox) start.findViewById(R.id.chk_tutorial)).setChecked(false);
		((CheckBox) start.findViewById(R.id.chk_freeplay)).setChecked(freePlay);
		start.findViewById(R.id.btn_bubble_play).performClick();
		assertTrue(host.runUntil(() -> GameView.getCurrentScene() == 7 && !GameView.isSceneChanging(), 3000));
		scene = host.activity.bubbleGameState;
		board = (LetterBoard) field(scene, "board");
		board.loadTileTypes(colours);
		board.loadLetters(LETTERS);
	}

	/** A tap: the finger held until the tile shows pressed, then lifted until the tile lets go and the score has counted up. */
	private void tap(int column, int row) {
		BubbleTile t = tile(column, row);
		touch(MotionEvent.ACTION_DOWN, column, row);
		host.runUntil(t::isSelected, 2000);
		touch(MotionEvent.ACTION_UP, column, row);
		host.runUntil(() -> !t.isSelected(), 2000);
		host.run(30);
		assertTrue(host.runUntil(() -> (Integer) field(field(scene, "scoreCounter"), "pending") == 0, 1000));
	}

	/** A finger event at a tile's centre. */
	private void touch(int action, int column, int row) {
		BubbleTile t = tile(column, row);
		host.touch(action, t.getX() + t.getWidth() / 2, t.getY() + t.getHeight() / 2);
	}

	private BubbleTile tile(int column, int row) {
		return ((BubbleTile[][]) field(board, "tiles"))[column][row];
	}

	private ScoreGauge gauge() {
		return (ScoreGauge) field(scene, "gauge");
	}

	private static int score(String word) {
		CharBuffer letters = new CharBuffer(word.length());
		letters.setString(word);
		return GameFacade.letterPool.scoreWord(letters);
	}

	private String getString(int id) {
		return host.activity.getString(id);
	}

	private String text(int id) {
		return ((TextView) host.activity.resultsDialog.findViewById(id)).getText().toString();
	}
}
