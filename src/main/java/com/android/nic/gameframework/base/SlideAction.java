package com.android.nic.gameframework.base;

public final class SlideAction extends GameEntity {
    private float startY, targetY, stepRatio;
    private float remaining;
    private float step;
    private float position;
    private float zoom;
    private boolean arrived;

    public SlideAction(float start, float target) {
        super(400);
        startY = start;
        targetY = target;
        setMode(0);
        // Moves 2.5 units per update, with a negative step when sliding toward a smaller target.
        // setRange recomputes this sign.
        step = 5.0f/2.0f;
        step = 5.0f/2.0f;
        if (startY > targetY) step *= -1.0f;
        // Each timer fire lowers alpha by 1/stepCount, so a full fade takes stepCount fires;
        // stepCount 4 gives 0.25 per fire.
        this.stepRatio = 1.0f/stepCount;
        timer.setHoldThreshold(duration/stepCount);
    }

    public final void stop() {active = false;}

    public final void setRange(float start,float target) {
        startY = start;
        targetY = target;
        step = 5.0f/2.0f;
        if (startY > targetY) step *= -1.0f;
    }

    @Override
    public final void update(SpriteBase child) {
        if (active) {
            // Zoom starts at 0.6 from start(), so it reaches 1.0 after about 40 updates.
            if (zoom < 1.0f) child.setZoom(zoom += 0.01f); // grow the zoom up to 1.0
            if (!arrived) { // while this bool remains down, keep sliding until target

                if (position < targetY) {
                    if ((position +=step)>=targetY) {
                        position = targetY;
                        arrived = true;
                        timer.begin(); // start fade-out countdown
                    }
                } else if (position > targetY) {
                    if ((position += step) <= targetY) {
                        position = targetY;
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
                        // Modes 2 and 3 restart the slide from startY. Any other mode
                        // deactivates the sprite and stops.
                        switch (mode) {
                            case 2:
                            case 3:
                                start(child);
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
     * Resets to startY with full alpha. Values from setRange take effect here.
     */
    @Override
    public final void start(SpriteBase child) {
        active = true;
        arrived = false;
        remaining = 1.0f;
        position = startY;
        zoom = 0.6f;
        child.setZoom(zoom);
        child.setY(position);
        child.setAlpha(remaining);
    }
}
