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
 * landscape-only overlay, a score panel and a pulse effect that appears on a match.
 */
public final class LetterWheel extends TextureSprite
{

    private float angle;
    private float centerX;
    private float centerY;
    private LetterDial dial;
    private TapSprite effects;
    private boolean matched;
    private AnimatedSprite overlay;
    private PulseBar scorePanel;
    private int radius;
    /**
     * 0.05235988 radians is 3 degrees, so a half turn of pi takes 60 updates.
     */
    private final float STEP_ANGLE = 0.05235988F;
    private float targetAngle;

    public LetterWheel()
    {
        overlay = null;
        GameView.drawSpriteAt(this, 52);
        // The overlay exists only in landscape, so every use checks it for null.
        if (GameView.isLandscape())
        {
            overlay = new AnimatedSprite();
            overlay.setFlipped(true);
            GameView.drawActor(overlay, 53);
            overlay.resetSequence();
            overlay.resetTimer();
        }
        dial = new LetterDial();
        GameView.drawActor(dial, 54);
        dial.setFlipped(false);
        dial.setFlags(true, false, true);
        speed = 1.5F;
        angle = targetAngle = 0.0F;
        radius = 0;
        centerX = centerY = 0.0F;
        scorePanel = new PulseBar();
        scorePanel.setFlags(false, true, true);
        effects = new TapSprite();
        effects.setFlipped(true);
        effects.setFlip(true, false, false);
        effects.priority = 3;
        GameView.drawSpriteAt(effects, 76);
        effects.setLayer(new PulseAction(400, 1.0F, 2));
        effects.addToRoot();
        enable();
        flipped = false;
        setFlip(false, false, true);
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
                    setCenter(centerX + (float)radius * FloatMath.cos(angle), centerY + (float)radius * FloatMath.sin(angle));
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
                    setCenter(centerX + (float)radius * FloatMath.cos(angle), centerY + (float)radius * FloatMath.sin(angle));
                }
            }
            // The effect animates only while a matched letter is shown.
            if (matched)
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
    public final void draw(GL10 gl10)
    {
        if (visible)
        {
            drawFrame(gl10);
            if (overlay != null)
            {
                overlay.draw(gl10);
            }
            if (matched)
            {
                effects.draw(gl10);
                scorePanel.draw(gl10);
            }
        }
    }

    /**
     * A letter the score panel matches hides the dial and shows the effect at full alpha.
     * Otherwise the dial is reactivated, but only if the wheel is visible.
     */
    public final void onLetter(char c)
    {
        dial.setLetter(c);
        if (scorePanel.showDigit(c))
        {
            matched = true;
            dial.deactivate();
            effects.setAlpha(1.0F);
        } else
        {
            matched = false;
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
    public final void onTick(int i)
    {
        super.onTick(i);
        dial.onTick(i);
    }

    @Override
    public final void setCenter(float f, float f1)
    {
        super.setCenter(f, f1);
        dial.setCenter(f, f1);
        if (overlay != null)
        {
            overlay.setCenter(f, f1);
        }
        scorePanel.setCenter(f, f1);
        effects.setCenter(f, f1);
    }

    /**
     * Stores the orbit only. Nothing moves until update changes the angle.
     */
    public final void setCenter(float f, float f1, int i)
    {
        radius = i;
        centerX = f;
        centerY = f1;
    }

    public final void setAngle(float f)
    {
        angle = f;
        float f1 = angle;
        // Converts radians to degrees (57.29578 = 180/pi) and adds 90, so angle 0 gives rotation
        // 90. The dial and score panel copy the same rotation.
        setRotation(57.29578F * f1 + 90F);
        dial.setRotation(rotation);
        scorePanel.setRotation(rotation);
    }

    @Override
    public final void setPosition(float f, float f1)
    {
        super.setPosition(f, f1);
        // Children are centered on the sprite's middle: the top-left corner plus half the width
        // and height.
        dial.setCenter(f + halfWidth, f1 + halfHeight);
        if (overlay != null)
        {
            overlay.setCenter(f + halfWidth, f1 + halfHeight);
        }
        scorePanel.setCenter(f + halfWidth, f1 + halfHeight);
        effects.setCenter(f + halfWidth, f1 + halfHeight);
    }

    public final void setTargetAngle(float f)
    {
        targetAngle = f;
    }

    @Override
    public final void setVisible(boolean flag)
    {
        super.setVisible(flag);
        // The dial hides with the wheel. A matched wheel keeps its dial hidden when it is shown
        // again.
        if (!matched || !flag)
        {
            dial.setVisible(flag);
        }
    }

    @Override
    public final void release()
    {
        // Clear the pressed flag and report the tap (30) to the listener
        if (state != null)
        {
            state.locked = false;
            state.animator.dispatchData(30, this);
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
        scorePanel.updateFrame();
    }

    @Override
    public final void activate()
    {
        super.activate();
        // Same rule as setVisible: the dial stays off while a letter is matched.
        if (!matched)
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
