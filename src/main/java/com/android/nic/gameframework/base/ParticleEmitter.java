/*
 * Spawns particles scattered around the origin that travel in straight lines at random angles and
 * speeds. spawnParticle seeds each particle from the emitter's settings, and updateParticle moves
 * it by its direction times its speed.
 */
package com.android.nic.gameframework.base;

import android.util.FloatMath;

public final class ParticleEmitter extends ParticleSystem {
	public ParticleEmitter(int capacity) {
        super(capacity);
        this.lifeSpan = 50;
        this.spreadX = 10;
        this.speed = 4.2f;
        this.fading = true;
	}
	
	@Override
	protected final void updateParticle(Particle particle) {
		particle.x += particle.vx * particle.speed;
		particle.y += particle.vy * particle.speed;
	}
	
	@Override
	protected final void spawnParticle(Particle particle) {
		particle.activate();
		
		// nextInt(spreadX * 2) - spreadX gives -10 to 9 for a spread of 10.
		particle.x = originX + random.nextInt(spreadX * 2) - spreadX;
		particle.y = originY + random.nextInt(spreadX * 2) - spreadX;

		particle.fading = this.fading;
		particle.life = this.lifeSpan;
		particle.scale = this.zoom;
		
		// random speed and direction (degrees converted to radians)
		particle.speed = this.speed * (random.nextFloat() + .1f);
		// Whole degrees 0 to 359; 0.01745 approximates pi/180, so 90 gives about (0, 1).
		particle.angle = random.nextInt(360);
		particle.vx = FloatMath.cos(particle.angle* 0.01745f);
		particle.vy = FloatMath.sin(particle.angle* 0.01745f);
	}
}
