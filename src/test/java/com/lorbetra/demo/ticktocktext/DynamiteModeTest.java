package com.lorbetra.demo.ticktocktext;

import static com.lorbetra.demo.ticktocktext.GameHost.field;
import static com.lorbetra.demo.ticktocktext.GameHost.letters;
import static com.lorbetra.demo.ticktocktext.GameHost.setField;
import static org.junit.Assert.*;

import android.graphics.PointF;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.SpriteBase;
import com.lorbetra.demo.ticktocktext.achievement.DynamiteScreen;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;
import com.lorbetra.demo.ticktocktext.achievement.LetterTile;
import com.lorbetra.demo.ticktocktext.achievement.TickCounter;
import com.lorbetra.demo.ticktocktext.achievement.CountdownClock;
import com.lorbetra.demo.ticktocktext.achievement.TileRack;
import com.lorbetra.demo.ticktocktext.achievement.WordHistory;

import java.util.ArrayList;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: Dynamite mode (scene 4), played through the scene's own keyboard, tiles and buttons. */
@RunWith(RobolectricTestRunner.class)
public class DynamiteModeTest {
	private GameHost host = new GameHost();
	private DynamiteScreen game;
	private Object bank;
	private Object bankPairs, bankRandom;

	@After
	public void stop() {
		if (bank != null) {
			setField(bank, "pairs", bankPairs);
			setField(bank, "random", bankRandom);
		}
		host.stop();
	}

	@Test
	public void aGameFromTheStartDialogToTheResults() {
		startGame(false);
		assertEquals(60, seconds());

		deal();
		String word = word();
		assertEquals(3, word.length());
		assertTrue(GameFacade.checkWord(word));
		String given = answer();
		int missing = given.indexOf('_');
		char letter = word.charAt(missing);

		// a pool tile goes to the answer by a tap and back by a tap; by a drag into the other row likewise
		tapCentre(poolTile(letter));
		assertEquals(letter, answer().charAt(missing));
		tapCentre(answerTile(missing));
		assertEquals(given, answer());
		SpriteBase tile = poolTile(letter);
		host.drag(tile.getX() + 10, tile.getY() + 10, tile.getX() + 10, ((SpriteBase) field(game, "rackRow")).getY() - 40);
		host.run(300);
		assertEquals(letter, answer().charAt(missing));
		tile = answerTile(missing);
		host.drag(tile.getX() + 10, tile.getY() + 10, tile.getX() + 10, GameView.screenHeight - 60);
		host.run(300);
		assertEquals(given, answer());

		// the left button shuffles the pool
		float[] targets = poolTargets();
		tapCentre((SpriteBase) field(game, "shuffleButton"));
		assertFalse(java.util.Arrays.equals(targets, poolTargets()));
		assertTrue(host.runUntil(() -> !((TileRack) field(game, "rackRow")).hasMovableTile(), 3000));

		place(word);
		assertEquals(word, answer());
		tapCentre((SpriteBase) field(game, "submitButton"));
		assertTrue(host.runUntil(() -> ((SpriteBase) field(game, "startOverlay")).isVisible(), 3000));
		deal();
		assertEquals(2, game.getLevel());

		// level 15, then the countdown runs out: the level is recorded, unlocks achievement 10 and
		// the results (dialog 27) show it
		((TickCounter) field(game, "levelCounter")).setValue(15);
		((CountdownClock) field(game, "countdown")).setSeconds(1);
		assertTrue(host.runUntil(() -> host.activity.resultsDialog.isShowing(), 6000));
		assertEquals(15, GameFacade.getRecord(1).getBest());
		assertTrue(GameFacade.getAchievement(10).isUnlocked());
		assertTrue(text(R.id.result_value).endsWith(" 15"));
		assertTrue(text(R.id.result_stat2).endsWith(" " + word()));
	}

	@Test
	public void dealingSkipsFilteredAndRecentWords() {
		startGame(false);
		setField(game, "lengthIndex", 1);
		((WordHistory[]) field(game, "wordHistories"))[1].addWord("BARN".toCharArray());
		bankWords(1, "DAMN", "BARN", "CORN");
		deal();
		assertEquals("CORN", word());
		assertFalse(((WordHistory[]) field(game, "wordHistories"))[1].addWord("CORN".toCharArray()));
	}

	@Test
	public void aWrongAnswerKeepsTheRightLettersAndCostsTimeARightOneGainsTimeAndTheNextRound() {
		startGame(false);
		// a late four-letter round, where no letter is given
		setField(game, "roundCount", 11);
		setField(game, "lengthIndex", 1);
		bankWords(1, "QUIZ");
		deal();
		assertEquals("____", answer());
		int level = game.getLevel();

		place("UQIZ");
		// the countdown's second starts afresh, so no tick falls within the tap
		((CountdownClock) field(game, "countdown")).startTimer();
		int before = seconds();
		tapCentre((SpriteBase) field(game, "submitButton"));
		assertEquals(before - 6, seconds());
		assertEquals(level, game.getLevel());
		assertEquals("__IZ", answer());
		assertNotNull(poolTile('U'));
		assertNotNull(poolTile('Q'));

		place("QUIZ");
		((CountdownClock) field(game, "countdown")).startTimer();
		before = seconds();
		tapCentre((SpriteBase) field(game, "submitButton"));
		host.run(200);
		assertEquals(before + 8, seconds());
		assertEquals(75, game.getAccuracy());
		assertTrue(host.runUntil(() -> ((SpriteBase) field(game, "startOverlay")).isVisible(), 3000));
		deal();
		assertEquals(level + 1, game.getLevel());
		assertEquals(5, word().length());
	}

