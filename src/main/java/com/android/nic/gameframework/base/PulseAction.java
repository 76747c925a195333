package com.android.nic.gameframework.base;

public final class PulseAction extends GameEntity {
    private float alpha ;
    private final float stepSize;
    private final float minValue = 0.1f;
    private final float maxValue;
    private boolean rising;

    public PulseAction(int duration, float maxAlpha, int mode) {
        super(duration);
        this.maxValue = maxAlpha;
        setMode(mode);
        // For maxAlpha 1.0 and stepCount 3, each fire moves alpha by 0.3. The check comes before
        // the step, so alpha can pass either bound by up to one step before a turn.
        this.stepSize = Math.abs(maxAlpha-minValue)/stepCount;
        timer.setHoldThreshold(duration/stepCount);
    }

    @Override
    public final void update(SpriteBase child) {
        if (active) {
            timer.update();
            if (timer.isFired()) {
                timer.begin();
                // When rising is set, alpha is rising toward maxValue.
                if (rising) {
                    if (alpha < maxValue) {
                        alpha +=stepSize;
                    } else {
                        // At the top, modes 1 and 2 start falling. Mode 3 restarts from
                        // minValue, so it only ever rises. Other modes stop, and the sprite is
                        // deactivated only when deactivateAtEnd is set.
                        switch (mode) {
                            case 1:
                                alpha = maxValue;
                                rising = false;
                                break;
                            case 2:
                                alpha = maxValue;
                                rising = false;
                                break;
                            case 3:
                                alpha = minValue;
                                rising = true;
                                break;
                            default:
                                if (deactivateAtEnd) {
                                    child.deactivate();
                                }
                                active = false;
                        }
                    }
                } else {
                    if (alpha > minValue)
                    {
                        alpha -=stepSize;
                    } else {
                        // At the bottom, modes 2 and 3 rise again, so mode 2 pulses
                        // continuously. Mode 1 and the rest stop here.
                        switch (mode) {
                            case 2:
                                alpha = minValue;
                                rising = true;
                                break;
                            case 3:
                                alpha = minValue;
                                rising = true;
                                break;
                            default:
                                if (deactivateAtEnd) {
                                    child.deactivate();
                                }
                                active = false;
                        }
                    }
                }
                child.setAlpha(alpha);
            }
        }
    }

    @Override
    public final void start(SpriteBase child) {
        // Every run starts at minValue, rising.
        active = true;
        rising = true;
        alpha = minValue;
        child.setAlpha(alpha);
        timer.begin();
    }
}
