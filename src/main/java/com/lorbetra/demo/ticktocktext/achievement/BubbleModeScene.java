/*
 * Runs one bubble-mode round. The constructor builds the background, top bar, letter board, score
 * gauge, score counter, three score popups and two particle emitters, then lays them out for the
 * screen size. onTick forwards ticks to every sprite. onUpdate advances the effects, then the
 * board and gauge, until the gauge empties outside endless play; that ends the round and
 * dispatches a message. A finished word is handled in two steps that share the points field:
 * scoreWord banks the points and the gauge refill, and showWordEffects reads them for the popup.
 * saveGame and loadGame persist the round to a private file named after the scene, writing and
 * reading the fields in one fixed order.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import android.content.Context;
import android.graphics.PointF;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.ParticleEmitter;
import com.android.nic.gameframework.base.SlideAction;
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

/**
 * Relies on the inherited active, finished, handler and name fields to gate updates, send messages
 * and name the save file.
 */
public final class BubbleModeScene extends BoardScreen {

	/** TAG. */
	private final String logTag = "Bubble Mode:";
	
	/** Free play: the gauge does not drain and the game does not end. */
	private boolean endless;
	
	/** Background. */
	private TextureSprite background, topBar;
	
	LetterBoard board;
	ScoreGauge gauge;
	/**
	 * scoreCounter holds the running total. The three popups cover score tiers: 400 or less, 401
	 * to 1000, and above 1000.
	 */
	TickCounter scoreCounter, popups[];
	/**
	 * One vertical slide is shared by all three popups. showWordEffects replaces this starting
	 * range with each word's own range.
	 */
	SlideAction popupRange;
	/**
	 * tileIndex and lastIndex are scratch values used only by showWordEffects.
	 */
	int points, hits, misses, totalPopped, tileIndex, lastIndex;
	/**
	 * The popup's x is moved 100 px inward when the tile sits in the first or last board column.
	 */
	float popupX;
	/**
	 * Stars mark the tiles of a shared-colour word and sparks the tiles of a plain word. In this
	 * class they emit only from showWordEffects.
	 */
	ParticleEmitter sparks, stars;

	/**
	 * Reads GameView's screen size and isLargeScreen, so these must be valid before the scene is
	 * built.
	 */
	public BubbleModeScene(String name) {
		super(name);
		background = new TextureSprite();
		background.setCropped(true);
		background.priority = 0;
		background.setWidth(GameView.screenWidth);
		background.setHeight(GameView.screenHeight);
		background.setFrameSize(background.getWidth(), background.getHeight());
		GameView.applyFrame(background, 108);
		
		topBar = new TextureSprite();
		topBar.setCropped(true);
		if (GameView.isLargeScreen()) {
			GameView.applyFrame(topBar, 68);
		} else {
			GameView.applyFrame(topBar, 67);
		}
		
		gauge = new ScoreGauge();
		
		scoreCounter = new TickCounter();
		GameView.applyFrame(scoreCounter, 63);
		scoreCounter.setAlignRight(true);
		scoreCounter.setCropped(true);
		scoreCounter.enableLargeStep();
		
		sparks = new ParticleEmitter(50);
		sparks.setEmitInterval(0);
		GameView.applyFrame(sparks, 132);
		sparks.deactivate();
		
		stars = new ParticleEmitter(36);
		stars.setEmitInterval(0);
		GameView.applyFrame(stars, 133);
		stars.deactivate();
		
		popups = new TickCounter[3];
		for ( int i=0; i<3; ++i) {
			popups[i] = new TickCounter();
			popups[i].setFlags(true, true);
			popups[i].setAlignRight(true);
			popups[i].setCropped(true);
			popups[i].setSpacing( 20 );
			popups[i].deactivate();
		}
		GameView.applyFrame(popups[0], 64);
		GameView.applyFrame(popups[1], 65);
		GameView.applyFrame(popups[2], 66);
		popupRange = new SlideAction( GameView.screenHeight-20, GameView.screenHeight-100 );
		
		board = new LetterBoard();
		board.renderTiles();
		board.addListener(new GameplayEventListener(this));
		
		topBar.setCenterX(GameView.screenWidth/2);
		scoreCounter.setCenterX(GameView.screenWidth/2);
		gauge.setCenterX(GameView.screenWidth/2);
		gauge.setY(GameView.screenHeight - gauge.getHeight());
		if (GameView.isLargeScreen()) {
			// Large screens 854 px or taller leave a 52 px gap under the top bar, and other large
			// screens 25 px. Small screens tuck the board 12 px up under the bar.
			if( GameView.screenHeight >= 854 ){
				board.setPosition(0, topBar.getHeight() + 52);
			} else {
				board.setPosition(0, topBar.getHeight() + 25);
			}
			
			scoreCounter.setY(24);
			// The letter rack is centred on the gauge's vertical middle, raised 14 px here and 10
			// px on small screens.
			board.setRackY(gauge.getY()+gauge.getHeight()/2-14);
		} else {
			scoreCounter.setY(16);
			board.setPosition(0, topBar.getHeight() - 12);
			board.setRackY(gauge.getY()+gauge.getHeight()/2-10);
		}
		
		for ( int i=0; i<3; ++i) {
			popups[i].setAction( popupRange );
		}
	}

