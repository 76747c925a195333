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
 * Word board mode in which found words score points and refill a gauge. The game ends when the
 * gauge runs out.
 */
public final class BubbleModeScene extends BoardScreen {

	/** TAG. */
	private final String logTag = "Bubble Mode:";
	
	/**Pause.*/
	private boolean paused;
	
	/** Background. */
	private TextureSprite hud, topBar;
	
	LetterBoard trajectory;
	ScoreGauge bubbles;
	TickCounter scoreCounter, popups[];
	SlideAction popupRange;
	/**
	 * index3 and lastIndex are scratch values used only by showWordEffects.
	 */
	int points, hits, misses, maxStreak, index3, lastIndex;
	float targetX;
	ParticleEmitter sparks, stars;

	public BubbleModeScene(String achievementID) {
		super(achievementID);
		hud = new TextureSprite();
		hud.setFlipped(true);
		hud.priority = 0;
		hud.setWidth(GameView.screenWidth);
		hud.setHeight(GameView.screenHeight);
		hud.setFrameSize(hud.getWidth(), hud.getHeight());
		GameView.drawSpriteAt(hud, 108);
		
		topBar = new TextureSprite();
		topBar.setFlipped(true);
		if (GameView.isLandscape()) {
			GameView.drawSpriteAt(topBar, 68);
		} else {
			GameView.drawSpriteAt(topBar, 67);
		}
		
		bubbles = new ScoreGauge();
		
		scoreCounter = new TickCounter();
		GameView.drawModel(scoreCounter, 63);
		scoreCounter.setAlignRight(true);
		scoreCounter.setFlipped(true);
		scoreCounter.enableLargeStep();
		
		sparks = new ParticleEmitter(50);
		sparks.setLooping(0);
		GameView.drawSpriteAt(sparks, 132);
		sparks.deactivate();
		
		stars = new ParticleEmitter(36);
		stars.setLooping(0);
		GameView.drawSpriteAt(stars, 133);
		stars.deactivate();
		
		popups = new TickCounter[3];
		for ( int i=0; i<3; ++i) {
			popups[i] = new TickCounter();
			popups[i].setAlignment(true, true);
			popups[i].setAlignRight(true);
			popups[i].setFlipped(true);
			popups[i].setSpacing( 20 );
			popups[i].deactivate();
		}
		GameView.drawModel(popups[0], 64);
		GameView.drawModel(popups[1], 65);
		GameView.drawModel(popups[2], 66);
		// One range is shared by all three popups, and showWordEffects re-aims it for each word.
		popupRange = new SlideAction( GameView.screenHeight-20, GameView.screenHeight-100 );
		
		trajectory = new LetterBoard();
		trajectory.renderTiles();
		trajectory.addListener(new GameplayEventListener(this));
		
		topBar.setCenterX(GameView.screenWidth/2);
		scoreCounter.setCenterX(GameView.screenWidth/2);
		bubbles.setCenterX(GameView.screenWidth/2);
		bubbles.setY(GameView.screenHeight - bubbles.getHeight());
		if (GameView.isLandscape()) {
			if( GameView.screenHeight >= 854 ){
				trajectory.setPosition(0, topBar.getHeight() + 52);
			} else {
				trajectory.setPosition(0, topBar.getHeight() + 25);
			}
			
			scoreCounter.setY(24);
			trajectory.setRackY(bubbles.getY()+bubbles.getHeight()/2-14);
		} else {
			scoreCounter.setY(16);
			trajectory.setPosition(0, topBar.getHeight() - 12);
			trajectory.setRackY(bubbles.getY()+bubbles.getHeight()/2-10);
		}
		
		for ( int i=0; i<3; ++i) {
			popups[i].setLayer( popupRange );
		}
	}

