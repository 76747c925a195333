package com.lorbetra.demo.ticktocktext.achievement;

import android.graphics.PointF;

import com.android.nic.gameframework.base.TapSprite;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.PulseAction;
import com.android.nic.gameframework.base.CharBuffer;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.R;

/**
 * A horizontal row of draggable letter tiles used as a puzzle answer bar.
 *
 * <p>Holds {@link #slotCount} (6) letter-tile slots laid out side by side
 * across the rack's width. Each slot position can be taken by one
 * {@link LetterTile}, and an optional parallel array of sprites marks the
 * slot positions. {@link #frame} is a pulsing sprite shown at the slot a
 * letter was typed into.</p>
 *
 * <p>Public operations cover: typing characters into the leftmost free
 * slot, swapping tiles on drag-drop, and collecting the letters in slot
 * order into a {@link CharBuffer}. When {@link #targetCount} is below
 * {@link #slotCount}, the used slots are centred in the rack.</p>
 *
 * <p>Drags are read from {@link InputHandler}; a tile dropped on no other
 * tile is offered to the
 * {@link com.android.nic.gameframework.base.DropListener}.</p>
 */
public abstract class TileRack extends com.android.nic.gameframework.base.SpriteBase
{
	/**
	 * wordBuffers[n - 1] holds the CharBuffer that buildWord fills for an answer of n letters.
	 */
	private CharBuffer[] wordBuffers;
	protected int filled;
	protected int slotCount;
	protected int targetCount;
	protected TapSprite frame;
	private float lastX;
	private float lastY;
	private boolean reversed;
	protected LetterTile[] tiles;
	protected PointF[] slotPoints;
	/**
	 * Index of the tile a touch went down on, or -1 while no drag is in progress.
	 */
	private int dragSource;
	private float swapTemp;
	private int slotWidth;
	private int slotOffset;
	private boolean found;
	private com.android.nic.gameframework.base.TextureSprite[] frames;
	private com.android.nic.gameframework.base.DropListener dropListener;
	
	public TileRack(int groupId, boolean drawFrames)
	{
		slotCount = 6;
		frame = null;
		frames = null;
		dropListener = null;
		lastX = 0.0F;
		lastY = 0.0F;
		priority = 1;
		// The arrays take their size from slotCount here, so slotCount must be set first. Changing
		// it later does not resize them.
		tiles = new LetterTile[slotCount];
		if (drawFrames) {
			frames = new com.android.nic.gameframework.base.TextureSprite[slotCount];
		}
		slotPoints = new PointF[slotCount];
		reversed = false;
		slotCount = 6;
		this.groupId = groupId;
		wordBuffers = new CharBuffer[slotCount];
		dragSource = -1;
		
		for (int i = 0; i < slotCount; i++)
		{
			if (drawFrames)
			{
				frames[i] = new com.android.nic.gameframework.base.TextureSprite();
				frames[i].setFlags(false, false, false);
				frames[i].setCropped(true);
				GameView.applyFrame(frames[i], 58);
				if (GameView.isLargeScreen()) {
					frames[i].priority = 3;
				}
				frames[i].deactivate();
			}
			tiles[i] = new LetterTile(groupId);
			tiles[i].deactivate();
			slotPoints[i] = new PointF();
			// Tiles start inactive and dead; none is shown until typeChar activates one.
			tiles[i].setDead(true);
			// Holds the CharBuffer built with i + 1; buildWord picks wordBuffers[filled - 1].
			wordBuffers[i] = new CharBuffer(i + 1);
		}
		
		frame = new TapSprite();
		frame.priority = 3;
		PulseAction pulse = new PulseAction(150, 0.7F, 1);
		pulse.deactivateSpriteAtEnd();
		frame.setAction(pulse);
		frame.depth = R.drawable.blank;
		frame.setFlags(true, false, false);
		frame.deactivate();
		targetCount = 6;
	}
	
	public final float getLastY()
	{
		return lastY;
	}
	
	public final void toggleReversed()
	{
		reversed = (!reversed);
	}
	
