/*
 * Runs a 5 by 5 letter grid where a drag across neighbouring tiles builds a word of up to six
 * letters, shown in a rack of LetterDial tiles. update hit-tests the drag point against the
 * BubbleTile grid and feeds each accepted tile to addLetter and selectedPoints. matchWord checks
 * the rack letters through GameFacade.checkInput, filling a '[' wildcard by trial.
 * consumeSelection removes the picked tiles, and every tile of a colour index when one is passed,
 * then packs the rest toward the start of each line and refills the gaps with new random letters;
 * cancelSelection just drops the pick. Many loop cursors are fields shared by these methods, so
 * their values mean nothing between calls.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.SystemClock;

import com.android.nic.gameframework.base.CharBuffer;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.SpriteBase;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class LetterBoard extends SpriteBase {

	/**
	 * First grid index; initBoard spaces cells along x by this index and along y by the second, so
	 * each "row" is a vertical line of tiles on screen.
	 */
	int rows;
	int wordScore;
	/**
	 * Colour index shared by every picked tile, or -1 when they differ; set by findSharedType.
	 */
	int sharedType;
	/**
	 * Screen centres of the picked tiles, in pick order and parallel to selectedPoints; entries
	 * past the current count keep older values.
	 */
	PointF[] pointPositions;
	/**
	 * Six rack slots showing the word being built, left to right in pick order.
	 */
	LetterDial[] rackTiles;
	BubbleTile[][] tiles;
	Random random;
	private boolean dragging;
	private float dragDx;
	private float dragDy;
	/**
	 * Centre x of the first and last line of cells, written by initBoard and shared by every
	 * instance.
	 */
	public static float firstColumnX;
	public static float lastColumnX;
	/**
	 * Grid position of the last accepted tile; a new tile must lie within one step of it in both
	 * indexes.
	 */
	int lastRow;
	int lastCol;
	/**
	 * Grid positions of the picked tiles as (first index, second index); only the first
	 * selectedCount entries are valid.
	 */
	Point[] selectedPoints;
	int selectedCount;
	BoardCell[][] cells;
	/**
	 * True while the selection holds only its first tile; cleared when a second tile is accepted
	 * or by continueSelection.
	 */
	boolean selecting;
	private int drawIndex;
	BubbleTile swapTile;
	/**
	 * Buffer k has length k + 3, so each word length from 3 to 6 has its own buffer for matchWord
	 * to fill.
	 */
	CharBuffer[] wordBuffers;
	char pickedLetter;
	/**
	 * Number of rack slots draw shows; addLetter sets it to selectedCount and cancelSelection
	 * zeroes it, but consumeSelection leaves it, so the used word stays visible until the next
	 * pick.
	 */
	int placedCount;
	int cols;
	int tileSize;
	/**
	 * Vowel count for each line in slots 0 to rows - 1, and the board total in slot rows.
	 */
	int[] vowelCounts;
	int blankCount;
	int rareCount;
	/**
	 * Loop cursors and temporaries kept as fields and reused by several methods, tileSize
	 * included; none carries a value from one call to the next.
	 */
	int rowIndex;
	int colIndex;
	int wildcardIndex;
	int nextCol;
	boolean wildcardFlag;
	int cellCol;
	int hoverRow;
	int hoverCol;

	/**
	 * Inset from each tile edge for drag hit tests; 0 until initBoard sets 10 on large screens or
	 * 8 otherwise.
	 */
	private int hitPadding;
	/**
	 * elapsedRealtime of the last handled drag sample, or -1 before the first; update handles at
	 * most one sample per 50 ms.
	 */
	long lastTouchTime;

	public LetterBoard() {
		super();
		this.pointPositions = new PointF[6];
		this.sharedType = -1;
		this.hoverRow = -1;
		this.hoverCol = -1;
		this.hitPadding = 0;
		this.lastTouchTime = -1L;
		this.dragging = false;
		this.selecting = false;
		this.rows = 5;
		this.cols = 5;
		this.priority = 5;
		this.tiles = new BubbleTile[this.rows][this.cols];
		this.cells = new BoardCell[this.rows][this.cols];
		this.vowelCounts = new int[this.rows + 1];
		this.rackTiles = new LetterDial[6];
		this.selectedPoints = new Point[6];
		// Six matches the longest word a drag can build.
		for (int i = 0; i < 6; ++i) {
			this.pointPositions[i] = new PointF();
			this.selectedPoints[i] = new Point();
			this.rackTiles[i] = new LetterDial();
			GameView.applyFrame(this.rackTiles[i], 54);
			this.rackTiles[i].setVisible(true);
			// Rack tiles start side by side from x = 0; with width 60 they sit at 0, 60, ..., 300
			// until addLetter re-lays them.
			this.rackTiles[i].setPosition(
					(0 + this.rackTiles[i].getWidth() * i),
					(GameView.screenHeight
							- this.rackTiles[i].getHeight() - 10));
		}
		this.selectedCount = 0;
		int row = 0;
		while (row < this.rows) {
			for (int col = 0; col < this.cols; ++col) {
				this.tiles[row][col] = new BubbleTile();
				// Each grid tile gets its own DragListener bound to this board.
				this.tiles[row][col].addListener(new DragListener(this));
				this.cells[row][col] = new BoardCell(this);
			}
			++row;
		}
		this.wordBuffers = new CharBuffer[4];
		for (int i = 0; i < 4; ++i) {
			this.wordBuffers[i] = new CharBuffer(i + 3);
		}
		this.random = new Random();
	}

	/**
	 * Appends a letter to the rack and re-lays the used slots, shifting the start left by half a
	 * tile width per extra letter: screen width 480, tile width 60 and three letters give a start
	 * of 240 - 60 = 180 and x = 180, 240, 300. A seventh letter is ignored.
	 */
	void addLetter(final char letter) {
		if (this.selectedCount < 6) {
			this.rackTiles[this.selectedCount].setLetter(letter);
			this.selectedCount = this.selectedCount + 1;
			this.placedCount = this.selectedCount;
			this.tileSize = GameView.screenWidth / 2
					- (this.selectedCount - 1) * this.rackTiles[0].getWidth() / 2;
			this.rowIndex = 0;
			while (this.rowIndex < this.selectedCount) {
				this.rackTiles[this.rowIndex].setX(this.tileSize + this.rackTiles[this.rowIndex].getWidth()
						* this.rowIndex);
				++this.rowIndex;
			}
		}
	}

	/**
	 * Finds a tile by identity and stores its grid position in hoverRow and hoverCol, or -1 in
	 * both when it is not in the grid.
	 */
	void locateTile(final BubbleTile tile) {
		this.rowIndex = 0;
		while (this.rowIndex < this.rows) {
			this.colIndex = 0;
			while (this.colIndex < this.cols) {
				if (this.tiles[this.rowIndex][this.colIndex] == tile) {
					this.hoverRow = this.rowIndex;
					this.hoverCol = this.colIndex;
					return;
				}
				++this.colIndex;
			}
			++this.rowIndex;
		}
		this.hoverRow = -1;
		this.hoverCol = -1;
	}

	/**
	 * Removes the picked tiles, and with slotIndex other than -1 also every visible tile of that
	 * colour index, then packs and refills each line. It reads selectedPoints up to selectedCount,
	 * so it must run before the selection is reset; afterwards selectedCount and hover are cleared
	 * but placedCount is not.
	 */
	final void consumeSelection(final int slotIndex) {
		this.rowIndex = 0;
		while (this.rowIndex < this.selectedCount) {
			this.cells[this.selectedPoints[this.rowIndex].x][this.selectedPoints[this.rowIndex].y].occupied = false;
			this.tiles[this.selectedPoints[this.rowIndex].x][this.selectedPoints[this.rowIndex].y].deactivate();
			++this.rowIndex;
		}
		// a shared colour also clears every other tile of that colour
		if (slotIndex != -1) {
			this.rowIndex = 0;
			while (this.rowIndex < this.rows) {
				this.colIndex = 0;
				while (this.colIndex < this.cols) {
					if (this.tiles[this.rowIndex][this.colIndex].getSlotIndex() == slotIndex
							&& this.tiles[this.rowIndex][this.colIndex].isVisible()) {
						// Each extra cleared tile's cell centre is passed to
						// state.dispatcher.dispatchMove.
						this.state.dispatcher.dispatchMove(this.cells[this.rowIndex][this.colIndex].centerX,
								this.cells[this.rowIndex][this.colIndex].centerY);
						this.cells[this.rowIndex][this.colIndex].occupied = false;
						this.tiles[this.rowIndex][this.colIndex].deactivate();
					}
					++this.colIndex;
				}
				++this.rowIndex;
			}
		}
		// let the remaining tiles fall into the emptied cells
		this.rowIndex = 0;
		while (this.rowIndex < this.rows) {
			this.colIndex = 0;
			while (this.colIndex < this.cols) {
				// For an empty cell, pull the next visible tile further along the same line into
				// it by swapping tile objects, then repeat one cell on until nothing visible is
				// left beyond. With visible tiles at 0, 2 and 4, cell 1 takes the tile from 2,
				// cell 2 takes the one from 4, and cells 3 and 4 end empty.
				if (!this.cells[this.rowIndex][this.colIndex].occupied) {
					this.wildcardFlag = true;
					this.tileSize = this.colIndex;
					while (this.wildcardFlag) {
						final int row = this.rowIndex;
						final int col = this.tileSize;
						boolean moved = false;
						this.nextCol = col + 1;
						while (this.nextCol < this.cols) {
							if (this.tiles[row][this.nextCol].isVisible()) {
								// The moved tile keeps its current y and gets the new cell's
								// centre as its target.
								this.tiles[row][this.nextCol].setTargetY(this.cells[row][col].centerY);
								this.swapTile = this.tiles[row][col];
								this.tiles[row][col] = this.tiles[row][this.nextCol];
								this.tiles[row][this.nextCol] = this.swapTile;
								this.cells[row][col].occupied = true;
								this.cells[row][this.nextCol].occupied = false;
								moved = true;
								break;
							}
							++this.nextCol;
						}
						this.wildcardFlag = moved;
						++this.tileSize;
					}
				}
				++this.colIndex;
			}
			++this.rowIndex;
		}
		// count vowels per line (total in the last slot), rare letters and wildcards
		this.rareCount = 0;
		this.blankCount = 0;
		// The total slot is cleared on its own because the loop below only resets slots 0 to rows
		// - 1.
		this.vowelCounts[this.rows] = 0;
		this.nextCol = 0;
		while (this.nextCol < this.rows) {
			this.vowelCounts[this.nextCol] = 0;
			this.cellCol = 0;
			while (this.cellCol < this.cols) {
				// Only visible tiles count, so removed tiles still in the array are ignored; '['
				// is the wildcard letter that matchWord fills in.
				if (this.tiles[this.nextCol][this.cellCol].isVisible()) {
					switch (this.tiles[this.nextCol][this.cellCol].getLetter()) {
					case 'A':
					case 'E':
					case 'I':
					case 'O':
					case 'U':
						this.vowelCounts[this.nextCol]++;
						this.vowelCounts[this.rows]++;
						break;
					case 'Q':
					case 'X':
					case 'Z':
						this.rareCount++;
						break;
					case '[':
						this.blankCount++;
						break;
					default:
						break;
					}
				}
				++this.cellCol;
			}
			++this.nextCol;
		}
		// Values 92 to 99 pass, so about 8 refills in 100 may add a wildcard.
		this.wildcardFlag = this.random.nextInt(100) >= 92;
		// refill the emptied cells with new tiles dropping in from above
		this.rowIndex = 0;
		while (this.rowIndex < this.rows) {
			this.colIndex = 0;
			while (this.colIndex < this.cols) {
				// Packing left empties only at the end of each line, so the first empty cell found
				// starts a run filled to the line's end, and the break below moves on to the next
				// line.
				if (this.cells[this.rowIndex][this.colIndex].occupied) {
					++this.colIndex;
					continue;
				}
				final int row = this.rowIndex;
				final int col = this.colIndex;
				final boolean addWildcard = this.wildcardFlag;
				this.tileSize = 1;
				this.nextCol = col;
				while (this.nextCol < this.cols) {
					// k-th new tile starts k tile heights beyond the last cell, e.g. height 80 and
					// centerY 400 give 480, 560
					this.tiles[row][this.nextCol].setY(this.cells[this.rows - 1][this.cols - 1].centerY
							+ this.tiles[0][0].getHeight() * this.tileSize + this.tileSize * 0);
					this.tiles[row][this.nextCol].setTargetY(this.cells[row][this.nextCol].centerY);
					// New tiles get a random colour index from 0 to 3.
					this.tiles[row][this.nextCol].setSlotIndex(this.random.nextInt(4));
					this.tiles[row][this.nextCol].refreshSlot();
					this.tiles[row][this.nextCol].activate();
					// Letter choice in order: a wildcard when none is visible and this refill drew
					// one, then a vowel for a line without any, then any plain letter while the
					// board has fewer than 10 vowels, else a consonant. blankCount rises after a
					// wildcard, so one refill adds at most one, and the line's vowel count rises
					// after a forced vowel.
					if (this.blankCount == 0 && addWildcard) {
						this.tiles[row][this.nextCol].typeLetter('[');
						this.blankCount++;
					} else if (this.vowelCounts[row] <= 0) {
						this.tiles[row][this.nextCol].typeLetter(GameFacade.letterPool.randomVowel());
						this.vowelCounts[row]++;
					} else if (this.vowelCounts[this.rows] < 10) {
						this.pickedLetter = GameFacade.letterPool.randomLetterNoSpecial();
						// With more than 3 of Q, X and Z already visible, a drawn Q, X or Z is
						// drawn again once and the second draw is used as is.
						if (this.rareCount > 3 && (this.pickedLetter == 'Z' || this.pickedLetter == 'X'
								|| this.pickedLetter == 'Q')) {
							this.tiles[row][this.nextCol].typeLetter(GameFacade.letterPool.randomLetterNoSpecial());
						} else {
							this.tiles[row][this.nextCol].typeLetter(this.pickedLetter);
						}
					} else {
						this.pickedLetter = GameFacade.letterPool.randomConsonant();
						if (this.rareCount > 3 && (this.pickedLetter == 'Z' || this.pickedLetter == 'X'
								|| this.pickedLetter == 'Q')) {
							this.tiles[row][this.nextCol].typeLetter(GameFacade.letterPool.randomConsonant());
						} else {
							this.tiles[row][this.nextCol].typeLetter(this.pickedLetter);
						}
					}
					this.cells[row][this.nextCol].occupied = true;
					++this.tileSize;
					++this.nextCol;
				}
				break;
			}
			++this.rowIndex;
		}
		this.hoverRow = -1;
		this.hoverCol = -1;
		this.selectedCount = 0;
	}

	/**
	 * Drops the current pick without touching the grid: each picked tile gets refreshSlot, and
	 * both counts reset so the rack draws nothing.
	 */
	final void cancelSelection() {
		this.rowIndex = 0;
		while (this.rowIndex < this.selectedCount) {
			this.tiles[this.selectedPoints[this.rowIndex].x][this.selectedPoints[this.rowIndex].y].refreshSlot();
			++this.rowIndex;
		}
		this.hoverRow = -1;
		this.hoverCol = -1;
		this.selectedCount = 0;
		this.placedCount = 0;
	}

	/**
	 * Copies the rack letters into the buffer for the current length and asks
	 * GameFacade.checkInput; fewer than 3 or more than 6 letters give false. Only the first '[' is
	 * tried as a wildcard.
	 */
	final boolean matchWord() {
		if (this.selectedCount >= 3 && this.selectedCount <= 6) {
			this.nextCol = 0;
			while (this.nextCol < this.selectedCount) {
				this.wordBuffers[this.selectedCount - 3].setCharAt(this.nextCol,
						this.rackTiles[this.nextCol].getLetter());
				++this.nextCol;
			}
			this.wildcardIndex = this.wordBuffers[this.selectedCount - 3].indexOfOpenBracket();
			if (this.wildcardIndex == -1) {
				return GameFacade.checkInput(this.wordBuffers[this.selectedCount - 3]);
			}
			// try every letter from Z down to A in place of the wildcard
			this.nextCol = 0;
			while (this.nextCol < 26) {
				this.wordBuffers[this.selectedCount - 3].setCharAt(this.wildcardIndex, (char) (90 - this.nextCol));
				if (GameFacade.checkInput(this.wordBuffers[this.selectedCount - 3])) {
					// The accepted letter is also written into that rack slot, so the rack shows
					// the matched word; with no match the buffer ends with 'A' there and the rack
					// keeps '['.
					this.rackTiles[this.wildcardIndex].setLetter((char) (90 - this.nextCol));
					return true;
				}
				if (this.nextCol == 25) {
					break;
				}
				++this.nextCol;
			}
		}
		return false;
	}

	/**
	 * a tap on the one tile a drag has just picked keeps it; a later tap on it clears it
	 */
	final void continueSelection() {
		this.selecting = false;
	}

	/**
	 * gauge units a word refills before the length multiplier, the same as one popped tile
	 */
	public final int getTimeBonus() {
		return 4;
	}

	/**
	 * True when the hovered cell is already among the picked cells, which stops a word from
	 * reusing a tile or repeating the one under the finger.
	 */
	final boolean isHoverSelected() {
		boolean retval = false;
		this.rowIndex = 0;
		while (this.rowIndex < this.selectedCount) {
			if (this.hoverRow == this.selectedPoints[this.rowIndex].x
					&& this.hoverCol == this.selectedPoints[this.rowIndex].y) {
				retval = true;
				break;
			}
			++this.rowIndex;
		}
		return retval;
	}

	/**
	 * Compares the colour index of each picked tile with the next: all equal, as in 2, 2, 2,
	 * stores and returns 2; any mismatch, as in 2, 2, 1, gives -1. One picked tile returns its own
	 * index; with none picked it still reads the first stored position.
	 */
	final int findSharedType() {
		this.sharedType = this.tiles[this.selectedPoints[0].x][this.selectedPoints[0].y].getSlotIndex();
		this.nextCol = 0;
		while (this.nextCol < this.selectedCount - 1) {
			if (this.tiles[this.selectedPoints[this.nextCol].x][this.selectedPoints[this.nextCol].y].getSlotIndex()
					!= this.tiles[this.selectedPoints[this.nextCol + 1].x][this.selectedPoints[this.nextCol + 1].y]
							.getSlotIndex()) {
				this.sharedType = -1;
				return this.sharedType;
			}
			++this.nextCol;
		}
		return this.sharedType;
	}

	/**
	 * Colour index of the first picked tile, in pick order, whose isTyping is true, or -1 when
	 * there is none.
	 */
	final int findBonusType() {
		this.nextCol = 0;
		while (this.nextCol < this.selectedCount) {
			if (this.tiles[this.selectedPoints[this.nextCol].x][this.selectedPoints[this.nextCol].y].isTyping()) {
				return this.tiles[this.selectedPoints[this.nextCol].x][this.selectedPoints[this.nextCol].y]
						.getSlotIndex();
			}
			++this.nextCol;
		}
		return -1;
	}

	/**
	 * Advances every grid tile, then runs the drag: dragging starts once the touch is more than 40
	 * from the drag point on either axis, and ends on release. While dragging, samples at most
	 * every 50 ms are hit-tested against the tiles.
	 */
	@Override
	public final void update() {
		if (active) {
			this.rowIndex = 0;
			while (this.rowIndex < this.rows) {
				this.colIndex = 0;
				while (this.colIndex < this.cols) {
					this.tiles[this.rowIndex][this.colIndex].update();
					++this.colIndex;
				}
				++this.rowIndex;
			}
			if (this.dragging) {
				if (!InputHandler.isTouching()) {
					this.dragging = false;
				}
			} else if (InputHandler.isTouching()) {
				this.dragDx = InputHandler.getTouchX()
						- InputHandler.getDragX();
				this.dragDy = InputHandler.getTouchY()
						- InputHandler.getDragY();
				// hoverRow -1 means no selection is under way, so a new touch starts dragging at
				// once.
				if (this.dragDx < -40.0f || this.dragDx > 40.0f
						|| this.dragDy < -40.0f || this.dragDy > 40.0f
						|| this.hoverRow == -1) {
					this.dragging = true;
				}
			}
			if (this.dragging
					&& !InputHandler.isIdle()
					&& InputHandler.isTouching()
					&& (SystemClock.elapsedRealtime() - this.lastTouchTime > 50L || this.lastTouchTime == -1L)) {
				this.lastTouchTime = SystemClock.elapsedRealtime();
				BubbleTile tile = null;
				for (int i = 0; i < this.rows; ++i) {
					for (int j = 0; j < this.cols; ++j) {
						// The first tile whose box, shrunk by hitPadding on every side, holds the
						// drag point is taken; with padding 8, a 64-wide tile at x 100 accepts
						// drag x strictly between 108 and 156.
						if (InputHandler.getDragX() > this.tiles[i][j].getX()
								+ this.hitPadding
								&& InputHandler.getDragX() < this.tiles[i][j]
										.getX() + this.tiles[i][j].getWidth()
										- this.hitPadding
								&& InputHandler.getDragY() > this.tiles[i][j]
										.getY() + this.hitPadding
								&& InputHandler.getDragY() < this.tiles[i][j]
										.getY() + this.tiles[i][j].getHeight()
										- this.hitPadding) {
							tile = this.tiles[i][j];
							break;
						}
					}
					if (tile != null) {
						break;
					}
				}
				if (tile != null) {
					// No hover means no selection yet, so this tile starts one as the first
					// letter.
					if (this.hoverRow == -1) {
						this.selecting = true;
						this.locateTile(tile);
						this.lastRow = this.hoverRow;
						this.lastCol = this.hoverCol;
						GameView.vibrate(20L);
						tile.playSelect();
						this.addLetter(tile.getLetter());
						this.selectedPoints[0].set(this.hoverRow,
								this.hoverCol);
						this.pointPositions[0].set(tile.getX()
								+ tile.getWidth() / 2, tile.getY()
								+ tile.getHeight() / 2);
					} else {
						// locateTile moves hover to any tile touched, but lastRow and lastCol
						// change only on acceptance, so adjacency, diagonals included, is measured
						// from the last accepted tile: after (2,2), (3,1) is accepted and (4,2) is
						// not.
						this.locateTile(tile);
						if (this.hoverRow - this.lastRow == -1
								|| this.hoverRow - this.lastRow == 1
								|| this.hoverRow - this.lastRow == 0) {
							if ((this.hoverCol - this.lastCol == -1
									|| this.hoverCol - this.lastCol == 1 || this.hoverCol
									- this.lastCol == 0)
									&& !this.isHoverSelected()) {
								this.selecting = false;
								if (this.selectedCount < 6) {
									GameView.vibrate(20L);
									tile.playSelect();
									this.lastRow = this.hoverRow;
									this.lastCol = this.hoverCol;
									this.addLetter(tile.getLetter());
									this.selectedPoints[this.selectedCount - 1]
											.set(this.hoverRow,
													this.hoverCol);
									this.pointPositions[this.selectedCount - 1]
											.set(tile.getX() + tile.getWidth() / 2,
													tile.getY() + tile.getHeight()
															/ 2);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onTick(int count) {
		super.onTick(count);
		for (int i = 0; i < this.rows; i++) {
			for (int j = 0; j < this.cols; j++) {
				tiles[i][j].onTick(count);
			}
		}
	}

	/**
	 * Registers each grid tile with the input handler under the given scene id.
	 */
	public final void attachTiles(InputHandler inputHandler, int sceneId) {
		for (int i = 0; i < this.rows; i++) {
			for (int j = 0; j < this.cols; j++) {
				inputHandler.attachScene(tiles[i][j], sceneId);
			}
		}
	}

	/**
	 * Reads colours row by row from a string as written by getTypeString: B gives 0, G 3, O 2, any
	 * other letter 1. A short string leaves the remaining tiles' colours as they are, since charAt
	 * fails and the exception is dropped.
	 */
	public final void loadTileTypes(final String typeString) {
		int charIndex = 0;
		for (int i = 0; i < this.rows; ++i) {
			for (int j = 0; j < this.cols; ++j) {
				try {
					if (typeString.charAt(charIndex) == 'B') {
						this.tiles[i][j].setSlotIndex(0);
					} else if (typeString.charAt(charIndex) == 'G') {
						this.tiles[i][j].setSlotIndex(3);
					} else if (typeString.charAt(charIndex) == 'O') {
						this.tiles[i][j].setSlotIndex(2);
					} else {
						this.tiles[i][j].setSlotIndex(1);
					}
					++charIndex;
				} catch (Exception ex) {
				}
			}
		}
	}

	@Override
	public final void draw(final GL10 gl) {
		// draws only the rack; grid tiles are drawn through attachTiles
		if (visible) {
			this.drawIndex = 0;
			while (this.drawIndex < this.placedCount) {
				this.rackTiles[this.drawIndex].draw(gl);
				++this.drawIndex;
			}
		}
	}

	@Override
	public final void updateFrame() {
		// All six rack tiles are updated, not only the ones in use.
		for (int i = 0; i < 6; ++i) {
			this.rackTiles[i].updateFrame();
		}
	}

	/**
	 * Sets letters in the same row-by-row order getLetters writes; a string shorter than 25 leaves
	 * the rest unchanged, as only index errors are caught.
	 */
	public final void loadLetters(final String loadString) {
		int charIndex = 0;
		for (int i = 0; i < this.rows; ++i) {
			for (int j = 0; j < this.cols; ++j) {
				try {
					this.tiles[i][j].typeLetter(loadString
							.charAt(charIndex));
					++charIndex;
				} catch (IndexOutOfBoundsException ex) {
				}
			}
		}
	}

	/**
	 * Lays out the grid and deals a fresh board. Cell width is screen width / rows: at 480 wide it
	 * is 96, so centre x is this.x plus 48, 144, 240, 336, 432 along the first index, while centre
	 * y steps by tile height along the second. Every cell is marked occupied and each tile is
	 * centred on its cell with matching targets.
	 */
	public final void initBoard() {
		this.tileSize = GameView.screenWidth / this.rows;
		for (int i = 0; i < this.rows; ++i) {
			for (int j = 0; j < this.cols; ++j) {
				this.cells[i][j].centerX = this.x + this.tileSize / 2
						+ this.tileSize * i + 0.0f;
				this.cells[i][j].centerY = this.y
						+ this.tiles[i][j].getHeight() * j + 0 * j
						+ this.tiles[i][j].getHeight() / 2;
				this.cells[i][j].occupied = true;
				this.tiles[i][j].setCenter(this.cells[i][j].centerX,
						this.cells[i][j].centerY);

				this.tiles[i][j].setTargetX(this.tiles[i][j].getX()
						+ this.tiles[i][j].getWidth() / 2);
				this.tiles[i][j].setTargetY(this.tiles[i][j].getY()
						+ this.tiles[i][j].getHeight() / 2);
			}
		}
		// Taken from the first cell of the first and last line.
		firstColumnX = this.cells[0][0].centerX;
		lastColumnX = this.cells[this.rows - 1][0].centerX;
		for (int i = 0; i < this.rows; ++i) {
			for (int j = 0; j < this.cols; ++j) {
				this.tiles[i][j].setSlotIndex(this.random.nextInt(4));
				this.tiles[i][j].refreshSlot();
				this.tiles[i][j].activate();
				// Each tile gets a random colour and a plain letter.
				this.tiles[i][j]
						.typeLetter(GameFacade.letterPool.randomLetterNoSpecial());
			}
		}
		// One random tile, which may be any of the 25, becomes the wildcard '['.
		this.tiles[this.random.nextInt(this.rows)][this.random
				.nextInt(this.cols)].typeLetter('[');
		this.hoverRow = -1;
		this.hoverCol = -1;
		this.wordScore = 0;
		this.selectedCount = 0;
		this.placedCount = 0;
		// Drag state is reset so the next touch starts a new selection.
		this.hitPadding = GameView.isLargeScreen() ? 10 : 8;
		this.lastTouchTime = -1L;
	}

	/**
	 * Returns the 25 letters row by row, the order loadLetters reads.
	 */
	public final String getLetters() {
		int index = 0;
		final char[] result = new char[this.rows * this.cols];
		for (int i = 0; i < this.rows; ++i) {
			for (int j = 0; j < this.cols; ++j) {
				result[index] = this.tiles[i][j].getLetter();
				++index;
			}
		}
		return String.valueOf(result);
	}

	/**
	 * Encodes colours row by row as B for 0, G for 3, O for 2 and Y otherwise; loadTileTypes reads
	 * any other letter as 1, so a round trip keeps 0, 2 and 3 and turns every other index into 1.
	 */
	public final String getTypeString() {
		final char[] typeBuffer = new char[this.rows * this.cols];
		int bufferIndex = 0;
		for (int i = 0; i < this.rows; ++i) {
			for (int j = 0; j < this.cols; ++j) {
				switch (this.tiles[i][j].getSlotIndex()) {
				case 0:
					typeBuffer[bufferIndex] = 'B';
					break;
				case 3:
					typeBuffer[bufferIndex] = 'G';
					break;
				case 2:
					typeBuffer[bufferIndex] = 'O';
					break;
				default:
					typeBuffer[bufferIndex] = 'Y';
					break;
				}
				++bufferIndex;
			}
		}
		return String.valueOf(typeBuffer);
	}

	public final void setRackY(final float y) {
		for (int i = 0; i < 6; ++i) {
			this.rackTiles[i].setY(y);
		}
	}

	/**
	 * Applies frame 59 to every grid tile, as the constructor applies 54 to the rack.
	 */
	public final void renderTiles() {
		for (int i = 0; i < this.rows; ++i) {
			for (int j = 0; j < this.cols; ++j) {
				GameView.applyFrame(this.tiles[i][j], 59);
			}
		}
	}

	public final int getWordScore() {
		return this.wordScore;
	}

	public final int getPlacedCount() {
		return this.placedCount;
	}

	public final int getSharedType() {
		return this.sharedType;
	}

	/**
	 * Returns the internal array itself; only the first getPlacedCount entries belong to the
	 * latest pick.
	 */
	public final PointF[] getSelectedPoints() {
		return this.pointPositions;
	}
}
