package com.android.nic.gameframework.base;

public final class SlideAction extends GameEntity {
    private float startX, targetX, stepRatio;
    private float remaining;
    private float step;
    private float position;
    private float alpha;
    private boolean arrived;

    public SlideAction(float start, float target) {
        super(400);
        startX = start;
        targetX = target;
        setLayer(0);
        // Moves 2.5 units per update, with a negative step when sliding toward a smaller target.
        // setRange recomputes this sign.
        step = 5.0f/2.0f;
        step = 5.0f/2.0f;
        if (startX > targetX) step *= -1.0f;
        // Each timer fire lowers alpha by 1/priority, so a full fade takes priority fires;
        // priority 4 gives 0.25 per fire.
        this.stepRatio = 1.0f/(float)priority;
        timer.setHoldThreshold(typeId/priority);
    }

    public final void stop() {active = false;}

    public final void setRange(float start,float target) {
        startX = start;
        targetX = target;
        step = 5.0f/2.0f;
        if (startX > targetX) step *= -1.0f;
    }

    @Override
    public final void update(Sprite2 child) {
        if (active) {
            // Zoom starts at 0.6 from render(), so it reaches 1.0 after about 40 updates.
            if (alpha < 1.0f) child.setZoom(alpha += 0.01f); // grow the zoom up to 1.0
            if (!arrived) { // while this bool remains down, keep sliding until target

                if (position < targetX) {
                    if ((position +=step)>=targetX) {
                        position = targetX;
                        arrived = true;
                        timer.begin(); // start fade-out countdown
                    }
                } else if (position > targetX) {
                    if ((position += step) <= targetX) {
                        position = targetX;
                        arrived = true;
                        timer.begin(); // start fade-out countdown
                    }
                }
                child.setY(position);
            } else { // start fading out.
                timer.update(); // update our timer
                if (timer.isFired()) {
                    timer.begin();
                    remaining -= stepRatio;
                   child.setAlpha(remaining);
                    if (remaining <= 0.0f) { // faded out: restart or stop
                        // Layers 2 and 3 restart the slide from startX. Any other layer
                        // deactivates the sprite and stops.
                        switch (layer) {
                            case 2:
                            case 3:
                                render(child);
                                break;
                            default:
                                child.deactivate();
                                active = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets to startX with full alpha. Values from setRange take effect here.
     */
    @Override
    public final void render(Sprite2 child) {
        active = true;
        arrived = false;
        remaining = 1.0f;
        position = startX;
        alpha = 0.6f;
        child.setZoom(alpha);
        child.setY(position);
        child.setAlpha(remaining);
    }
}