	/**
	 * Scores a completed word; a shared colour raises both the points and the gauge refill.
	 */
	static void scoreWord(BubbleModeScene scene, int wordLength, int sharedType) {
		// The base score comes from the board. Lengths 3 to 6 scale it and refill the gauge by a
		// multiple of the time bonus, with higher factors when sharedType is not -1. Example with
		// base 100 and bonus 10: a shared four-letter word banks 200 points and refills 60, and an
		// unshared one banks 100 points and refills 30. Any other length keeps the base score and
		// refills nothing.
		scene.points = scene.board.getWordScore();
		switch (wordLength) {
			case 3:
				if (sharedType != -1) {
					// The cast truncates, so a base of 101 gives 151.
					scene.points = (int) (scene.points * 1.5f);
					scene.gauge.addValue(scene.board.getTimeBonus() * 2);
					break;
				}
				scene.gauge.addValue(scene.board.getTimeBonus());
				break;
			case 4:
				if (sharedType != -1) {
					scene.points *= 2;
					scene.gauge.addValue(scene.board.getTimeBonus() * 6);
					break;
				}
				scene.gauge.addValue(scene.board.getTimeBonus() * 3);
				break;
			case 5:
				if (sharedType != -1) {
					scene.points *= 4;
					scene.gauge.addValue(scene.board.getTimeBonus() * 12);
					break;
				}
				scene.gauge.addValue(scene.board.getTimeBonus() * 8);
				break;
			case 6:
				if (sharedType != -1) {
					scene.points *= 5;
					scene.gauge.addValue(scene.board.getTimeBonus() * 16);
					break;
				}
				scene.gauge.addValue(scene.board.getTimeBonus() * 10);
				break;
			default:
				break;
		}
		scene.scoreCounter.addValue(scene.points);
		GameFacade.checkBubbleProgress(scene.scoreCounter.getTotal(), sharedType != -1, wordLength);
	}