	/**
	 * Scores a completed word; a bonus tile raises both the points and the gauge refill.
	 */
	static void scoreWord(BubbleModeScene scene, int wordLength, int bonusTile) {
		scene.points = scene.trajectory.getTileCursor();
		switch (wordLength) {
			case 3:
				if (bonusTile != -1) {
					scene.points = (int) (scene.points * 1.5f);
					scene.bubbles.addValue(scene.trajectory.getTimeBonus() * 2);
					break;
				}
				scene.bubbles.addValue(scene.trajectory.getTimeBonus());
				break;
			case 4:
				if (bonusTile != -1) {
					scene.points *= 2;
					scene.bubbles.addValue(scene.trajectory.getTimeBonus() * 6);
					break;
				}
				scene.bubbles.addValue(scene.trajectory.getTimeBonus() * 3);
				break;
			case 5:
				if (bonusTile != -1) {
					scene.points *= 4;
					scene.bubbles.addValue(scene.trajectory.getTimeBonus() * 12);
					break;
				}
				scene.bubbles.addValue(scene.trajectory.getTimeBonus() * 8);
				break;
			case 6:
				if (bonusTile != -1) {
					scene.points *= 5;
					scene.bubbles.addValue(scene.trajectory.getTimeBonus() * 16);
					break;
				}
				scene.bubbles.addValue(scene.trajectory.getTimeBonus() * 10);
				break;
			default:
				break;
		}
		scene.scoreCounter.digitChar(scene.points);
		GameFacade.configure(scene.scoreCounter.getTotal(), bonusTile != -1, wordLength);
	}

	/**
	 * Emits particles on each used tile, then shows a points popup above the last one.
	 */
	static void showWordEffects(BubbleModeScene scene, PointF[] tiles, int bonusTile) {
		scene.index3 = 0;
		while (scene.index3 < 6) {
			if (tiles[scene.index3].x != -1.0f) {
				if (bonusTile != -1) {
					scene.stars.setPosition(tiles[scene.index3].x, tiles[scene.index3].y);
					scene.stars.emit(6);
				} else {
					scene.sparks.setPosition(tiles[scene.index3].x, tiles[scene.index3].y);
					scene.sparks.emit(5);
				}
				if (scene.index3 != 5) {
					scene.index3++;
					continue;
				}
			}
			if (scene.index3 != 0) {
				if (scene.index3 == 5 && tiles[scene.index3].x != -1.0f) {
					scene.lastIndex = 5;
				} else {
					scene.lastIndex = scene.index3 - 1;
				}
				scene.popupRange.stop();
				scene.popupRange.setRange(tiles[scene.lastIndex].y, tiles[scene.lastIndex].y - 80.0f);
				scene.targetX = tiles[scene.lastIndex].x;
				// keep the popup away from the board edges
				if (tiles[scene.lastIndex].x <= LetterBoard.firstColumnX) {
					scene.targetX += 100.0f;
				} else if (tiles[scene.lastIndex].x >= LetterBoard.lastColumnX) {
					scene.targetX -= 100.0f;
				}
				// Points up to 400 use popup 0, up to 1000 popup 1, and above that popup 2.
				if (scene.points <= 400) {
					scene.popups[0].setCenter(scene.targetX, tiles[scene.lastIndex].y);
					scene.popups[0].setNumber(scene.points);
					scene.popups[0].activate();
					scene.popups[0].addToRoot();
				} else if (scene.points <= 1000) {
					scene.popups[1].setCenter(scene.targetX, tiles[scene.lastIndex].y);
					scene.popups[1].setNumber(scene.points);
					scene.popups[1].activate();
					scene.popups[1].addToRoot();
				} else {
					scene.popups[2].setCenter(scene.targetX, tiles[scene.lastIndex].y);
					scene.popups[2].setNumber(scene.points);
					scene.popups[2].activate();
					scene.popups[2].addToRoot();
				}
			}
			break;
		}
	}
	
	public final void deactivate() {
		active = false;
	}
	
