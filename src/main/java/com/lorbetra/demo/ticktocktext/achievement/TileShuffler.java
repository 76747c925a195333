/*
 * Rearranges the visible letter tiles of a rack whose slots, tiles and fill count come from
 * TileRack. Before rearranging, countFilled and compactTiles put the visible tiles in the first
 * filled array entries in their old order, and the work is then done on their target x against
 * slotPoints. shuffleTiles swaps targets so the tiles move to new slots and plays a sound;
 * shuffleTilesAnimated places the tiles directly on their new slots with matching targets;
 * alignTiles moves tiles into slots no tile targets. update drives the tiles, the drag and the
 * frame, and nothing is drawn here.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.lorbetra.demo.ticktocktext.R;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class TileShuffler extends TileRack
{
	/**
	 * Target x of each tile before a shuffle, so the shuffle can tell whether any tile got a new
	 * target; sized for six tiles.
	 */
	private float[] savedTargets;
	private Random random;
	/**
	 * Cursors and temporaries shared by the methods below; they hold nothing between calls.
	 */
	private int index;
	private int pickIndex;
	private int scanIndex;
	private LetterTile swapTile;
	private float swapValue;
	private int updateIndex;
	private int innerIndex;

	public TileShuffler(final int groupId) {
		super(groupId, false);
		this.savedTargets = new float[6];
		this.index = 0;
		while (index < 6) {
			this.savedTargets[index] = 0.0f;
			this.index++;
		}
		this.random = new Random();
	}

	/**
	 * Moves visible tiles to the front of the array, keeping their order, by swapping each hidden
	 * tile with the next visible one after it: visible at 1 and 3 become 0 and 1. Only array order
	 * changes, not positions.
	 */
	private void compactTiles() {
		this.index = 0;
		while (this.index < this.slotCount) {
			if (!this.tiles[this.index].isVisible()) {
				this.scanIndex = this.index + 1;
				while (this.scanIndex < this.slotCount) {
					if (this.tiles[this.scanIndex].isVisible()) {
						this.swapTile = this.tiles[this.scanIndex];
						this.tiles[this.scanIndex] = this.tiles[this.index];
						this.tiles[this.index] = this.swapTile;
						break;
					}
					++this.scanIndex;
				}
			}
			++this.index;
		}
	}

	/**
	 * With two or more visible tiles, gives them a new arrangement of slot targets and plays the
	 * swap sound; with one or none nothing happens.
	 */
	public final void shuffleTiles() {
		this.countFilled();
		if (this.filled > 1) {
			this.compactTiles();
			if (this.filled != 2) {
				this.index = 0;
				while (this.index < this.filled) {
					// Targets are first reset to the slots in array order, with the old ones saved
					// for the check below.
					this.savedTargets[this.index] = this.tiles[this.index]
							.getTargetX();
					this.tiles[this.index]
							.setTargetX(this.slotPoints[this.index].x);
					++this.index;
				}
				this.index = 0;
				while (this.index < this.filled) {
					// Each tile swaps its target with a randomly picked tile, possibly itself.
					this.pickIndex = this.random.nextInt(this.filled);
					if (this.pickIndex != this.index) {
						this.swapValue = this.tiles[this.pickIndex]
								.getTargetX();
						this.tiles[this.pickIndex].setTargetX(this.tiles[this.index]
								.getTargetX());
						this.tiles[this.index].setTargetX(this.swapValue);
					}
					++this.index;
				}
				this.pickIndex = 0;
				this.index = 0;
				while (this.index < this.filled) {
					// Compared with the targets before the shuffle, not the reset ones, so a
					// shuffle that lands back on the old layout counts as no change.
					if (this.tiles[this.index].getTargetX() != this.savedTargets[this.index]) {
						this.pickIndex = 1;
						break;
					}
					++this.index;
				}
				// nothing moved: force a swap with the first tile
				if (this.pickIndex == 0) {
					// nextInt(filled - 1) + 1 picks from 1 to filled - 1, e.g. 1 or 2 for three
					// tiles, so tile 0 is never paired with itself.
					this.pickIndex = this.random.nextInt(this.filled - 1) + 1;
					this.swapValue = this.tiles[this.pickIndex].getTargetX();
					this.tiles[this.pickIndex].setTargetX(this.tiles[0]
							.getTargetX());
					this.tiles[0].setTargetX(this.swapValue);
				}
			} else if (this.tiles[1].getTargetX() == this.slotPoints[1].x) {
				this.tiles[0].setTargetX(this.slotPoints[1].x);
				this.tiles[1].setTargetX(this.slotPoints[0].x);
			} else {
				this.tiles[0].setTargetX(this.slotPoints[0].x);
				this.tiles[1].setTargetX(this.slotPoints[1].x);
			}
			GameView.playSound(R.raw.tile_swap);
		}
	}

	/**
	 * Same steps as shuffleTiles, but each tile's x is changed directly and its target set to its
	 * new x plus half its width, so the tiles stand on their new slots at once; no sound is
	 * played.
	 */
	public final void shuffleTilesAnimated() {
		this.countFilled();
		if (this.filled > 1) {
			this.compactTiles();
			if (this.filled != 2) {
				this.index = 0;
				while (this.index < this.filled) {
					this.savedTargets[this.index] = this.tiles[this.index]
							.getTargetX();
					// Tiles are centred on their slots first, so the swaps below exchange slot
					// positions.
					this.tiles[this.index].setCenter(
							this.slotPoints[this.index].x,
							this.slotPoints[this.index].y);
					this.tiles[this.index].setTargetX(this.tiles[this.index]
							.getX() + this.tiles[this.index].getWidth() / 2);
					++this.index;
				}
				this.index = 0;
				while (this.index < this.filled) {
					this.pickIndex = this.random.nextInt(this.filled);
					if (this.pickIndex != this.index) {
						this.swapValue = this.tiles[this.pickIndex]
								.getX();
						this.tiles[this.pickIndex]
								.setX(this.tiles[this.index]
										.getX());
						this.tiles[this.pickIndex]
								.setTargetX(this.tiles[this.pickIndex]
										.getX()
										+ this.tiles[this.pickIndex]
												.getWidth() / 2);
						this.tiles[this.index]
								.setX(this.swapValue);
						this.tiles[this.index]
								.setTargetX(this.swapValue
										+ this.tiles[this.index]
												.getWidth() / 2);
					}
					++this.index;
				}
				this.pickIndex = 0;
				this.index = 0;
				while (this.index < this.filled) {
					if (this.tiles[this.index].getTargetX() != this.savedTargets[this.index]) {
						this.pickIndex = 1;
						break;
					}
					++this.index;
				}
				// nothing moved: force a swap with the first tile
				if (this.pickIndex == 0) {
					this.pickIndex = this.random.nextInt(this.filled - 1) + 1;
					this.swapValue = this.tiles[this.pickIndex]
							.getX();
					this.tiles[this.pickIndex]
							.setX(this.tiles[0].getX());
					this.tiles[this.pickIndex]
							.setTargetX(this.tiles[this.pickIndex]
									.getX()
									+ this.tiles[this.pickIndex]
											.getWidth() / 2);
					this.tiles[0]
							.setX(this.swapValue);
					this.tiles[0]
							.setTargetX(this.swapValue
									+ this.tiles[0].getWidth()
									/ 2);
				}
			} else if (this.tiles[1].getTargetX() == this.slotPoints[1].x) {
				this.tiles[0].setCenter(this.slotPoints[1].x,
						this.slotPoints[1].y);
				this.tiles[1].setCenter(this.slotPoints[0].x,
						this.slotPoints[0].y);
				this.tiles[0].setTargetX(this.tiles[0].getX()
						+ this.tiles[0].getWidth() / 2);
				this.tiles[1].setTargetX(this.tiles[1].getX()
						+ this.tiles[1].getWidth() / 2);
			} else {
				this.tiles[0].setCenter(this.slotPoints[0].x,
						this.slotPoints[0].y);
				this.tiles[1].setCenter(this.slotPoints[1].x,
						this.slotPoints[1].y);
				this.tiles[0].setTargetX(this.tiles[0].getX()
						+ this.tiles[0].getWidth() / 2);
				this.tiles[1].setTargetX(this.tiles[1].getX()
						+ this.tiles[1].getWidth() / 2);
			}
		}
	}

	/**
	 * Fills each of the first filled slots that no tile targets with the tile whose target lies
	 * past that slot's x and gives the smallest target minus slot x over this and later slots.
	 * Slots at 30, 90 and 150 with targets 30 and 150: slot 90 is free, the 150 tile scores 0
	 * against slot 150 and is moved to 90.
	 */
	public final void alignTiles() {
		this.countFilled();
		this.compactTiles();
		this.index = 0;
		while (this.index < this.filled) {
			// pickIndex first flags an occupied slot, then holds the nearest tile to move
			this.pickIndex = 0;
			for (this.scanIndex = 0; this.scanIndex < this.filled; ++this.scanIndex) {
				if (this.tiles[this.scanIndex].getTargetX() == this.slotPoints[this.index].x) {
					this.pickIndex = 1;
					break;
				}
			}
			if (this.pickIndex != 1) {
				// 5000 starts above any expected difference; if no tile qualifies, pickIndex keeps
				// 0 and tile 0 is retargeted.
				this.swapValue = 5000.0f;
				for (this.scanIndex = this.index; this.scanIndex < this.slotCount; ++this.scanIndex) {
					for (this.innerIndex = 0; this.innerIndex < this.filled; ++this.innerIndex) {
						if (this.tiles[this.innerIndex].getTargetX() > this.slotPoints[this.index].x
								&& this.tiles[this.innerIndex].getTargetX()
										- this.slotPoints[this.scanIndex].x < this.swapValue) {
							this.swapValue = this.tiles[this.innerIndex]
									.getTargetX()
									- this.slotPoints[this.scanIndex].x;
							this.pickIndex = this.innerIndex;
						}
					}
				}
				this.tiles[this.pickIndex].setTargetX(this.slotPoints[this.index].x
						);
			}
			++this.index;
		}
	}

	@Override
	public final void draw(final GL10 gl10) {
	}

	@Override
	public final void updateFrame() {
	}

	/**
	 * When active, updates every slot's tile, hidden ones included, then the rack drag and the
	 * frame when there is one.
	 */
	@Override
	public final void update() {
		if (active) {
			this.updateIndex = 0;
			while (this.updateIndex < this.slotCount) {
				this.tiles[this.updateIndex].update();
				++this.updateIndex;
			}
			updateDrag();
			if (this.frame != null) {
				this.frame.update();
			}
		}
	}
}