	/**
	 * Emits particles on each used tile, then shows a points popup above the last one.
	 */
	static void showWordEffects(BubbleModeScene scene, PointF[] tiles, int sharedType) {
		// Walks the six tile slots, where x == -1 marks an empty slot. The loop stops at the first
		// empty slot or at slot 5. tiles must hold at least six entries, and the popup shows
		// scene.points, so scoreWord must run first.
		scene.tileIndex = 0;
		while (scene.tileIndex < 6) {
			if (tiles[scene.tileIndex].x != -1.0f) {
				if (sharedType != -1) {
					scene.stars.setPosition(tiles[scene.tileIndex].x, tiles[scene.tileIndex].y);
					scene.stars.emit(6);
				} else {
					scene.sparks.setPosition(tiles[scene.tileIndex].x, tiles[scene.tileIndex].y);
					scene.sparks.emit(5);
				}
				// When slot 5 is used, the index stays at 5 and control falls through to the
				// popup.
				if (scene.tileIndex != 5) {
					scene.tileIndex++;
					continue;
				}
			}
			// An index of 0 means the first slot was empty, so no popup is shown. Example: slots 0
			// to 2 used and slot 3 empty stops the walk at 3, which gives lastIndex 2.
			if (scene.tileIndex != 0) {
				if (scene.tileIndex == 5 && tiles[scene.tileIndex].x != -1.0f) {
					scene.lastIndex = 5;
				} else {
					scene.lastIndex = scene.tileIndex - 1;
				}
				scene.popupRange.stop();
				// The popup rises 80 px from the last tile's y.
				scene.popupRange.setRange(tiles[scene.lastIndex].y, tiles[scene.lastIndex].y - 80.0f);
				scene.popupX = tiles[scene.lastIndex].x;
				// keep the popup away from the board edges
				if (tiles[scene.lastIndex].x <= LetterBoard.firstColumnX) {
					scene.popupX += 100.0f;
				} else if (tiles[scene.lastIndex].x >= LetterBoard.lastColumnX) {
					scene.popupX -= 100.0f;
				}
				if (scene.points <= 400) {
					scene.popups[0].setCenter(scene.popupX, tiles[scene.lastIndex].y);
					scene.popups[0].setNumber(scene.points);
					scene.popups[0].activate();
					scene.popups[0].startAction();
				} else if (scene.points <= 1000) {
					scene.popups[1].setCenter(scene.popupX, tiles[scene.lastIndex].y);
					scene.popups[1].setNumber(scene.points);
					scene.popups[1].activate();
					scene.popups[1].startAction();
				} else {
					scene.popups[2].setCenter(scene.popupX, tiles[scene.lastIndex].y);
					scene.popups[2].setNumber(scene.points);
					scene.popups[2].activate();
					scene.popups[2].startAction();
				}
			}
			break;
		}
	}
	
	/**
	 * Clears only active, which stops onUpdate. onTick keeps forwarding ticks.
	 */
	public final void deactivate() {
		active = false;
	}
	
	@Override
	public final void onTick(int ticks) {
		background.onTick(ticks);
		topBar.onTick(ticks);
		board.onTick(ticks);
		scoreCounter.onTick(ticks);
		gauge.onTick(ticks);
		popups[0].onTick(ticks);
		popups[1].onTick(ticks);
		popups[2].onTick(ticks);
		sparks.onTick(ticks);
		stars.onTick(ticks);
	}
	
	public final void addListener( TouchListener listener ) {
		handler.setListener( listener );
	}

	@Override
	public final void onMessage(InputHandler inputHandler, int sceneId) {
		board.attachTiles(inputHandler,sceneId);
	}

	public final void setEndless(boolean endless) {
		// The gauge pause follows the flag, so an endless game's gauge does not drain.
		this.endless = endless;
		gauge.setPaused(endless);
	}

	@Override
	public final void onUpdate() {
		if (active) {
			GameActivity.bannerTimer.update();
			if ( GameActivity.bannerTimer.isFired() ) {
				handler.dispatch( 22 );
				GameActivity.bannerTimer.cancel();
			}
			// Effects and counters keep updating after the round ends so that popups and particles
			// can finish. Only the board and gauge freeze once finished is set.
			sparks.update();
			stars.update();
			scoreCounter.update();
			popups[0].update();
			popups[1].update();
			popups[2].update();
			if ( !finished ){
				board.update();
				gauge.update();
				// Setting finished first means the record check and message 20 happen once per
				// round.
				if (!endless && gauge.isEmpty() ) {
					finished = true;
					GameFacade.checkRecord( 7, scoreCounter.getTotal() );
					handler.dispatch( 20 );
				}
			}
		}
	}

