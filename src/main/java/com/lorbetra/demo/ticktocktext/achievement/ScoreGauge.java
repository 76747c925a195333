/*
 * Shows a bar that drains one unit each time its hold timer fires and can also be set or nudged
 * from outside; the bar is clipped from the right to match. restartTimer begins the timer, and
 * update begins it again after each drain until a firing finds value at 0. While paused, update
 * skips, the bar isn't drawn, and addValue and setValue do nothing, though resetValue still
 * refills the gauge. Position setters keep the bar inset from the frame's corner by 7 pixels on
 * large screens and 4 on small ones.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.HoldTimer;
import com.android.nic.gameframework.base.TextureSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Gauge that drains from 400 to 0. The bar's right edge is pulled in by the drained amount, so it
 * shrinks as value falls and is gone when the gauge is empty.
 */
public final class ScoreGauge extends TextureSprite {

    private TextureSprite bar;

    private HoldTimer timer;
    private float unitWidth;
    /**
     * Kept as a float so fractional per-unit widths add up. update accumulates it, while addValue
     * and setValue recompute it from value.
     */
    private float drainedWidth;
    private int value;
    private int maxValue;

    private boolean paused = false;

    public ScoreGauge() {
        setCropped(true);
        GameView.applyFrame(this, 69);

        bar = new TextureSprite();
        GameView.applyFrame(bar, 70);

        maxValue = 400;
        value = maxValue;
        // Width per unit, computed once from the bar's width at construction. A 200-pixel bar
        // gives 0.5, so value 300 pulls the edge in by 50 pixels.
        unitWidth = bar.getWidth() * 1F / maxValue;

        timer = new HoldTimer();
        timer.setHoldThreshold(500);
    }

    private void updateBarPosition() {
        if (GameView.isLargeScreen()) {
            bar.setPosition(x + 7, y + height - bar.getHeight() - 7);
        } else {
            bar.setPosition(x + 4, y + height - bar.getHeight() - 4);
        }
    }

    @Override
    public void update() {
        if (!active || paused)
            return;
        timer.update();
        if (timer.isFired()) {
            // A firing at 0 leaves the timer stopped. addValue or setValue can raise value, but
            // only restartTimer resumes draining.
            if (value > 0) {
                --value;
                drainedWidth += unitWidth;
                bar.getDrawable().setInsetX((int) drainedWidth);
                timer.begin();
            }
        }
    }

    @Override
    public void setCenterX(float x) {
        super.setCenterX(x);
        updateBarPosition();
    }

    @Override
    public void draw(GL10 gl) {
        if (!visible)
            return;
        drawFrame(gl);
        if (!paused) {
            bar.draw(gl);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        updateBarPosition();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void updateFrame() {
        super.updateFrame();
        bar.updateFrame();
    }

    @Override
    public void setCenterY(float y) {
        super.setCenterY(y);
        updateBarPosition();
    }

    @Override
    public void setCenter(float cx, float cy) {
        super.setCenter(cx, cy);
        updateBarPosition();
    }

    /**
     * Clamps to 0..400. Example: 390 + 50 gives 400 and inset 0; 390 - 500 gives 0 and the full
     * bar width as inset.
     */
    public void addValue(int amount) {
        if (!paused) {
            this.value += amount;
            if (this.value > maxValue) {
                this.value = maxValue;
            } else if (this.value < 0) {
                this.value = 0;
            }

            // Recomputing from value, rather than adding, keeps the inset in step with value after
            // any mix of drains and jumps.
            drainedWidth = (maxValue - this.value) * unitWidth;
            bar.getDrawable().setInsetX((int) drainedWidth);
        }
    }

    /**
     * Works even while paused, unlike addValue and setValue.
     */
    public void resetValue() {
        this.value = maxValue;
        this.drainedWidth = 0;
        bar.getDrawable().setInsetX(0);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        updateBarPosition();
    }

    /**
     * Same clamping as addValue, but replaces value instead of adding to it.
     */
    public void setValue(int value) {
        if (!paused) {
            if (value > maxValue) {
                value = maxValue;
            } else if (value < 0) {
                value = 0;
            }
            this.value = value;
            this.drainedWidth = (maxValue - value) * unitWidth;
            bar.getDrawable().setInsetX((int) drainedWidth);
        }
    }

    public void restartTimer() {
        timer.begin();
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        updateBarPosition();
    }

    public boolean isEmpty() {
        return value <= 0;
    }

    public int getValue() {
        return value;
    }

}
