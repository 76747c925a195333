package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.TextureSprite;

/**
 * Full-screen sprite that drives a fixed number of spark states, with an optional overlay layer
 * above it.
 */
public final class SpinnerGroup extends TextureSprite
{

    private int index;
    private TextureSprite overlay;
    private Cloud sparks[];
    private final int count;

    /**
     * i is the number of sparks, fixed for the life of the group. flag adds the overlay.
     */
    public SpinnerGroup(int i, boolean flag)
    {
        overlay = null;
        setCropped(true);
        priority = 0;
        setWidth(GameView.screenWidth);
        setHeight(GameView.screenHeight);
        setFrameSize(width, height);
        GameView.applyFrame(this, 108);
        if (flag)
        {
            overlay = new TextureSprite();
            overlay.setCropped(true);
            overlay.priority = 1;
            overlay.setWidth(GameView.screenWidth);
            overlay.setHeight(GameView.screenHeight);
            overlay.setFrameSize(GameView.screenWidth, GameView.screenHeight);
            GameView.applyFrame(overlay, 110);
        }
        count = i;
        sparks = new Cloud[count];
        for (int j = 0; j < count; j++)
        {
            sparks[j] = new Cloud();
        }

    }

    @Override
    public final void activate()
    {
        super.activate();
        if (overlay != null)
        {
            overlay.activate();
        }
        for (int i = 0; i < count; i++)
        {
            sparks[i].activate();
        }

    }

    @Override
    public final void deactivate()
    {
        super.deactivate();
        if (overlay != null)
        {
            overlay.deactivate();
        }
        for (int i = 0; i < count; i++)
        {
            sparks[i].deactivate();
        }

    }

    @Override
    public final void onTick(int i)
    {
        super.onTick(i);
        for (int j = 0; j < count; j++)
        {
            sparks[j].onTick(i);
        }

        if (overlay != null)
        {
            overlay.onTick(i);
        }
    }

    public final void spread()
    {
        // Spaces the sparks evenly over the screen height
        for (index = 0; index < count; index++)
        {
            // Uses integer division. A height of 800 with 3 sparks gives a gap of 266, so the
            // offsets are 0, 266 and 532. count must be above zero here.
            sparks[index].setY((GameView.screenHeight / count) * index);
            sparks[index].resetX();
        }

    }

    @Override
    public final void update()
    {
        // Only the sparks are updated here. The overlay only receives onTick.
        if (active)
        {
            for (index = 0; index < count; index++)
            {
                sparks[index].update();
            }
        }
    }
}
