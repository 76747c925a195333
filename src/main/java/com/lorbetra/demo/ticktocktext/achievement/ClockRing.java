/*
 * Draws a clock face whose hand creeps forward on a hold timer, plus a ring of twelve letter cells
 * that turn in pulses. update drives everything each frame: each timer firing moves the hand one
 * unit until it reaches 180, spinSteps turn it back toward targetRotation, and a start call queues
 * three pulses that each move seven cells one angle step and recycle the trailing one. reset lays
 * the cells out from the centre and radius stored by setCenter(int, int, int), so that call must
 * come first. Each position setter re-lays out the bulbs, flash and hand through updateLayout.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import android.graphics.PointF;
import android.os.SystemClock;
import android.util.FloatMath;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.HoldTimer;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.TextureSprite;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.R;

import javax.microedition.khronos.opengles.GL10;

public final class ClockRing extends TextureSprite {

    /**
     * Cells are indexed 0 to 11, and every index helper wraps only once, so offsets must stay
     * within -12 to 23; the pulse code uses headIndex - 3 to headIndex + 4.
     */
    private final int cellCount = 12;

    /**
     * Lower bound for spin-back. update raises it to 90 when the hand ticks to exactly 90, so
     * spins after that stop at a quarter turn.
     */
    private int targetRotation;
    /**
     * Frames left in which update may turn the hand back one unit; addSpin adds to it and reset
     * clears it.
     */
    private int spinSteps;

    private int centerX;
    private int centerY;
    private int radius;
    /**
     * Point on the circle at startAngle where recycled cells are parked; setCenter(int, int, int)
     * computes it.
     */
    private PointF startPoint = new PointF();
    private LetterWheel[] cells = new LetterWheel[cellCount];
    /**
     * Middle cell of the three live cells. Each pulse moves it down by one with wrap, so after
     * reset sets it to 2, three pulses leave it at 11.
     */
    private int headIndex;

    private TextureSprite hand;
    private TextureSprite flash;
    private TextureSprite bulbLeft, bulbRight;
    private TextureSprite bulbTop, bulbLow;
    private TextureSprite bulbMid;

    /**
     * Loop counter shared by several methods, so none of them may call another that loops on it.
     */
    private int cellIndex;
    /**
     * Radians, as passed to FloatMath.cos and sin. A cell whose angle is at or past this value is
     * on the ring and can be advanced.
     */
    private final float startAngle = 2.8798f;
    /**
     * Gap between neighbouring cells. startAngle + angleStep is the 3.4907 that advanceCell tests
     * to reveal a recycled cell.
     */
    private final float angleStep = 0.6109f;
    private final int quarterTurn = 90;
    private boolean turning;

    private HoldTimer timer;

    /**
     * -1 means idle. start sets it to 3 and each pulse counts it down; at 0, update returns it to
     * -1 once no cell is turning.
     */
    private int pulsesLeft = -1;
    /**
     * Pulses wait until tickInterval ms have passed since lastTickTime. Only start sets
     * lastTickTime, so the 200 ms delay holds back only the first pulse; later pulses wait only
     * for the cells to align.
     */
    private long lastTickTime = 0;
    private int tickInterval = 0;


    public ClockRing() {
        priority = 1;

        setCropped(true);
        GameView.applyFrame(this, 30);

        // Cells start inactive at the start angle, lettered A to L. Their centre stays 0, 0 with
        // radius 0 until setCenter(int, int, int) runs.
        for (cellIndex = 0; cellIndex < cellCount; cellIndex += 1) {
            cells[cellIndex] = new LetterWheel();
            cells[cellIndex].setAngle(startAngle);
            cells[cellIndex].deactivate();
            cells[cellIndex].setLetter((char) ('A' + cellIndex));
            cells[cellIndex].setCenter(centerX, centerY, radius);
        }

        hand = new TextureSprite();
        GameView.applyFrame(hand, 34);
        hand.setFlags(false, false, true);
        hand.setCropped(false);

        bulbLeft = new TextureSprite();
        bulbLeft.setCropped(false);
        bulbLeft.setFlags(false, false, true);
        GameView.applyFrame(bulbLeft, 37);

        bulbTop = new TextureSprite();
        bulbTop.setCropped(false);
        bulbTop.setFlags(false, false, true);
        GameView.applyFrame(bulbTop, 38);

        bulbRight = new TextureSprite();
        bulbRight.setCropped(false);
        bulbRight.setFlags(false, false, true);
        GameView.applyFrame(bulbRight, 39);

        bulbMid = new TextureSprite();
        bulbMid.setCropped(false);
        bulbMid.setFlags(false, false, true);
        GameView.applyFrame(bulbMid, 40);

        bulbLow = new TextureSprite();
        bulbLow.setCropped(false);
        bulbLow.setFlags(false, false, true);
        GameView.applyFrame(bulbLow, 41);

        flash = new TextureSprite();
        flash.setCropped(false);
        flash.setFlags(false, false, true);
        GameView.applyFrame(flash, 45);


        timer = new HoldTimer();
        // Each firing ticks the hand once. setTickDelay lowers this threshold to 1000.
        timer.setHoldThreshold(2000);
    }

    /**
     * Offsets are pixels from the ring's left and bottom edges, with one table for large screens
     * and one for small ones.
     */
    private void updateLayout() {
        hand.setCenter(this.x + this.halfWidth, this.y + this.height);

        if (GameView.isLargeScreen()) {
            bulbLeft.setCenter(this.x + 160, this.y + this.height - 102);
            bulbTop.setCenter(this.x + 80, this.y + this.height - 18);

            bulbRight.setCenter(this.x + 354, this.y + this.height - 144);
            bulbMid.setCenter(this.x + 270, this.y + this.height - 84);
            bulbLow.setCenter(this.x + 396, this.y + this.height - 21);
            flash.setCenter(this.x + this.halfWidth, this.y + this.height + 9);
        } else {
            bulbLeft.setCenter(this.x + 107, this.y + this.height - 68);
            bulbTop.setCenter(this.x + 53, this.y + this.height - 12);

            bulbRight.setCenter(this.x + 236, this.y + this.height - 96);
            bulbMid.setCenter(this.x + 180, this.y + this.height - 56);
            bulbLow.setCenter(this.x + 255, this.y + this.height - 18);
            flash.setCenter(this.x + this.halfWidth, this.y + this.height + 6);
        }
    }

    /**
     * Wraps the index once into 0..11. start and the end of a pulse run call it for headIndex to
     * headIndex + 2.
     */
    private void setCellDead(int index, boolean dead) {
        int i = index;
        if (index < 0) {
            i = index + cellCount;
        } else if (i >= cellCount) {
            i = i - cellCount;
        }
        cells[i].setDead(dead);
    }

    /**
     * Only a cell already at or past startAngle gets a target one step further on. A recycled cell
     * parked at startAngle gets target 3.4907 and is made visible, so it appears as it starts to
     * move.
     */
    private void advanceCell(int index) {
        int i = index;
        if (index < 0) {
            i = index + cellCount;
        } else if (i >= cellCount) {
            i = i - cellCount;
        }

        if (cells[i].getAngle() >= startAngle) {
            cells[i].setTargetAngle(cells[i].getAngle() + angleStep);
            if (cells[i].getTargetAngle() == 3.4907f) {
                cells[i].setVisible(true);
            }
        }
    }

    /**
     * Wraps the index like setCellDead. getLetters uses it to read the ring from two cells before
     * headIndex.
     */
    private char letterAt(int index) {
        int i = index;
        if (index < 0) {
            i = index + cellCount;
        } else if (i >= cellCount) {
            i = i - cellCount;
        }
        return cells[i].getLetter();
    }

    /**
     * pause and resume only stop and restart the tick timer. Pulses and spin-back keep running in
     * update.
     */
    public void pause() {
        this.timer.cancel();
    }

    public void resume() {
        this.timer.begin();
    }

    @Override
    public void update() {
        // An inactive ring skips the whole frame, including its cells' updates.
        if (!active)
            return;

        timer.update();
        if (timer.isFired()) {

            // The hand stops at exactly 180, where isHalfTurn becomes true. The timer is restarted
            // on every firing, even after the hand stops moving.
            float rot = hand.getRotation();
            if (rot != 180) {
                hand.rotate(1);
                GameView.playSound(R.raw.clock_tick);

                rot = hand.getRotation();
                // Reaching exactly 90 raises targetRotation to 90, so later spin-back cannot take
                // the hand below a quarter turn.
                if (rot == quarterTurn) {
                    targetRotation = quarterTurn;
                }
            }

            timer.begin();
        }

        /* turns the clock hand back toward the target rotation */
        if (spinSteps > 0) {
            // Each spin step is used up even when the hand is already at the target. Example: hand
            // at 100, target 90, addSpin(15): ten frames turn the hand to 90, and five more only
            // count down.
            if (hand.getRotation() > targetRotation) {
                hand.unrotate(1);
            }
            spinSteps -= 1;
        }

        // turning is true while any active cell has not yet aligned. The bulbs spin only while it is
        // true, and pulses wait for it to turn false.
        turning = false;

        for (int i = 0; i < cellCount; ++i) {
            cells[i].update();
            if (!cells[i].isAligned() && cells[i].isActive()) {
                turning = true;
            }
        }

        // The flash turns slowly forward while the tick timer runs; otherwise it turns back during
        // spin-back.
        if (timer.isActive()) {
            flash.rotate(0.2f);
        } else if (spinSteps > 0) {
            flash.unrotate(2);
        }

        if (turning) {
            bulbLeft.unrotate(2);
            bulbTop.rotate(3);
            bulbRight.unrotate(3);
            bulbMid.rotate(3);
            bulbLow.rotate(2);
        }

        // After the last pulse, once every cell has aligned, the three cells from the final
        // headIndex are made live again, which ends the run begun by start.
        if (pulsesLeft == 0 && !turning) {
            pulsesLeft = -1;
            setCellDead(headIndex, false);
            setCellDead(headIndex + 1, false);
            setCellDead(headIndex + 2, false);
        }

        // One pulse moves the seven cells from headIndex-2 to headIndex+4 one step, deactivates
        // the leading one and sends the trailing one back to the start point, active again but
        // hidden until its first step. With headIndex 0,
        // cell 4 is deactivated, cell 9 is recycled and headIndex wraps to 11.
        if (pulsesLeft > 0 && !turning && (SystemClock.elapsedRealtime() - lastTickTime >= tickInterval)) {
            advanceCell(headIndex - 2);
            advanceCell(headIndex - 1);
            advanceCell(headIndex);
            advanceCell(headIndex + 1);
            advanceCell(headIndex + 2);

            advanceCell(headIndex + 3);
            advanceCell(headIndex + 4);

            pulsesLeft -= 1;

            // headIndex + 4 is the leading cell of the seven, and it is taken out of play.
            int i = headIndex + 4;
            if (i < 0) {
                i = i + cellCount;
            } else if (i >= cellCount) {
                i = i - cellCount;
            }
            cells[i].deactivate();

            // headIndex - 3 is the cell just behind the seven. It is reset to the parked state
            // that advanceCell reveals on the next pulse, when it becomes headIndex - 2.
            i = headIndex - 3;
            if (i < 0) {
                i = i + cellCount;
            } else if (i >= cellCount) {
                i = i - cellCount;
            }
            cells[i].setActive(true);
            cells[i].setVisible(false);
            cells[i].setAngle(startAngle);
            cells[i].setCenter(startPoint.x, startPoint.y);

            cells[i].setTargetAngle(startAngle);

            // headIndex moves down one, wrapping from 0 to 11.
            if (headIndex > 0) {
                headIndex -= 1;
            } else {
                headIndex = cellCount - 1;
            }

        }
    }

    @Override
    public void setCenterX(float x) {
        super.setCenterX(x);
        // Each position setter override calls updateLayout, so the bulbs, flash and hand follow
        // the ring.
        updateLayout();
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        updateLayout();
    }

    @Override
    public void onTick(int tickType) {
        super.onTick(tickType);
        // Ticks are forwarded to all twelve cells.
        for (int i = 0; i < cellCount; ++i) {
            cells[i].onTick(tickType);
        }
    }

    /**
     * Takes the radius first, then the centre. reset reads these fields, so call this before
     * reset.
     */
    public void setCenter(int radius, int centerX, int centerY) {
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;

        startPoint.set(FloatMath.cos(startAngle) * radius + centerX, FloatMath.sin(startAngle) * radius + centerY);

        for (cellIndex = 0; cellIndex < cellCount; cellIndex += 1) {
            cells[cellIndex].setCenter(centerX, centerY, radius);
        }
    }

    @Override
    public void addListener(TouchListener l) {
        // super.addListener is not called, so the listener is added to the twelve cells only.
        for (cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
            cells[cellIndex].addListener(l);
        }
    }

    public void attachCells(InputHandler handler, int sceneId) {
        for (cellIndex = 0; cellIndex < cellCount; cellIndex += 1) {
            handler.attachScene(cells[cellIndex], sceneId);
        }
    }

    public void setText(String text) {
        // Characters past the twelfth are dropped, because setLetter rejects indices outside
        // 0..11. A shorter text leaves the remaining cells unchanged.
        for (int i = 0; i < text.length(); ++i) {
            setLetter(text.charAt(i), i);
        }
    }

    @Override
    public void draw(GL10 gl) {
        if (!visible)
            return;

        // Bulbs and flash are drawn beneath the ring's own frame and the hand above it. The cells
        // are not drawn here.
        bulbLeft.draw(gl);
        bulbTop.draw(gl);
        bulbRight.draw(gl);
        bulbMid.draw(gl);
        bulbLow.draw(gl);

        flash.draw(gl);
        drawFrame(gl);
        hand.draw(gl);
    }

    /**
     * For an index outside 0..11 it returns false and changes nothing.
     */
    public boolean setLetter(char letter, int cellIndex) {
        if (cellIndex >= 0 && cellIndex < cellCount) {
            cells[cellIndex].setLetter(letter);
            return true;
        }
        return false;
    }

    @Override
    public void updateFrame() {
        super.updateFrame();

        bulbLeft.updateFrame();
        bulbTop.updateFrame();
        bulbRight.updateFrame();
        bulbMid.updateFrame();
        bulbLow.updateFrame();

        flash.updateFrame();
        hand.updateFrame();
    }

    @Override
    public void setCenterY(float y) {
        super.setCenterY(y);
        updateLayout();
    }

    @Override
    public void setCenter(float cx, float cy) {
        super.setCenter(cx, cy);
        updateLayout();
    }

    /**
     * Adds frames of spin-back; the loop in update spends them.
     */
    public void addSpin(int num) {
        spinSteps += num;
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        updateLayout();
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    public boolean isTurning() {
        return turning;
    }

    /**
     * Ignored while a run is in progress, meaning pulsesLeft is not -1. The three cells from
     * headIndex stay dead for the whole run.
     */
    public void start() {
        if (pulsesLeft == -1) {
            tickInterval = 200;
            lastTickTime = SystemClock.elapsedRealtime();
            pulsesLeft = 3;

            setCellDead(headIndex, true);
            setCellDead(headIndex + 1, true);
            setCellDead(headIndex + 2, true);
        }
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        updateLayout();
    }

    /**
     * Must follow setCenter(int, int, int). Cells 0 to 6 go on the arc at startAngle + index *
     * angleStep, e.g. cell 2 at 2.8798 + 1.2218 = 4.1016. Cells 7 to 11 are parked at startPoint.
     */
    public void reset() {
        spinSteps = 0;
        setHandRotation(0.0f);
        targetRotation = 0;
        pulsesLeft = -1;

        for (cellIndex = 0; cellIndex < cellCount; cellIndex++) {
            if (cellIndex < 0 || cellIndex >= 7) {
                cells[cellIndex].setCenter(startPoint.x, startPoint.y);
                cells[cellIndex].setAngle(startAngle);
                cells[cellIndex].setTargetAngle(startAngle);
            } else {
                cells[cellIndex].setCenter(FloatMath.cos(cellIndex * angleStep + startAngle) * radius + centerX,
                        FloatMath.sin(cellIndex * angleStep + startAngle) * radius + centerY);
                cells[cellIndex].setAngle(cellIndex * angleStep + startAngle);
                cells[cellIndex].setTargetAngle(cellIndex * angleStep + startAngle);
            }

            cells[cellIndex].activate();

            // Each cell's group id is 100 plus its index, and it links to its neighbours' ids,
            // wrapping so that cell 0 links back to 111 and cell 11 forward to 100.
            cells[cellIndex].groupId = 100 + cellIndex;
            if (cellIndex == 0) {
                cells[cellIndex].setLinks(111, 100 + cellIndex + 1);
            } else if (cellIndex == (cellCount - 1)) {
                cells[cellIndex].setLinks(100 + cellIndex - 1, 100);
            } else {
                cells[cellIndex].setLinks(100 + cellIndex - 1, 100 + cellIndex + 1);
            }

            // All cells start dead; only the three from headIndex 2 are made live below.
            cells[cellIndex].setDead(true);
        }

        headIndex = 2;
        setCellDead(headIndex, false);
        setCellDead(headIndex + 1, false);
        setCellDead(headIndex + 2, false);
    }

    public void setHandRotation(float rotation) {
        hand.setRotation(rotation);
    }

    /**
     * '[' is the wildcard that LetterPool.randomLetter can deal.
     */
    public boolean hasWildcard() {
        for (cellIndex = 0; cellIndex < cellCount; cellIndex++) {
            if (cells[cellIndex].getLetter() == '[') {
                return true;
            }
        }
        return false;
    }

    private int vowelCount;

    /**
     * Counts over all twelve cells, active or not.
     */
    public int countVowels() {
        vowelCount = 0;
        for (cellIndex = 0; cellIndex < cellCount; cellIndex++) {
            if (cells[cellIndex].getLetter() == 'A'
                    || cells[cellIndex].getLetter() == 'I'
                    || cells[cellIndex].getLetter() == 'E'
                    || cells[cellIndex].getLetter() == 'O'
                    || cells[cellIndex].getLetter() == 'U') {
                ++vowelCount;
            }
        }
        return vowelCount;
    }

    /**
     * Counts cells holding '0', '1' or '2', reusing the vowelCount field.
     */
    public int countDigits() {
        vowelCount = 0;
        for (cellIndex = 0; cellIndex < cellCount; cellIndex++) {
            if (cells[cellIndex].getLetter() == '0'
                    || cells[cellIndex].getLetter() == '1'
                    || cells[cellIndex].getLetter() == '2') {
                ++vowelCount;
            }
        }
        return vowelCount;
    }

    /**
     * letters[k] is the cell at headIndex + k - 2, read round the ring. With headIndex 2,
     * letters[0] is cell 0 and letters[11] is cell 11.
     */
    public char[] getLetters() {
        char[] letters = new char[cellCount];
        letters[0] = letterAt(headIndex - 2);
        letters[1] = letterAt(headIndex - 1);
        letters[2] = letterAt(headIndex);
        letters[3] = letterAt(headIndex + 1);
        letters[4] = letterAt(headIndex + 2);

        for (cellIndex = 5; cellIndex < cellCount; ++cellIndex) {
            letters[cellIndex] = letterAt(headIndex + cellIndex - 2);
        }
        return letters;
    }


    /**
     * Half the constructor's 2000 threshold, so the hand ticks twice as often.
     */
    public void setTickDelay() {
        timer.setHoldThreshold(1000);
    }

    public float getHandRotation() {
        return hand.getRotation();
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    /**
     * An exact comparison works because the hand moves in whole steps from reset's 0.
     */
    public boolean isHalfTurn() {
        return hand.getRotation() == 180;
    }
}