	@Override
	public final void onTick(int ticks) {
		hud.onTick(ticks);
		topBar.onTick(ticks);
		trajectory.onTick(ticks);
		scoreCounter.onTick(ticks);
		bubbles.onTick(ticks);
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
	public final void onMessage(InputHandler handler, int code) {
		trajectory.drawTiles(handler,code);
	}

	public final void setPaused(boolean pause) {
		paused = pause;
		bubbles.setPaused(pause);
	}

	@Override
	public final void onUpdate() {
		if (active) {
			GameActivity.bannerTimer.update();
			if ( GameActivity.bannerTimer.isFired() ) {
				handler.dispatch( 22 );
				// Cancelling makes event 22 fire once per timer start.
				GameActivity.bannerTimer.cancel();
			}
			sparks.update();
			stars.update();
			scoreCounter.update();
			popups[0].update();
			popups[1].update();
			popups[2].update();
			if ( !finished ){
				trajectory.update();
				bubbles.update();
				// A paused gauge never ends the game, and finished stops the board and gauge from
				// updating.
				if (!paused && bubbles.isEmpty() ) {
					finished = true;
					GameFacade.checkRecord( 7, scoreCounter.getTotal() );
					handler.dispatch( 20 );
				}
			}
		}
	}

	/**
	 * Nothing is saved after the game ends. The write order must match loadGame's read order. Any
	 * failure deletes the file so a partial save is never read.
	 */
	public final void saveGame() {
		if ( !finished ) {
			final String fn = name;
			FileOutputStream fileOut = null;
			BufferedOutputStream bufOut = null;
			ObjectOutputStream objOut = null;
			try {
				if ( GameFacade.highRes ) {
					android.util.Log.d(logTag, "SAVING GAME DATA...");
				}
				fileOut = GameView.context.openFileOutput(fn, Context.MODE_PRIVATE);
				bufOut = new BufferedOutputStream(fileOut);
				objOut = new ObjectOutputStream(bufOut);
				objOut.writeInt(scoreCounter.getTotal());
				objOut.writeInt(misses);
				objOut.writeInt(hits);
				objOut.writeInt(maxStreak);
				objOut.writeInt(bubbles.getValue());
				objOut.writeBoolean(paused);
				objOut.writeUTF(trajectory.getTypeString());
				objOut.writeUTF(trajectory.getLetters());
				objOut.close();
				bufOut.close();
				fileOut.close();
			} catch (Throwable t) {
				// something broke...
				GameView.context.deleteFile(fn);
				if ( GameFacade.highRes ) {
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
					if ( GameFacade.highRes ) {
						android.util.Log.d(logTag, "IOException in cleanup");
					}
				}
			}
		}
	}

	/**
	 * Returns false with state untouched when no save exists. On any other failure it deletes the
	 * save, resets the board, and returns false.
	 */
	public final boolean loadGame() {
		final String fn = name;
		FileInputStream fileIn = null;
		BufferedInputStream bufIn = null;
		ObjectInputStream objIn = null;
		boolean loaded = true;
		try {
			if ( GameFacade.highRes ) {
				android.util.Log.d(logTag, "LOADING SAVED DATA...");
			}
			fileIn = GameView.context.openFileInput(fn);
			bufIn = new BufferedInputStream(fileIn);
			objIn = new ObjectInputStream(bufIn);
			// A save exists: lay the board out and restart the gauge as a new game does, then
			// overwrite its state with the saved one.
			reset();
			scoreCounter.setValue(objIn.readInt());
			misses = objIn.readInt();
			hits = objIn.readInt();
			maxStreak = objIn.readInt();
			bubbles.setValue(objIn.readInt());
			paused = objIn.readBoolean();
			trajectory.loadTileTypes(objIn.readUTF());
			trajectory.loadLetters(objIn.readUTF());
			// The gauge's pause follows the loaded flag so the restored game resumes in the same
			// state.
			bubbles.setPaused(paused);
			objIn.close();
			bufIn.close();
			fileIn.close();
		} catch(FileNotFoundException f) {
			if ( GameFacade.highRes ) {
				android.util.Log.e(logTag, "no save exists...");
			}
			loaded = false;
		} catch (Throwable t) {
			// something broke...
			GameView.context.deleteFile(fn);
			reset();
			if ( GameFacade.highRes ) {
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
				if ( GameFacade.highRes ) {
					android.util.Log.d(logTag, "IOException in cleanup");
				}
			}
		}
		return loaded;
	}

	public final void reset() {
		active = true;
		finished = false;
		trajectory.initBoard();
		popups[0].deactivate();
		popups[1].deactivate();
		popups[2].deactivate();
		scoreCounter.setValue(0);
		bubbles.resetValue();
		bubbles.stopTimer();
		hits = 0;
		misses = 0;
		maxStreak = 0;
	}

	/**
	 * This reflects only the pause flag, not whether the game has finished.
	 */
	public final boolean isRunning() {
		return !paused;
	}

	public final int getScore() {
		return scoreCounter.getTotal();
	}

	public final int getMaxStreak() {
		return maxStreak;
	}

	public final int getAccuracy() {
		// With no hits or misses this returns 100; otherwise the result is truncated, so 3 hits
		// and 1 miss give 75.
		return (hits+misses) == 0 ? 100 : (int) (hits*1.0f / (hits+(misses*1.0f) ) * 100.0f);
	}
}
