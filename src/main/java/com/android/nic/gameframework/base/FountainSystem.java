package com.android.nic.gameframework.base;

import android.util.FloatMath;

/**
 * Emitter for a fountain of particles
 * 
 */
public final class FountainSystem extends ParticleSystem {

	private int spread;

	/**
	 * Construct and initialize fountain with particle lifespan
	 * 
	 * @param lifespan
	 *            lifespan value
	 */
	public FountainSystem(int lifespan) {
		super(60);
		spread = 15;

		lifeSpan = lifespan;
		spreadX = 10;
		speed = 6f;

		fading = true;
	}

	@Override
	protected final void updateParticle(Particle p) {
		p.x += p.vx * p.speed;
		p.y += p.vy * p.speed;

		// turn the heading 2 degrees per tick towards 90 degrees
		if (p.angle > 90 && p.angle <= 270) {
			p.angle -= 2.0f;
		} else if (p.angle < 90 || p.angle > 270) {
			p.angle += 2.0f;
			if (p.angle > 360) {
				p.angle -= 360;
			}
		} else {
			return;
		}

		// 0.01745 converts degrees to radians.
		p.vx = FloatMath.cos(p.angle * 0.01745f);
		p.vy = FloatMath.sin(p.angle * 0.01745f);
	}

	@Override
	protected final void spawnParticle(Particle p) {
		p.activate();

		// nextInt needs spreadX above 0; spreadX 10 gives offsets −10..9.
		p.x = x + random.nextInt(spreadX * 2) - spreadX;
		p.y = y + random.nextInt(spreadX * 2) - spreadX;

		p.fading = fading;

		p.life = lifeSpan;
		p.scale = zoom;

		p.red = scaleX;
		p.green = scaleY;
		p.blue = scaleZ;

		// Each particle gets 0.1 to 1.1 times the system speed.
		p.speed = speed * (random.nextFloat() + 0.1f);

		// spread must be above 0 for nextInt.
		p.angle = rotation + random.nextInt(spread);

		p.vx = FloatMath.cos(p.angle * 0.01745f);
		p.vy = FloatMath.sin(p.angle * 0.01745f);

	}

	/**
	 * Set fountain spread in degrees
	 * 
	 * @param spread
	 */
	public final void setSpread(int spread) {
		this.spread = spread;
	}

}