	public final void layoutTiles()
	{
		// Integer division: a width of 602 gives a slotWidth of 100. The 2 px left over are the
		// inset added back below.
		slotWidth = ((width - 2) / slotCount);
		// shifts the used slots so that they sit centred in the rack
		slotOffset = ((slotCount - targetCount) * slotWidth / 2);
		for (int i = 0; i < slotCount; i++)
		{
			// With slotWidth 100 and targetCount 4 the shift is 100, so slot 0 centres at x + 152
			// and slot 3 at x + 452.
			slotPoints[i].set(x + slotWidth / 2 + 2.0F + i * slotWidth + slotOffset, y + height / 2);
			tiles[i].setCenter(slotPoints[i].x, slotPoints[i].y);
			// After setCenter, top-left plus half the size is the slot centre, so the move target
			// matches where the tile now sits.
			tiles[i].setTargetX(tiles[i].getX() + tiles[i].getWidth() / 2);
			tiles[i].setTargetY(tiles[i].getY() + tiles[i].getHeight() / 2);
			if (frames != null) {
				frames[i].setCenter(slotPoints[i].x, slotPoints[i].y);
			}
		}
	}
	
	public final int getSlotCount()
	{
		return slotCount;
	}
	
	public final int getFilledCount()
	{
		countFilled();
		return filled;
	}
	
	public final boolean isComplete()
	{
		// True only when exactly targetCount tiles are visible.
		return getFilledCount() == targetCount;
	}
	
	@Override
	public final void onTick(int elapsed)
	{
		if (frames != null) {
			for (int i = 0; i < slotCount; i++) {
				frames[i].onTick(elapsed);
			}
		}
		for (int i = 0; i < slotCount; i++) {
			tiles[i].onTick(elapsed);
		}
		frame.onTick(elapsed);
	}
	
	public final void alignFrame(int tileLayer, int framePadding)
	{
		for (int i = 0; i < slotCount; i++) {
			GameView.applyFrame(tiles[i], tileLayer);
		}
		frame.setWidth(tiles[0].getWidth() - framePadding / 2);
		frame.setHeight(tiles[0].getHeight() - framePadding / 2);
		frame.setFrameSize(frame.getWidth(), frame.getHeight());
	}
	
	@Override
	public final void addListener(TouchListener touchListener)
	{
		for (int i = 0; i < slotCount; i++) {
			tiles[i].addListener(touchListener);
		}
	}
	
	public final void attachTiles(InputHandler handler, int sceneId)
	{
		for (int i = 0; i < slotCount; i++) {
			handler.attachScene(tiles[i], sceneId);
		}
	}
	
	public final void setDropListener(com.android.nic.gameframework.base.DropListener listener)
	{
		dropListener = listener;
	}
	
	public final void typeString(String word)
	{
		for (int i = 0; i < word.length(); i++) {
			typeChar(word.charAt(i));
		}
	}
	
	/**
	 * Fills the leftmost of the first targetCount slots that has no visible tile, using the first
	 * tile that is neither active nor visible. Returns false for characters outside 'A'-'[', when
	 * those slots are all taken, or when no spare tile is left.
	 */
	public final boolean typeChar(char letter)
	{
		// accepts A-Z and the placeholder letter '['
		if ((letter < 'A') || (letter > '[')) {
			return false;
		}
		for (int i = 0; i < targetCount; i++)
		{
			found = false;
			for (int j = 0; j < slotCount; j++) {
				// A slot counts as taken only by a visible tile that isAt its point.
				if ((tiles[j].isAt(slotPoints[i])) && (tiles[j].isVisible()))
				{
					found = true;
					break;
				}
			}
			if (!found)
			{
				for (int j = 0; j < slotCount; j++) {
					if ((!tiles[j].isActive()) && (!tiles[j].isVisible()))
					{
						// The centre of the slot filled last is kept for getLastX and getLastY.
						lastX = slotPoints[i].x;
						lastY = slotPoints[i].y;
						tiles[j].activate();
						tiles[j].setLetter(letter);
						tiles[j].setCenter(slotPoints[i].x, slotPoints[i].y);
						tiles[j].setTargetX(slotPoints[i].x);
						tiles[j].setTargetY(slotPoints[i].y);
						tiles[j].setDead(false);
						tiles[j].makeSelectable();
						tiles[j].setFrame(0, 0);
						if (reversed) {
							tiles[j].setRotation(GameFacade.letterPool.getAngle(letter));
						}
						return true;
					}
				}
				// Later slots are not tried; the leftmost free slot is the only candidate.
				return false;
			}
		}
		return false;
	}
	
