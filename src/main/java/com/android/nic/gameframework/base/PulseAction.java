package com.android.nic.gameframework.base;

public final class PulseAction extends GameEntity {
    private float position ;
    private final float stepSize;
    private final float minValue = 0.1f;
    private final float maxValue;
    private boolean reverse;

    public PulseAction(int id, float maxAlpha, int priorityLikeString) {
        super(id);
        this.maxValue = maxAlpha;
        setLayer(priorityLikeString);
        // For maxAlpha 1.0 and priority 3, each fire moves alpha by 0.3. The check comes before
        // the step, so alpha can pass either bound by up to one step before a turn.
        this.stepSize = Math.abs(maxAlpha-minValue)/priority;
        timer.setHoldThreshold(id/priority);
    }

    @Override
    public final void update(Sprite2 child) {
        if (active) {
            timer.update();
            if (timer.isFired()) {
                timer.begin();
                // When reverse is set, alpha is rising toward maxValue.
                if (reverse) {
                    if (position < maxValue) {
                        position +=stepSize;
                    } else {
                        // At the top, layers 1 and 2 start falling. Layer 3 restarts from
                        // minValue, so it only ever rises. Other layers stop, and the sprite is
                        // deactivated only when removed is set.
                        switch (layer) {
                            case 1:
                                position = maxValue;
                                reverse = false;
                                break;
                            case 2:
                                position = maxValue;
                                reverse = false;
                                break;
                            case 3:
                                position = minValue;
                                reverse = true;
                                break;
                            default:
                                if (removed) {
                                    child.deactivate();
                                }
                                active = false;
                        }
                    }
                } else {
                    if (position > minValue)
                    {
                        position -=stepSize;
                    } else {
                        // At the bottom, layers 2 and 3 rise again, so layer 2 pulses
                        // continuously. Layer 1 and the rest stop here.
                        switch (layer) {
                            case 2:
                                position = minValue;
                                reverse = true;
                                break;
                            case 3:
                                position = minValue;
                                reverse = true;
                                break;
                            default:
                                if (removed) {
                                    child.deactivate();
                                }
                                active = false;
                        }
                    }
                }
                child.setAlpha(position);
            }
        }
    }

    @Override
    public final void render(Sprite2 child) {
        // Every run starts at minValue, rising.
        active = true;
        reverse = true;
        position = minValue;
        child.setAlpha(position);
        timer.begin();
    }
}
