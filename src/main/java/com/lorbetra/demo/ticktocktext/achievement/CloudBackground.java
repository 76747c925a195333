package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.TextureSprite;

/**
 * Full-screen sprite that drives a fixed number of rising clouds, with an optional overlay layer
 * above it.
 */
public final class CloudBackground extends TextureSprite
{

    private int index;
    private TextureSprite overlay;
    private Cloud clouds[];
    private final int count;

    /**
     * cloudCount is the number of clouds, fixed for the life of the group. withOverlay adds the
     * overlay.
     */
    public CloudBackground(int cloudCount, boolean withOverlay)
    {
        overlay = null;
        setCropped(true);
        priority = 0;
        setWidth(GameView.screenWidth);
        setHeight(GameView.screenHeight);
        setFrameSize(width, height);
        GameView.applyFrame(this, 108);
        if (withOverlay)
        {
            overlay = new TextureSprite();
            overlay.setCropped(true);
            overlay.priority = 1;
            overlay.setWidth(GameView.screenWidth);
            overlay.setHeight(GameView.screenHeight);
            overlay.setFrameSize(GameView.screenWidth, GameView.screenHeight);
            GameView.applyFrame(overlay, 110);
        }
        count = cloudCount;
        clouds = new Cloud[count];
        for (int j = 0; j < count; j++)
        {
            clouds[j] = new Cloud();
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
            clouds[i].activate();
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
            clouds[i].deactivate();
        }

    }

    @Override
    public final void onTick(int elapsed)
    {
        super.onTick(elapsed);
        for (int j = 0; j < count; j++)
        {
            clouds[j].onTick(elapsed);
        }

        if (overlay != null)
        {
            overlay.onTick(elapsed);
        }
    }

    public final void spread()
    {
        // Spaces the clouds evenly over the screen height
        for (index = 0; index < count; index++)
        {
            // Uses integer division. A height of 800 with 3 clouds gives a gap of 266, so the
            // offsets are 0, 266 and 532. count must be above zero here.
            clouds[index].setY((GameView.screenHeight / count) * index);
            clouds[index].resetX();
        }

    }

    @Override
    public final void update()
    {
        // Only the clouds are updated here. The overlay only receives onTick.
        if (active)
        {
            for (index = 0; index < count; index++)
            {
                clouds[index].update();
            }
        }
    }
}
