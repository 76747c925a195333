package com.lorbetra.demo.ticktocktext;

import static com.lorbetra.demo.ticktocktext.GameHost.field;
import static com.lorbetra.demo.ticktocktext.GameHost.letters;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.SpriteBase;
import com.lorbetra.demo.ticktocktext.achievement.ClassicGameScreen;
import com.lorbetra.demo.ticktocktext.achievement.ClockRing;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;
import com.lorbetra.demo.ticktocktext.achievement.LetterWheel;
import com.lorbetra.demo.ticktocktext.achievement.PulseBar;
import com.lorbetra.demo.ticktocktext.achievement.TileShuffler;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Classic mode (scene 3), played through its own wheels, tiles and buttons. Letters the test needs
 * are put on the ring or into the rows through the game's own setters, never left to chance.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicModeTest {
	private GameHost host = new GameHost();
	private ClassicGameScreen game;
	private ClockRing ring;
	private TileShuffler rack, word;

	@After
	public void stop() {
		host.stop();
	}

	private void bind() {
		game = host.activity.classicGameState;
		ring = (ClockRing) field(game, "clockRing");
		rack = (TileShuffler) field(game, "rackRow");
		word = (TileShuffler) field(game, "wordRow");
	}

	/** Title, the classic start dialog (tutorial box off), Play; waits for scene 3 and the ring. */
	private void startClassic(boolean freePlay) {
		host.startToTitle();
		host.activity.runOnUiThread(host.activity.classicStartDialog);
		host.run(20);
		((CheckBox) host.activity.classicStartDialog.findViewById(R.id.chk_tutorial)).setChecked(false);
		((CheckBox) host.activity.classicStartDialog.findViewById(R.id.chk_freeplay)).setChecked(freePlay);
		host.activity.classicStartDialog.findViewById(R.id.btn_classic_play).performClick();
		assertTrue(host.runUntil(() -> GameView.getCurrentScene() == 3 && !GameView.isSceneChanging(), 3000));
		bind();
		settle();
	}

	/** Runs until the ring has stopped turning, a wheel can be tapped and no tile moves. */
	private void settle() {
		assertTrue(host.runUntil(() -> (Integer) field(ring, "pulsesLeft") == -1 && aligned() && wheel() != null
				&& !rack.hasMovableTile() && !word.hasMovableTile(), 5000));
	}

	/** Every wheel at its angle, read from the wheels: the ring's own flag is false for a moment in each update. */
	private boolean aligned() {
		for (Object o : (Object[]) field(ring, "cells")) {
			if (((LetterWheel) o).isActive() && !((LetterWheel) o).isAligned()) return false;
		}
		return true;
	}

	/** A wheel the player can tap. */
	private SpriteBase wheel() {
		for (Object o : (Object[]) field(ring, "cells")) {
			SpriteBase cell = (SpriteBase) o;
			if (cell.isActive() && cell.isVisible() && !cell.isDead()) return cell;
		}
		return null;
	}

	/** Puts the letter on a wheel the player can tap, taps it and waits for the ring to turn on. */
	private void takeLetter(char c) {
		SpriteBase cell = wheel();
		ring.setLetter(c, Arrays.asList((Object[]) field(ring, "cells")).indexOf(cell));
		Object head = field(ring, "headIndex");
		host.tap(cell);
		assertTrue(host.runUntil(() -> !field(ring, "headIndex").equals(head), 3000));
		settle();
	}

	/** Taps the tile showing the letter in the row. */
	private void tapTile(TileShuffler row, char c) {
		for (Object t : (Object[]) field(row, "tiles")) {
			SpriteBase tile = (SpriteBase) t;
			if (tile.isVisible() && (Character) field(field(tile, "letterView"), "letter") == c) {
				String before = letters(row);
				host.tap(tile);
				assertTrue(host.runUntil(() -> !letters(row).equals(before), 1000));
				settle();
				return;
			}
		}
		fail("no tile " + c);
	}

	/** Taps submit and waits for the verdict. */
	private void submit() {
		int words = game.getWordCount() + (Integer) field(game, "wrongCount");
		host.tap((SpriteBase) field(game, "submitButton"));
		assertTrue(host.runUntil(() -> game.getWordCount() + (Integer) field(game, "wrongCount") > words, 1000));
		// the score counts up over frames; settled, the game thread leaves it alone
		assertTrue(host.runUntil(() -> (Integer) field(field(game, "scoreCounter"), "pending") == 0, 1000));
	}

	/** Types the word into the word row, submits it and returns the score it added. */
	private int submit(String letters) {
		int before = game.getScore();
		word.typeString(letters);
		settle();
		submit();
		return game.getScore() - before;
	}

	/** Waits until an accepted word has left the word row. */
	private void release() {
		assertTrue(host.runUntil(() -> !(Boolean) field(game, "awaitingWord"), 3000));
	}

	private static ShadowSoundPool sounds() {
		return shadowOf((SoundPool) field(field(GameView.class, "soundManager"), "soundPool"));
	}

	@Test
	public void playsAWordThroughTheBoardToTheResults() {
		startClassic(false);
		for (char c : "TAC".toCharArray()) takeLetter(c);
		assertEquals("TAC___", letters(rack));
		host.tap((SpriteBase) field(game, "shuffleButton"));
		assertTrue(host.runUntil(() -> !rack.hasMovableTile() && !"TAC___".equals(letters(rack)), 1000));
		for (char c : "CAT".toCharArray()) tapTile(rack, c);
		tapTile(word, 'T');
		tapTile(rack, 'T');
		assertEquals("______", letters(rack));
		assertEquals("CAT___", letters(word));

		submit();
		assertEquals(140, game.getScore());
		release();
		takeLetter('E');
		ring.setHandRotation(179);
		assertTrue(host.runUntil(() -> host.activity.resultsDialog.isShowing(), 5000));
		assertEquals(host.activity.getString(R.string.tag_score) + " 140",
				((TextView) host.activity.resultsDialog.findViewById(R.id.result_value)).getText().toString());
		assertEquals(140, GameFacade.getRecord(0).getBest());
	}

	@Test
	public void submitRejectsAnInvalidWordAndTriesTheWildcardFromZToA() {
		startClassic(false);
		sounds().clearPlayed();
		assertEquals(0, submit("QXZ"));
		assertTrue(sounds().wasResourcePlayed(R.raw.incorrect_tone));
		assertEquals("______", letters(word));
		assertEquals(0, game.getAccuracy());

		// VAT is the first word Z..A gives for the wildcard (TAT, SAT, CAT... come later)
		assertEquals((12 * 3 + 1 * 2 + 3 * 2) * 4, submit("[AT"));
		assertTrue(sounds().wasResourcePlayed(R.raw.correct_tone));
		assertEquals("VAT___", letters(word));
		release();
		assertEquals("______", letters(word));
		assertEquals(1, game.getWordCount());
		assertEquals(50, game.getAccuracy());
	}

	@Test
	public void aBonusDigitMultipliesTheWordAndLongerWordsScoreAndTurnTheClockBackMore() {
		startClassic(false);
		takeLetter('1');
		assertEquals("______", letters(rack));
		PulseBar bonus = (PulseBar) field(game, "bonusDigit");
		assertTrue(bonus.isActive());
		assertEquals('1', bonus.currentDigit());
		assertTrue(sounds().wasResourcePlayed(R.raw.bonus_chime));

		ring.setHandRotation(100);
		// GARDEN: (18 + 2 + 6 + 12 + 2 + 6) * 7 = 322, (322 + 250) * 3 = 1716, tripled by the '1'
		assertEquals(1716 * 3, submit("GARDEN"));
		assertTrue(host.runUntil(() -> ring.getHandRotation() == 60, 1000));
		release();
		assertFalse(bonus.isActive());
		assertTrue(GameFacade.getAchievement(1).isUnlocked());

		// CATS: (27 + 2 + 6 + 6) * 5 = 205, (205 + 50) * 1.2 = 306; clock back 8
		assertEquals(306, submit("CATS"));
		assertTrue(host.runUntil(() -> ring.getHandRotation() == 52, 1000));
		release();
		// HOUSE: (36 + 2 + 2 + 6 + 2) * 6 = 288, (288 + 150) * 2 = 876; clock back 20
		assertEquals(876, submit("HOUSE"));
		assertTrue(host.runUntil(() -> ring.getHandRotation() == 32, 1000));
	}

	@Test
	public void aWheelHiddenBeforeItsFirstStepHidesItsLetterToo() {
		startClassic(false);
		int hidden = 0;
		for (Object cell : (Object[]) field(ring, "cells")) {
			if (((SpriteBase) cell).isVisible()) continue;
			hidden++;
			assertFalse(((SpriteBase) field(cell, "dial")).isVisible());
		}
		assertTrue(hidden > 0);
	}

	@Test
	public void freePlayNeverEndsAndAnUnfinishedGameIsRestoredOnTheNextStart() {
		startClassic(true);
		submit("CAT");
		release();
		takeLetter('2');
		rack.typeString("DO");
		word.typeString("G");
		ring.setHandRotation(180);
		host.run(1600);
		assertFalse(game.isFinished());
		StringBuilder letters = new StringBuilder();
		int head = (Integer) field(ring, "headIndex");
		Object[] wheels = (Object[]) field(ring, "cells");
		// the ring's letters from two before its head on, as it saves them
		for (int k = 0; k < wheels.length; k++) letters.append(((LetterWheel) wheels[(head + k - 2 + wheels.length) % wheels.length]).getLetter());

		host = host.restartTo(3);
		bind();
		assertEquals(140, game.getScore());
		assertEquals(1, game.getWordCount());
		assertFalse(game.isNotEndless());
		assertEquals(180, ring.getHandRotation(), 0);
		assertEquals("DO____", letters(rack));
		assertEquals("G_____", letters(word));
		StringBuilder cells = new StringBuilder();
		for (Object cell : (Object[]) field(ring, "cells")) cells.append((Character) field(field(cell, "dial"), "letter"));
		assertEquals(letters.toString(), cells.toString());
		PulseBar bonus = (PulseBar) field(game, "bonusDigit");
		assertTrue(bonus.isActive());
		assertEquals('2', bonus.currentDigit());
	}
}
