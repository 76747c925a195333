/*
 * Holds up to eighteen letter tiles that are placed into evenly spaced slots on a board, shuffled
 * among those slots and read back as a word. resizeBoard computes the slot centres in tilePos from
 * columnCount and rows; until it runs, placeLetter, syncTiles, shuffle and buildWord all see 0, 0.
 * Slot and array index agree after placement, but shuffle trades target positions at random, so
 * getLetters reads array order while buildWord reads slots left to right. The row, col, cursor,
 * found and tempValue fields are scratch shared by these methods, and swapCount, set from outside,
 * feeds getAccuracy.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import android.graphics.PointF;

import com.android.nic.gameframework.base.CharBuffer;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.TextureSprite;

import java.util.Random;

public final class LetterGrid extends TextureSprite {

    private int rows = 1;
    private int columnCount;
    private int perRow;
    /**
     * The constructor sets this to 18. Loops over tiles use it, while loops over slots use
     * columnCount.
     */
    private int tileCount = 6;
    private int[] values = new int[6];

    private LetterTile tiles[] = new LetterTile[18];
    /**
     * The frame width plus 20. resizeBoard gives each slot a sixth of it.
     */
    private int boardWidth;

    /**
     * Slot centres indexed by slot; resizeBoard fills the first rows * perRow entries.
     */
    private PointF[] tilePos = new PointF[18];

    /**
     * One buffer of columnCount characters is returned by both getLetters and buildWord, so each
     * call overwrites what the other returned.
     */
    private CharBuffer letterSet;
    private Random rng = new Random();
    private int selectedIndex;

    public LetterGrid() {
        priority = 1;

        tileCount = 18;
        rows = 1;

        columnCount = tileCount;
        perRow = columnCount;

        letterSet = new CharBuffer(columnCount);
        selectedIndex = -1;

        for (int i = 0; i < tiles.length; ++i) {
            // Every tile starts inactive and dead, each with its own TileSwapListener on this
            // grid.
            tiles[i] = new LetterTile(this.groupId);
            tiles[i].deactivate();
            tiles[i].addListener(new TileSwapListener(this));

            tilePos[i] = new PointF();

            tiles[i].setDead(true);
        }

        GameView.applyFrame(this, 100);

        // The board is 20 pixels taller than its frame; resizeBoard's -20 and +10 terms keep tiles
        // inside that margin.
        setHeight(height + 20);
        boardWidth = width + 20;

        swapCount = 0;
    }

    @Override
    public void update() {
        if (!this.active)
            return;

        for (loopTemp = 0; loopTemp < tileCount; loopTemp++) {
            tiles[loopTemp].update();
        }
    }

    /**
     * Fills the lowest-numbered slot that has no visible tile, using the first tile that is
     * neither active nor visible. Only that first empty slot is tried: if no free tile exists, or
     * every slot is taken, it returns false and the letter is dropped.
     */
    private boolean placeLetter(char c) {
        for (row = 0; row < columnCount; ++row) {
            found = false;
            for (col = 0; col < tileCount; ++col) {
                if (tiles[col].isAt(tilePos[row]) && tiles[col].isVisible()) {
                    found = true;
                    break;
                }
            }

            if (found)
                continue;

            for (col = 0; col < tileCount; ++col) {
                if (!tiles[col].isActive() && !tiles[col].isVisible()) {
                    tiles[col].activate();
                    tiles[col].setLetter(c);
                    tiles[col].setCenter(tilePos[row].x, tilePos[row].y);
                    tiles[col].setTargetX(tilePos[row].x);
                    tiles[col].setTargetY(tilePos[row].y);
                    tiles[col].setDead(false);
                    tiles[col].makeSelectable();
                    tiles[col].setFrame(0, 0);

                    return true;
                }
            }
            break;
        }
        return false;
    }

    /**
     * Replaces every '[' on an active tile, the wildcard that takeRandomLetter leaves behind.
     */
    public void fillWildcard(char c) {
        for (cursor = 0; cursor < tileCount; cursor += 1) {
            if (tiles[cursor].isActive() && tiles[cursor].getLetter() == '[') {
                tiles[cursor].setLetter(c);
            }
        }
    }

    @Override
    public void onTick(int tickType) {
        super.onTick(tickType);
        for (int i = 0; i < tileCount; ++i) {
            tiles[i].onTick(tickType);
        }
    }

    public void attachTiles(InputHandler inputHandler, int sceneId) {
        for (int i = 0; i < tileCount; ++i) {
            inputHandler.attachScene(tiles[i], sceneId);
        }
    }

    public void typeText(String text) {
        // Return values are ignored, so characters beyond the free slots or tiles are dropped. The
        // loop uses cursor and placeLetter uses row and col, so they don't clash.
        for (cursor = 0; cursor < text.length(); ++cursor) {
            placeLetter(text.charAt(cursor));
        }
    }

    public void typeChars(char[] chars) {
        for (cursor = 0; cursor < chars.length; ++cursor) {
            placeLetter(chars[cursor]);
        }
    }

    public void syncTiles() {
        // Points the first columnCount tiles at the slot matching their array index, so array
        // order and slot order agree again once the tiles reach their targets.
        for (cursor = 0; cursor < columnCount; ++cursor) {
            tiles[cursor].setTargetX(tilePos[cursor].x);
            tiles[cursor].setTargetY(tilePos[cursor].y);
        }
    }

    /**
     * rows must be set first and must be non-zero, and rows * perRow must not exceed the 18
     * entries of tilePos. Each slot gets boardWidth / 6 of width in integer steps: boardWidth 260 with
     * 4 slots gives 43 * 4 = 172.
     */
    public void resizeBoard(int count) {
        if (this.columnCount != count) {
            letterSet = new CharBuffer(count);
            this.columnCount = count;
        }
        this.perRow = this.columnCount / this.rows;
        drawable.setSize(boardWidth / 6 * perRow, height);
        this.setWidth(drawable.getWidth());
        this.setCenterX(GameView.screenWidth / 2);

        // With the 172-pixel board from the example above, (172 - 20) / 4 = 38, so slot 1 is
        // centred at x + 10 + 19 + 38 = x + 67. Rows split height - 20 the same way.
        int slotWidth = (width - 20) / perRow;
        for (row = 0; row < rows; ++row) {
            // Slots run row by row: with 2 rows and perRow 3, row 1 holds slots 3 to 5 in columns
            // 0 to 2.
            for (col = 0, cursor = row * perRow; cursor < (perRow * (row + 1)); ++col, ++cursor) {
                tilePos[cursor].set(x + slotWidth / 2 + col * slotWidth + 10, y + (height - 20) / rows / 2 + 10 + (height - 20) / rows * row);
                tiles[cursor].setCenter(tilePos[cursor].x, tilePos[cursor].y);
                // Targets come from the tile's position after centring, so a resize doesn't start
                // a slide.
                tiles[cursor].setTargetX(tiles[cursor].getX() + tiles[cursor].getWidth() / 2);
                tiles[cursor].setTargetY(tiles[cursor].getY() + tiles[cursor].getHeight() / 2);
            }
        }
    }

    /**
     * Reads tiles in array order, not slot order; buildWord reads them by position.
     */
    public CharBuffer getLetters() {
        for (cursor = 0; cursor < columnCount; ++cursor) {
            letterSet.setCharAt(cursor, tiles[cursor].getLetter());
        }
        return letterSet;
    }

    /**
     * First pass moves active tiles to the front of the array by swapping each inactive entry with
     * the next active one after it: A _ B becomes A B _. Then the first columnCount tiles are
     * centred on their slots. Finally each slot's target is swapped with that of a random slot and
     * both tiles are snapped, so letters change slots while array order stays the same.
     */
    public void shuffle() {
        int activeIndex = -1;
        int j = -1;
        for (cursor = 0; cursor < tileCount; cursor += 1) {
            if (!tiles[cursor].isActive()) {
                activeIndex = cursor;

                for (row = cursor + 1; row < tileCount; row += 1) {
                    if (tiles[row].isActive()) {
                        j = row;
                        break;
                    }
                }

                if (j > -1) {
                    selected = tiles[j];
                    tiles[j] = tiles[activeIndex];
                    tiles[activeIndex] = selected;
                    j = -1;
                }
            }
        }

        for (cursor = 0; cursor < columnCount; ++cursor) {
            tiles[cursor].setCenter(tilePos[cursor].x, tilePos[cursor].y);
            tiles[cursor].setTargetX(tiles[cursor].getX() + tiles[cursor].getWidth() / 2);
            tiles[cursor].setTargetY(tiles[cursor].getY() + tiles[cursor].getHeight() / 2);
        }

        for (cursor = 0; cursor < columnCount; ++cursor) {
            pickIndex = rng.nextInt(columnCount);
            if (pickIndex != cursor) {

                int first = pickIndex;
                int second = cursor;

                swapTemp = tiles[first].getTargetX();
                tiles[first].setTargetX(tiles[second].getTargetX());
                tiles[second].setTargetX(swapTemp);

                swapTemp = tiles[first].getTargetY();
                tiles[first].setTargetY(tiles[second].getTargetY());
                tiles[second].setTargetY(swapTemp);

                tiles[first].snapToTarget();
                tiles[second].snapToTarget();
            }
        }
    }

    private LetterTile selected;
    private int pickIndex;
    float swapTemp;

    LetterTile firstSelected = null;
    LetterTile secondSelected = null;


    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * Snaps and deactivates every tile and clears selection and swapCount. Letters and dead flags
     * are left as they were.
     */
    public void reset() {
        for (cursor = 0; cursor < tileCount; ++cursor) {
            firstSelected = null;
            secondSelected = null;
            tiles[cursor].snapToTarget();
            tiles[cursor].deactivate();
        }
        swapCount = 0;
    }

    public void setSwapCount(int swapCount) {
        this.swapCount = swapCount;
    }

    public void snapTiles() {
        for (cursor = 0; cursor < tileCount; ++cursor) {
            tiles[cursor].snapToTarget();
        }
    }

    /**
     * Marks every tile dead; placeLetter is what makes a tile live again.
     */
    public void lockTiles() {
        for (cursor = 0; cursor < tileCount; ++cursor) {
            tiles[cursor].setDead(true);
        }
    }

    public char takeRandomLetter() {
        // Picks any of the first columnCount tiles, active or not, returns its letter and leaves
        // the wildcard '[' in its place for fillWildcard.
        cursor = rng.nextInt(columnCount);
        tempValue = tiles[cursor].getLetter();
        tiles[cursor].setLetter('[');
        return (char) tempValue;
    }

    /**
     * True while any active tile is away from its target; inactive tiles are ignored.
     */
    public boolean hasPending() {
        for (cursor = 0; cursor < tileCount; ++cursor) {
            if (!tiles[cursor].atTarget() && tiles[cursor].isActive()) {
                return true;
            }
        }
        return false;
    }

    public CharBuffer buildWord() {
        // Reads visible tiles in slot order and closes gaps: tempValue counts empty slots skipped
        // so far, and each search starts at cursor + tempValue. With slots 0 and 2 filled, out[0]
        // comes from slot 0; slot 1 is empty, so tempValue becomes 1 and out[1] comes from slot 2.
        // Entries past the visible count keep earlier contents.
        visibleCount = 0;
        for (cursor = 0; cursor < tileCount; ++cursor) {
            if (tiles[cursor].isVisible()) {
                ++visibleCount;
            }
        }

        tempValue = 0;
        for (cursor = 0; cursor < visibleCount; ++cursor) {
            row = cursor + tempValue;
            while (row < tileCount) {
                found = false;
                for (col = 0; col < tileCount; ++col) {
                    if (tiles[col].isVisible() && tiles[col].isAt(tilePos[row])) {
                        found = true;
                        letterSet.setCharAt(cursor, tiles[col].getLetter());
                        break;
                    }
                }
                if (found) {
                    break;
                } else {
                    ++tempValue;
                    ++row;
                }
            }
        }
        return letterSet;
    }

    public void showTiles() {
        for (int i = 0; i < tileCount; ++i)
            GameView.applyFrame(tiles[i], 50);
    }

    /**
     * Sizes the drawable for four slots, as resizeBoard(4) would, but leaves slot positions and
     * the sprite's width unchanged.
     */
    public void layoutBoard() {
        drawable.setSize(boardWidth / 6 * 4, height);
        this.setCenterX(GameView.screenWidth / 2);
    }

    int swapCount;

    public int getAccuracy() {
        // Par is columnCount / 2 + 1. At or under par the score is 100; above it the score is par
        // / swapCount as a percent. The test uses integer division but the ratio does not: with 7
        // columns the test compares against 4, while 5 swaps give 4.5 / 5 = 90.
        return (swapCount > (((columnCount / 2) + 1)) && swapCount != 0) ? (int) (((columnCount / 2.0f) + 1.0f) / (swapCount * 1.0f) * 100.0f) : 100;
    }

    public int getSwapCount() {
        return swapCount;
    }

    /**
     * The getters below return these objects directly, not copies.
     */
    PointF cursorPos = new PointF();
    PointF lastPos = new PointF();
    /**
     * Scratch counters shared across methods. A method that loops on one of them must not call
     * another that writes it.
     */
    private int row;
    private int col;
    private int cursor;
    private int visibleCount;

    public PointF getCursorPosition() {
        return cursorPos;
    }

    public PointF getLastPosition() {
        return lastPos;
    }

    private int tempValue;
    private boolean found;
    private int loopTemp;
}