	@Test
	public void anUnfinishedEndlessGameIsSavedOnPauseAndRestoredAtTheNextStart() {
		startGame(true);
		// the deal's coin always moves a letter to the pool, so the given letter is the last one
		setField(game, "random", new Random() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}
		});
		deal();
		String word = word(), given = answer();
		assertEquals("__" + word.charAt(2), given);
		tapCentre(poolTile(word.charAt(0)));
		String pool = poolLetters() + word.charAt(0);

		host = host.restartTo(4);
		game = host.activity.dynamiteGameState;
		assertEquals(word, word());
		assertEquals(given, answer());
		assertEquals(sorted(pool), sorted(poolLetters()));
		// the given letter is locked in its place again: a tap leaves it there
		tapCentre(answerTile(2));
		assertEquals(given, answer());
		assertFalse(game.isNotEndless());
		host.run(1500);
		assertEquals(99, seconds());
	}

	@Test
	public void wordsSolvedBeforeASaveCountAtTheEndOfTheResumedTimedGame() {
		startGame(false);
		deal();
		setField(game, "validWordCount", 25);

		host = host.restartTo(4);
		game = host.activity.dynamiteGameState;
		((CountdownClock) field(game, "countdown")).setSeconds(1);
		assertTrue(host.runUntil(() -> host.activity.resultsDialog.isShowing(), 6000));
		assertTrue(GameFacade.getAchievement(15).isUnlocked());
	}

	/** Title, dynamite start dialog (22), Play: scene 4 with a new game. */
	private void startGame(boolean freePlay) {
		host.startToTitle();
		host.activity.gameView.onKeyDown(102);
		host.run(100);
		assertTrue(host.activity.dynamiteStartDialog.isShowing());
		((CheckBox) host.activity.dynamiteStartDialog.findViewById(R.id.chk_tutorial)).setChecked(false);
		((CheckBox) host.activity.dynamiteStartDialog.findViewById(R.id.chk_freeplay)).setChecked(freePlay);
		host.activity.dynamiteStartDialog.findViewById(R.id.btn_dynamite_play).performClick();
		assertTrue(host.runUntil(() -> GameView.getCurrentScene() == 4 && !GameView.isSceneChanging(), 5000));
		game = host.activity.dynamiteGameState;
	}

	/** Taps the keyboard overlay, which deals the next word. */
	private void deal() {
		tapCentre((SpriteBase) field(game, "startOverlay"));
		host.run(300);
	}

	private String word() {
		return game.getCurrentWord();
	}

	private int seconds() {
		return ((CountdownClock) field(game, "countdown")).getSeconds();
	}

	/** Fills the empty answer slots from the left with the word's letters, tapping pool tiles. */
	private void place(String word) {
		for (int i = 0; i < word.length(); i++) {
			if (answer().charAt(i) == '_') tapCentre(poolTile(word.charAt(i)));
		}
	}

	/** The answer row by slot, '_' for an empty slot. */
	private String answer() {
		return letters((TileRack) field(game, "wordRow"));
	}

	private LetterTile answerTile(int slot) {
		Object rack = field(game, "wordRow");
		PointF p = ((PointF[]) field(rack, "slotPoints"))[slot];
		for (LetterTile t : (LetterTile[]) field(rack, "tiles")) {
			if (t.isVisible() && t.isAt(p)) return t;
		}
		return null;
	}

	private LetterTile poolTile(char letter) {
		for (LetterTile t : (LetterTile[]) field(field(game, "rackRow"), "tiles")) {
			if (t.isVisible() && t.getLetter() == letter) return t;
		}
		return null;
	}

	private String poolLetters() {
		StringBuilder b = new StringBuilder();
		for (LetterTile t : (LetterTile[]) field(field(game, "rackRow"), "tiles")) {
			if (t.isVisible()) b.append(t.getLetter());
		}
		return b.toString();
	}

	private float[] poolTargets() {
		LetterTile[] tiles = (LetterTile[]) field(field(game, "rackRow"), "tiles");
		float[] targets = new float[tiles.length];
		for (int i = 0; i < tiles.length; i++) targets[i] = tiles[i].getTargetX();
		return targets;
	}

	private static String sorted(String s) {
		char[] c = s.toCharArray();
		java.util.Arrays.sort(c);
		return new String(c);
	}

	private void tapCentre(SpriteBase s) {
		host.tap(s);
		host.run(200);
	}

	private String text(int id) {
		return ((TextView) host.activity.resultsDialog.findViewById(id)).getText().toString();
	}

	/**
	 * Makes the word bank of length 3 + index deal the given words, in order, through its own pairs
	 * list (bucket, word index) and a random source that counts up.
	 */
	private void bankWords(int index, String... words) {
		bank = ((Object[]) field(GameFacade.class, "wordBanks"))[index];
		bankPairs = field(bank, "pairs");
		bankRandom = field(bank, "random");
		ArrayList<short[]> pairs = new ArrayList<>();
		for (String w : words) {
			ArrayList<?> bucket = (ArrayList<?>) field(((Object[]) field(bank, "buckets"))[w.charAt(0) - 'A'], "words");
			for (int i = 0; i < bucket.size(); i++) {
				if (new String((char[]) bucket.get(i)).equals(w)) pairs.add(new short[] {(short) (w.charAt(0) - 'A'), (short) i});
			}
		}
		assertEquals(words.length, pairs.size());
		setField(bank, "pairs", pairs);
		setField(bank, "random", new Random() {
			int next;
			@Override
			public int nextInt(int bound) {
				return next++ % bound;
			}
		});
	}
}