	public final void resetTile(int tileIndex)
	{
		// Indices outside 0..slotCount-1 are ignored.
		if ((tileIndex >= 0) && (tileIndex < slotCount))
		{
			tiles[tileIndex].deactivate();
			tiles[tileIndex].setDead(true);
		}
	}
	
	public final void typeChars(char[] letters)
	{
		for (int i = 0; i < letters.length; i++) {
			typeChar(letters[i]);
		}
	}
	
	/**
	 * Same rules as typeChar. On success it also moves the pulsing frame to the filled slot and
	 * replays its effects.
	 */
	public final boolean typeCharAndFrame(char letter)
	{
		if ((letter < 'A') || (letter > '[')) {
			return false;
		}
		for (int i = 0; i < targetCount; i++)
		{
			found = false;
			for (int j = 0; j < slotCount; j++) {
				if ((tiles[j].isAt(slotPoints[i])) && (tiles[j].isVisible()))
				{
					found = true;
					break;
				}
			}
			if (!found)
			{
				for (int j = 0; j < slotCount; j++) {
					if ((!tiles[j].isActive()) && (!tiles[j].isVisible()))
					{
						lastX = slotPoints[i].x;
						lastY = slotPoints[i].y;
						tiles[j].activate();
						tiles[j].setLetter(letter);
						tiles[j].setCenter(slotPoints[i].x, slotPoints[i].y);
						tiles[j].setTargetX(slotPoints[i].x);
						tiles[j].setTargetY(slotPoints[i].y);
						tiles[j].setDead(false);
						tiles[j].makeSelectable();
						tiles[j].setFrame(0, 0);
						if (reversed) {
							tiles[j].setRotation(GameFacade.letterPool.getAngle(letter));
						}
						frame.setCenter(slotPoints[i].x, slotPoints[i].y);
						frame.activate();
						frame.startAction();
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}
	
	public void lockTiles()
	{
		for (int i = 0; i < slotCount; i++)
		{
			tiles[i].setDead(true);
			tiles[i].setSelected(false);
		}
	}
	
	/**
	 * Every active tile still showing '[' takes the letter, not only the first.
	 */
	public final void fillWildcard(char letter)
	{
		for (int i = 0; i < slotCount; i++) {
			if (tiles[i].isActive()) {
				if (tiles[i].getLetter() == '[') {
					tiles[i].setLetter(letter);
				}
			}
		}
	}
	
	public final void setTargetCount(int count)
	{
		// A repeated count does nothing; layout and frame visibility are redone only on a change.
		if (targetCount != count)
		{
			targetCount = (count);
			layoutTiles();
			if (frames != null)
			{
				for (int i = 0; i < slotCount; i++) {
					if (i < count) {
						frames[i].activate();
					} else {
						frames[i].deactivate();
					}
				}
			}
		}
	}
	
	/**
	 * On touch down, the first settled tile under the finger becomes dragSource. On release, a
	 * drop onto another settled tile swaps the two tiles' targets so each moves to the other's
	 * slot. A drop onto no tile goes to dropListener.
	 */
	protected final void updateDrag()
	{
		// Idle input returns here and leaves dragSource unchanged.
		if (InputHandler.isIdle()) {
			return;
		}
		if (InputHandler.isTouching())
		{
			if (dragSource == -1)
			{
				for (int i = 0; i < slotCount; i++) {
					if ((!tiles[i].needsMove()) && 
						(InputHandler.isDownOn(tiles[i])))
					{
						dragSource = i;
						
						break;
					}
				}
				// Nothing happens while the finger stays down; the swap or drop is decided on
				// release.
				return;
			}
		}
		else if (dragSource != -1)
		{
			for (int i = 0; i < slotCount; i++)
			{
				if ((!tiles[i].needsMove()) && (dragSource != i) && (InputHandler.isDraggedOn(tiles[i])))
				{
					// If the dragged tile is still moving, the swap is skipped but the loop still
					// ends.
					if (!tiles[dragSource].needsMove())
					{
						GameView.playSound(R.raw.tile_swap);
						swapTemp = tiles[dragSource].getTargetX();
						tiles[dragSource].setTargetX(tiles[i].getTargetX());
						tiles[i].setTargetX(swapTemp);
						swapTemp = tiles[dragSource].getTargetY();
						tiles[dragSource].setTargetY(tiles[i].getTargetY());
						tiles[i].setTargetY(swapTemp);
					}
					break;
				}
				// Reached only when no other tile took the drop. The point goes to dropListener,
				// and the tile is released only if the listener accepts and the tile has settled.
				if ((i == slotCount - 1) && (dropListener != null))
				{
					if ((dropListener.onDrop(InputHandler.getDragX(), InputHandler.getDragY())) && 
						(!tiles[dragSource].needsMove()))
					{
						tiles[dragSource].release();
					}
					break;
				}
			}
			// Cleared on every release so the next touch starts a new drag.
			dragSource = -1;
		}
	}
	
	/**
	 * Does nothing unless a dropListener is set. It only offers drops to the listener and never
	 * swaps tiles.
	 */
	protected final void updateTouch()
	{
		if ((dropListener != null) && (!InputHandler.isIdle()))
		{
			if (InputHandler.isTouching())
			{
				if (dragSource == -1)
				{
					for (int i = 0; i < slotCount; i++) {
						if ((!tiles[i].needsMove()) && 
							(InputHandler.isDownOn(tiles[i])))
						{
							dragSource = i;
							return;
						}
					}
					
					return;
				}
			}
			else
			{
				if ((dragSource != -1) && (!tiles[dragSource].needsMove()) && (dropListener.onDrop(InputHandler.getDragX(), InputHandler.getDragY())))
				{
					tiles[dragSource].release();
				}
				dragSource = -1;
			}
		}
	}
	
	/**
	 * The result is also kept in filled, which buildWord and getFilledCount read.
	 */
	protected final int countFilled()
	{
		filled = 0;
		for (int i = 0; i < slotCount; i++) {
			if (tiles[i].isVisible()) {
				filled += 1;
			}
		}
		return filled;
	}
	
	public final void removeTiles()
	{
		for (int i = 0; i < slotCount; i++)
		{
			tiles[i].snapToTarget();
			tiles[i].deactivate();
		}
	}
	
	public final void snapTiles()
	{
		for (int i = 0; i < slotCount; i++) {
			tiles[i].snapToTarget();
		}
	}
	
	public final boolean hasMovableTile()
	{
		for (int i = 0; i < slotCount; i++) {
			// Only active tiles still travelling to their target count.
			if ((!tiles[i].atTarget()) && (tiles[i].isActive())) {
				return true;
			}
		}
		return false;
	}
	
	public final void fadeOutTiles()
	{
		for (int i = 0; i < slotCount; i++) {
			if (tiles[i].isVisible()) {
				tiles[i].startFade();
			}
		}
	}
	
	/**
	 * Collects the letters of visible tiles in slot order, skipping gaps. With tiles at slots 0, 2
	 * and 3, filled is 3 and slot 1 is skipped once, so slots 0, 2 and 3 fill wordBuffers[2]. The same
	 * CharBuffer is returned and overwritten by later calls with that count. With no tiles, wordBuffers[0]
	 * holding a space is returned.
	 */
	public final CharBuffer buildWord()
	{
		countFilled();
		int missedCount = 0;
		for (int i = 0; i < filled; i++)
		{
			// missedCount carries over, so each search starts past the empty slots already
			// skipped.
			for (int j = i + missedCount; j < slotCount; j++)
			{
				found = false;
				for (int k = 0; k < slotCount; k++) {
					if ((tiles[k].isVisible()) && (tiles[k].isAt(slotPoints[j])))
					{
						wordBuffers[(filled - 1)].setCharAt(i, tiles[k].getLetter());
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
				missedCount++;
			}
		}
		if (filled > 0) {
			return wordBuffers[(filled - 1)];
		}
		wordBuffers[0].setCharAt(0, ' ');
		return wordBuffers[0];
	}
	
	public final boolean hasWildcard()
	{
		for (int i = 0; i < slotCount; i++) {
			if ((tiles[i].isActive()) && (tiles[i].getLetter() == '[')) {
				return true;
			}
		}
		return false;
	}
	
	public final float getLastX()
	{
		return lastX;
	}
}
