/*
 * Scrollable list sprite that shows up to 32 rows of local stats, achievements or online rankings,
 * with a header sprite and a footer label. Each fill method clears the rows, loads them from the
 * given list, resets the window of visible rows to the top and lays everything out. Position
 * setters lay out again. Dragging while selected builds a vertical offset in update, and each 25
 * units of it moves the visible window by one row and moves the scroll bar with it.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.TextureSprite;
import com.lorbetra.demo.ticktocktext.ScoreloopManager;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class ScoreListView extends TextureSprite {
	/**
	 * Drag distance not yet turned into row shifts. When the list is not selected, it moves back
	 * toward 0 by 1 per update.
	 */
	private float scrollOffset;
	private float lastDragY;
	/**
	 * Y where the current press began. Release uses it to find the tapped row.
	 */
	private float touchY;
	/**
	 * Set by any row shift during a press and cleared on a new press. While set, release does
	 * nothing.
	 */
	private boolean isScrolling;
	
	private int entryCount;
	/**
	 * Offset, in drag units, beyond which one row shift happens.
	 */
	private final int dragPerRow;
	private final int maxRows;
	private EntryRow[] rows;
	private TextureSprite header;
	private int rowWidth;
	private int rowHeight;
	/**
	 * Rows from firstVisible up to, but not including, lastVisible are drawn. Shifts move both
	 * ends together, so the window never holds more than visibleLimit rows.
	 */
	private int firstVisible;
	private int lastVisible;
	/**
	 * Scratch value reused by two methods: setAchievements keeps the unlocked count in it, and
	 * setOnlineScores keeps the index of the row to scroll to.
	 */
	private int currentRank;
	private int visibleLimit;
	private TextureSprite scrollBar;
	/**
	 * Scroll bar movement per row shift. It is recomputed only when there are more entries than
	 * visible rows.
	 */
	private float rowStep;
	/**
	 * Loop counters shared across methods. A method must not call, inside its loop, another method
	 * that uses the same counter.
	 */
	private int row;
	private int index;
	private int loopRow;
	/**
	 * True only after setAchievements. Release ignores taps while it is false.
	 */
	private boolean showingAchievements;
	private int rowIndent;
	private KeyPositionMapper footer;
	
	public ScoreListView(int visibleRows) {
		super();

		this.dragPerRow = 25;
		this.maxRows = 32;
		this.rows = new EntryRow[maxRows];
		this.header = new TextureSprite();
		GameView.applyFrame(this.header, 87);
		this.footer = new KeyPositionMapper();
		GameView.applyFrame(this.footer, 121);
		this.rowWidth = this.header.getWidth();
		if (GameView.isLargeScreen()) {
			this.rowHeight = 107;
		} else {
			this.rowHeight = 71;
		}
		this.setWidth(rowWidth);
		// Height is visibleRows rows plus 30. For example, 4 rows on a large screen give 4 * 107 +
		// 30 = 458.
		this.setHeight(this.rowHeight * visibleRows + 30);
		this.setFrameSize(this.width, this.height);

		// All 32 rows are created once here. The fill methods only clear and refill them.
		for (index = 0; index < this.maxRows; index++) {
			this.rows[index] = new EntryRow(this.rowWidth, this.rowHeight);
		}
		this.firstVisible = 0;
		this.lastVisible = 0;
		this.entryCount = 0;
		this.visibleLimit = visibleRows;
		this.scrollBar = new TextureSprite();
		this.scrollBar.setCropped(true);
		GameView.applyFrame(this.scrollBar, 89);
		this.makeSelectable();
		GameView.applyFrame(this, 86);
		this.showingAchievements = false;
		if (GameView.isLargeScreen()) {
			this.rowIndent = 4;
		} else {
			this.rowIndent = 2;
			this.footer.setFlags(false, true);
			this.footer.setSpacing(2);
			this.footer.setZoom(0.8f);
		}
	}
	
	private void clearRows() {
		for (index = 0; index < this.maxRows; index++) {
			this.rows[index].clearAll();
		}
	}
	
	/**
	 * Resets the window to the top, showing the smaller of entryCount and visibleLimit rows. When
	 * the list overflows, rowStep spreads the height minus one row over the extra entries: height
	 * 458, row height 107, 13 entries and 4 visible give (458 - 107) / 9 = 39. When the count
	 * exactly equals visibleLimit, the bar stays hidden.
	 */
	private void updateScrollLimits() {
		this.firstVisible = 0;
		if (this.entryCount < this.visibleLimit) {
			this.lastVisible = this.entryCount;
		} else {
			this.lastVisible = this.visibleLimit;
		}
		if (this.entryCount > this.visibleLimit) {
			this.scrollBar.activate();
			this.rowStep = (this.height - this.rowHeight)
					/ (this.entryCount - this.visibleLimit);
		} else {
			this.scrollBar.deactivate();
		}
	}

	/**
	 * Moves the window one row further only while rows remain beyond it and the list overflows.
	 * Calls made at the end do nothing.
	 */
	private void advanceRow() {
		if (this.lastVisible < this.entryCount
				&& this.entryCount > this.visibleLimit) {
			this.firstVisible++;
			this.lastVisible++;
			this.shiftRows();
		}
	}
	
	/**
	 * Places the header at the list's top edge, one pixel lower on large screens. It stacks the
	 * rows from y, puts the scroll bar at the first row and sets the footer against the header.
	 */
	private void layoutRows() {
		if (GameView.isLargeScreen()) {
			this.header.setPosition(this.x, this.y + this.height - 1);
		} else {
			this.header.setPosition(this.x, this.y + this.height);
		}
		if (this.entryCount > this.maxRows) {
			this.entryCount = this.maxRows;
		}
		// Rows are placed by absolute index, which matches a window starting at row 0, as the fill
		// methods leave it.
		for (row = 0; row < this.entryCount; row++) {
			this.rows[row]
					.setPosition(this.x + this.rowIndent, this.y
							+ row * this.rows[row].getHeight());
		}
		this.scrollBar.setCenter(this.x + this.width - 10, this.y + this.rowHeight
				/ 2);
		
		this.footer.setPosition(this.x + 10, this.header.getY()
				+ this.header.getHeight() - this.footer.getHeight() - 15);
	}
	
	/**
	 * Moves only the rows in the window, so that the first visible row sits at y. The scroll bar
	 * moves by rowStep for each hidden row. Marking the press as a scroll stops release from
	 * treating it as a tap.
	 */
	private void shiftRows() {
		this.isScrolling = true;
		for (this.loopRow = this.firstVisible; this.loopRow < this.lastVisible; this.loopRow++) {
			this.rows[this.loopRow].setY(this.y + (this.loopRow - this.firstVisible)
					* this.rows[this.loopRow].getHeight());
		}
		this.scrollBar.setCenterY(this.y + this.rowHeight / 2 + this.rowStep
				* this.firstVisible);
	}

	/**
	 * Past -25 the window moves one row further, and past +25 it moves one row back. Either way 25
	 * comes off the offset, so a held drag of -60 shifts one row per frame, twice, and leaves -10.
	 */
	@Override
	public final void update() {
		if (this.active) {
			if (this.isSelected()) {
				this.scrollOffset += InputHandler.getDragY() - this.lastDragY;
				this.lastDragY = InputHandler.getDragY();
			} else {
				if (this.scrollOffset < 0) {
					this.scrollOffset += 1;
				} else if (this.scrollOffset > 0) {
					this.scrollOffset -= 1;
				}
			}
			if (this.scrollOffset < -this.dragPerRow) {
				this.advanceRow();
				if (this.scrollOffset < 0) {
					this.scrollOffset += this.dragPerRow;
				}
			} else if (this.scrollOffset > this.dragPerRow) {
				if (this.firstVisible > 0
						&& this.entryCount > this.visibleLimit) {
					this.firstVisible--;
					this.lastVisible--;
					this.shiftRows();
				}
				// The offset is reduced even when no shift was possible at the top, so pulling
				// beyond the ends does not build up.
				if (this.scrollOffset > 0) {
					this.scrollOffset -= this.dragPerRow;
				}
			}
		}
	}
	
	@Override
	public void setCenterX(float centerX) {
		super.setCenterX(centerX);
		this.layoutRows();
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		this.layoutRows();
	}
	
	/**
	 * Null leaves the list unchanged. Each element must be a BestTracker, and at most 32 are
	 * loaded.
	 */
	public void setLocalScores(List stats) {
		if (stats == null) {
			return;
		}
		this.clearRows();
		this.entryCount = 0;
		for (index = 0; index < stats.size() && index < this.maxRows; index++) {
			this.rows[index].setRecord((BestTracker) stats.get(index));
			this.entryCount++;
		}
		this.updateScrollLimits();
		this.layoutRows();
		this.showingAchievements = false;
		this.footer.setText("Local Stats");
	}
	
	@Override
	public final void draw(GL10 gl) {
		if (visible) {
			this.drawFrame(gl);
			this.header.draw(gl);

			// Only rows inside the window are drawn, between the header and the scroll bar.
			for (int i = this.firstVisible; i < this.lastVisible; i++) {
				this.rows[i].draw(gl);
			}
			this.scrollBar.draw(gl);
			footer.draw(gl);
		}
	}
	
	/**
	 * Only a real change to selected starts a new press. The scroll flag and offset reset, and the
	 * drag baseline and the press y are both taken from the current touch.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (this.isSelected() != selected) {
			super.setSelected(selected);
			if (selected) {
				this.isScrolling = false;
				this.scrollOffset = 0;
				this.lastDragY = InputHandler.getTouchY();
				this.touchY = lastDragY;
			}
		}
	}
	
	@Override
	public void updateFrame() {
		super.updateFrame();

		this.scrollBar.updateFrame();
		
		footer.updateFrame();

		// All 32 rows are refreshed, not only the visible ones.
		for (int i = 0; i < this.maxRows; i++) {
			this.rows[i].updateFrame();
		}
		this.header.updateFrame();
	}
	
	@Override
	public void setCenterY(float centerY) {
		super.setCenterY(centerY);
		this.layoutRows();
	}
	
	@Override
	public void setCenter(float x, float y) {
		super.setCenter(x, y);
		this.layoutRows();
	}
	
	/**
	 * The footer counts unlocked achievements against the full list size, which can exceed the 32
	 * loaded. For example, 5 of 40 shows "5/40".
	 */
	public final void setAchievements(List stats) {
		if (stats == null) {
			return;
		}
		this.clearRows();
		this.entryCount = 0;
		this.currentRank = 0;

		for (index = 0; index < stats.size() && index < this.maxRows; index++) {
			// Each element must be an Achievement. Only the first 32 are counted as unlocked or
			// loaded.
			if (((Achievement) stats.get(index)).isUnlocked()) {
				this.currentRank++;
			}
			this.rows[index].setAchievement((Achievement) stats.get(index));
			this.entryCount++;
		}
		this.updateScrollLimits();
		this.layoutRows();
		this.showingAchievements = true;
		this.footer.setText(this.currentRank + "/" + stats.size());
	}
	
	@Override
	public void setX(float x) {
		super.setX(x);
		this.layoutRows();
	}
	
	/**
	 * When the list is centred on the user, currentRank starts at -1 and becomes the index of the
	 * first entry whose user matches the current user. An exception during that comparison sets it
	 * to 0, and with no match it stays -1, so no scrolling happens. For example, rank 8 among 10
	 * entries with 4 visible scrolls to rows 6 to 9, because advanceRow stops at the end.
	 */
	public final void setOnlineScores(List stats) {
		if (stats == null) {
			return;
		}
		this.clearRows();
		this.entryCount = 0;
		if (ScoreloopManager.isAroundUser()) {
			this.currentRank = -1;
		} else {
			this.currentRank = 0;
		}
		for (index = 0; index < stats.size() && index < this.maxRows; index++) {
			try {
				if (this.currentRank == -1 &&
						((com.scoreloop.client.android.core.c.aa) stats
						.get(index)).j().a()
						.equals(ScoreloopManager.getCurrentUser().a())) {
					this.currentRank = index;
				}
			} catch (Exception e) {
				this.currentRank = 0;
			}
			this.rows[index].setRanking((com.scoreloop.client.android.core.c.aa) stats.get(index));
			this.entryCount++;
		}
		this.updateScrollLimits();
		this.layoutRows();
		this.showingAchievements = false;
		// scroll the list so the current user's entry is in view
		for (index = 0; index < this.currentRank; index++) {
			this.advanceRow();
		}
		// Modes outside 0 to 4 leave the footer text from the previous fill.
		switch (ScoreloopManager.getMode()) {
		case 0:
			this.footer.setText("CLASSIC");
			break;
		case 1:
			this.footer.setText("DYNAMITE");
			break;
		case 2:
			this.footer.setText("PUZZLEBOX (HARD)");
			break;
		case 3:
			this.footer.setText("PUZZLEBOX (EXPERT)");
			break;
		case 4:
			this.footer.setText("BUBBLE");
			break;
		}
	}
	
	@Override
	public void setY(float y) {
		super.setY(y);
		this.layoutRows();
	}

	@Override
	public final void release() {
		// A tap counts only if no scroll happened since the press, the rows came from
		// setAchievements, and the press fell within that row's height. It then posts event 19
		// with that row's groupId (the achievement index).
		if (!this.isScrolling) {
			if (this.showingAchievements) {
				if (this.state != null) {
					for (this.loopRow = this.firstVisible; this.loopRow < this.lastVisible; this.loopRow++) {
						if (InputHandler.isDownOn(this.rows[this.loopRow])
								&& this.touchY > this.rows[this.loopRow].getY()
								&& this.touchY < this.rows[this.loopRow]
										.getY()
										+ this.rowHeight) {
							GameView.vibrate(20);
							this.state.dispatcher.dispatchData(19,
									Integer
											.valueOf(this.rows[this.loopRow].groupId));
							break;
						}
					}
				}
			}
		}
	}

}