	public final void saveGame() {
		// A finished round is never saved. loadGame reads the fields back in exactly this order,
		// so any new field must be added to both methods.
		if ( !finished ) {
			FileOutputStream fileOut = null;
			BufferedOutputStream bufOut = null;
			ObjectOutputStream objOut = null;
			try {
				if ( GameFacade.debug ) {
					android.util.Log.d(logTag, "SAVING GAME DATA...");
				}
				fileOut = GameView.context.openFileOutput(name, Context.MODE_PRIVATE);
				bufOut = new BufferedOutputStream(fileOut);
				objOut = new ObjectOutputStream(bufOut);
				objOut.writeInt(scoreCounter.getTotal());
				objOut.writeInt(misses);
				objOut.writeInt(hits);
				objOut.writeInt(totalPopped);
				objOut.writeInt(gauge.getValue());
				objOut.writeBoolean(endless);
				objOut.writeUTF(board.getTypeString());
				objOut.writeUTF(board.getLetters());
				objOut.close();
				bufOut.close();
				fileOut.close();
			} catch (Throwable t) {
				// something broke...
				GameView.context.deleteFile(name);
				if ( GameFacade.debug ) {
					android.util.Log.e(logTag, "error saving game data!");
				}
			} finally {
				// clean up and close our resources
				try {
					if (objOut != null) {
						objOut.close();
					}
					if (bufOut != null) {
						bufOut.close();
					}
					if (fileOut != null) {
						fileOut.close();
					}
				} catch (IOException e2) {
					if ( GameFacade.debug ) {
						android.util.Log.d(logTag, "IOException in cleanup");
					}
				}
			}
		}
	}

	public final boolean loadGame() {
		FileInputStream fileIn = null;
		BufferedInputStream bufIn = null;
		ObjectInputStream objIn = null;
		boolean loaded = true;
		try {
			if ( GameFacade.debug ) {
				android.util.Log.d(logTag, "LOADING SAVED DATA...");
			}
			fileIn = GameView.context.openFileInput(name);
			bufIn = new BufferedInputStream(fileIn);
			objIn = new ObjectInputStream(bufIn);
			// A save exists: lay the board out and restart the gauge as a new game does, then
			// overwrite its state with the saved one.
			reset();
			// The reads follow saveGame's write order: score, misses, hits, popped count, gauge
			// value, endless flag, tile types, then letters.
			scoreCounter.setValue(objIn.readInt());
			misses = objIn.readInt();
			hits = objIn.readInt();
			totalPopped = objIn.readInt();
			gauge.setValue(objIn.readInt());
			endless = objIn.readBoolean();
			board.loadTileTypes(objIn.readUTF());
			board.loadLetters(objIn.readUTF());
			// endless is assigned directly instead of through setEndless, so the gauge pause has
			// to be synced here.
			gauge.setPaused(endless);
			objIn.close();
			bufIn.close();
			fileIn.close();
		} catch(FileNotFoundException f) {
			if ( GameFacade.debug ) {
				android.util.Log.e(logTag, "no save exists...");
			}
			// With no save file, the scene is left unchanged and false is returned.
			loaded = false;
		} catch (Throwable t) {
			// something broke...
			GameView.context.deleteFile(name);
			// Any other error discards the save and resets again, because part of the saved state
			// may already have been applied.
			reset();
			if ( GameFacade.debug ) {
				android.util.Log.e(logTag, "error loading game data!");
			}
			loaded = false;
		} finally {
			// clean up and close our resources
			try {
				if (objIn != null) {
					objIn.close();
				}
				if (bufIn != null) {
					bufIn.close();
				}
				if (fileIn != null) {
					fileIn.close();
				}
			} catch (IOException e2) {
				if ( GameFacade.debug ) {
					android.util.Log.d(logTag, "IOException in cleanup");
				}
			}
		}
		return loaded;
	}

	public final void reset() {
		// Leaves endless unchanged; the mode is set separately.
		active = true;
		finished = false;
		board.initBoard();
		popups[0].deactivate();
		popups[1].deactivate();
		popups[2].deactivate();
		scoreCounter.setValue(0);
		gauge.resetValue();
		gauge.restartTimer();
		hits = 0;
		misses = 0;
		totalPopped = 0;
	}

	/**
	 * This reflects only the endless flag, not whether the game has finished.
	 */
	public final boolean isNotEndless() {
		return !endless;
	}

	public final int getScore() {
		return scoreCounter.getTotal();
	}

	public final int getTotalPopped() {
		return totalPopped;
	}

	public final int getAccuracy() {
		// Gives the hits as a share of all attempts, truncated, and 100 when there are no
		// attempts. Example: 2 hits and 1 miss give 66.
		return (hits+misses) == 0 ? 100 : (int) (hits*1.0f / (hits+(misses*1.0f) ) * 100.0f);
	}
}
