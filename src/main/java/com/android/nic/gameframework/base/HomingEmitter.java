package com.android.nic.gameframework.base;

import android.util.FloatMath;

public final class HomingEmitter extends ParticleSystem {
    private int turnLife = 50;

    public HomingEmitter(int maxParticles, int life, int spread, float speed)
    {
        super(maxParticles);
        lifeSpan = life;
        spreadX = spread;
        this.speed = speed;
        fading = true;
    }

    @Override
    protected final void updateParticle(Particle p) {
        // move the particle; at turnLife it turns toward its start point and speeds up
        p.x = p.x + p.vx*p.speed;
        p.y = p.y + p.vy*p.speed;
        // When remaining life equals turnLife (50, or 40 after setLateTurn), the particle
        // turns toward its start point and its speed triples.
        if (p.life == turnLife) {
            p.angle = ParticleSystem.computeAngle(p.startY - p.y, p.startX - p.x);
            p.vx = FloatMath.cos(p.angle);
            p.vy = FloatMath.sin(p.angle);
            p.speed *= 3.0F;
        }
    }

    @Override
    protected final void spawnParticle(Particle p) {
        // spawn around the emitter with a random direction (degrees to radians)
        p.activate();
        // Offset is in [-spreadX, spreadX-1]; spread 10 gives -10..9. spreadX must be positive or
        // nextInt throws.
        p.x = x + random.nextInt(spreadX*2) - spreadX;
        p.y = y + random.nextInt(spreadX*2) - spreadX;
        p.startX = originX;
        p.startY = originY;
        p.fading = fading;
        p.speed = speed;
        p.life = lifeSpan;
        p.scale = zoom;
        p.angle = random.nextInt(360);
        p.vx = FloatMath.cos(p.angle*0.01745F);
        p.vy = FloatMath.sin(p.angle*0.01745F);
    }

    public final void setLateTurn() {
        turnLife = 40;
    }
}
