package com.lorbetra.demo.ticktocktext.achievement;

import android.util.FloatMath;

import com.android.nic.gameframework.base.AnimatedSprite;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.PulseAction;
import com.android.nic.gameframework.base.TapSprite;
import com.android.nic.gameframework.base.TextureSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Wheel sprite that orbits a center point toward a target angle. It carries a letter dial, a
 * large-screen-only overlay, a digit sprite and a pulse effect that appear for a bonus digit.
 */
public final class LetterWheel extends TextureSprite
{

    private float angle;
    private float centerX;
    private float centerY;
    private LetterDial dial;
    private TapSprite effects;
    private boolean showsDigit;
    private AnimatedSprite overlay;
    private PulseBar digitSprite;
    private int radius;
    /**
     * 0.05235988 radians is 3 degrees, so a half turn of pi takes 60 updates.
     */
    private final float STEP_ANGLE = 0.05235988F;
    private float targetAngle;

    public LetterWheel()
    {
        overlay = null;
        GameView.applyFrame(this, 52);
        // The overlay exists only on large screens, so every use checks it for null.
        if (GameView.isLargeScreen())
        {
            overlay = new AnimatedSprite();
            overlay.setCropped(true);
            GameView.applyFrame(overlay, 53);
            overlay.resetSequence();
            overlay.resetTimer();
        }
        dial = new LetterDial();
        GameView.applyFrame(dial, 54);
        dial.setCropped(false);
        dial.setFlags(true, false, true);
        speed = 1.5F;
        angle = targetAngle = 0.0F;
        radius = 0;
        centerX = centerY = 0.0F;
        digitSprite = new PulseBar();
        digitSprite.setFlags(false, true, true);
        effects = new TapSprite();
        effects.setCropped(true);
        effects.setFlags(true, false, false);
        effects.priority = 3;
        GameView.applyFrame(effects, 76);
        effects.setAction(new PulseAction(400, 1.0F, 2));
        effects.startAction();
        enable();
        cropped = false;
        setFlags(false, false, true);
    }

    /**
     * An exact float comparison works because update snaps angle to targetAngle once it is within
     * one step.
     */
    public final boolean isAligned()
    {
        return targetAngle == angle;
    }

    public final float getAngle()
    {
        return angle;
    }

    public final float getTargetAngle()
    {
        return targetAngle;
    }

    public final char getLetter()
    {
        return dial.getLetter();
    }

    @Override
    public final void update()
    {
        if (active)
        {
            // Turn one step toward the target angle and move along the orbit
            if (angle != targetAngle)
            {
                if (angle < targetAngle)
                {
                    // Snaps to the target instead of overshooting, which keeps isAligned exact.
                    if (angle + STEP_ANGLE > targetAngle)
                    {
                        setAngle(targetAngle);
                    } else
                    {
                        setAngle(angle + STEP_ANGLE);
                    }
                    // The position is recomputed only while the angle is changing, so a new orbit
                    // from setCenter(x, y, r) takes effect at the next step. Example: radius 100
                    // and angle 0 put the wheel at (centerX + 100, centerY).
                    setCenter(centerX + radius * FloatMath.cos(angle), centerY + radius * FloatMath.sin(angle));
                } else
                if (angle > targetAngle)
                {
                    if (angle - STEP_ANGLE < targetAngle)
                    {
                        setAngle(targetAngle);
                    } else
                    {
                        setAngle(angle - STEP_ANGLE);
                    }
                    setCenter(centerX + radius * FloatMath.cos(angle), centerY + radius * FloatMath.sin(angle));
                }
            }
            // The effect animates only while a digit is shown.
            if (showsDigit)
            {
                effects.update();
            }
        }
        if (overlay != null && visible)
        {
            overlay.update();
        }
    }

    @Override
    public final void draw(GL10 gl)
    {
        if (visible)
        {
            drawFrame(gl);
            if (overlay != null)
            {
                overlay.draw(gl);
            }
            if (showsDigit)
            {
                effects.draw(gl);
                digitSprite.draw(gl);
            }
        }
    }

    /**
     * A digit the digit sprite shows hides the dial and shows the effect at full alpha.
     * Otherwise the dial is reactivated, but only if the wheel is visible.
     */
    public final void setLetter(char letter)
    {
        dial.setLetter(letter);
        if (digitSprite.showDigit(letter))
        {
            showsDigit = true;
            dial.deactivate();
            effects.setAlpha(1.0F);
        } else
        {
            showsDigit = false;
            if (visible)
            {
                dial.activate();
            }
        }
        if (overlay != null)
        {
            overlay.play(false);
        }
    }

    @Override
    public final void onTick(int ticks)
    {
        super.onTick(ticks);
        dial.onTick(ticks);
    }

    @Override
    public final void setCenter(float x, float y)
    {
        super.setCenter(x, y);
        dial.setCenter(x, y);
        if (overlay != null)
        {
            overlay.setCenter(x, y);
        }
        digitSprite.setCenter(x, y);
        effects.setCenter(x, y);
    }

    /**
     * Stores the orbit only. Nothing moves until update changes the angle.
     */
    public final void setCenter(float centerX, float centerY, int radius)
    {
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public final void setAngle(float angle)
    {
        this.angle = angle;
        // Converts radians to degrees (57.29578 = 180/pi) and adds 90, so angle 0 gives rotation
        // 90. The dial and digit sprite copy the same rotation.
        setRotation(57.29578F * angle + 90F);
        dial.setRotation(rotation);
        digitSprite.setRotation(rotation);
    }

    @Override
    public final void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        // Children are centered on the sprite's middle: the top-left corner plus half the width
        // and height.
        dial.setCenter(x + halfWidth, y + halfHeight);
        if (overlay != null)
        {
            overlay.setCenter(x + halfWidth, y + halfHeight);
        }
        digitSprite.setCenter(x + halfWidth, y + halfHeight);
        effects.setCenter(x + halfWidth, y + halfHeight);
    }

    public final void setTargetAngle(float angle)
    {
        targetAngle = angle;
    }

    @Override
    public final void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // The dial hides with the wheel. A wheel showing a digit keeps its dial hidden when it is shown
        // again.
        if (!showsDigit || !visible)
        {
            dial.setVisible(visible);
        }
    }

    @Override
    public final void release()
    {
        // Clear the pressed flag and report the tap (30) to the listener
        if (state != null)
        {
            state.selected = false;
            state.dispatcher.dispatchData(30, this);
        }
    }

    @Override
    public final void updateFrame()
    {
        super.updateFrame();
        if (overlay != null)
        {
            overlay.updateFrame();
        }
        effects.updateFrame();
        digitSprite.updateFrame();
    }

    @Override
    public final void activate()
    {
        super.activate();
        // Same rule as setVisible: the dial stays off while a digit is shown.
        if (!showsDigit)
        {
            dial.activate();
        }
    }

    @Override
    public final void deactivate()
    {
        super.deactivate();
        dial.deactivate();
    }
}
