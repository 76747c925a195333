package com.android.nic.gameframework.base;

/**
 * Holds details about particle (horizontal and vertical locations, its scale etc.)
 * 
 */
public final class Particle {

	/** Horizontal location of the particle */
	public float x;

	/** Vertical location of the particle */
	public float y;

	public float startX;

	public float startY;

	/** Particle scale */
	public float scale;

	/** Angle of movement, in degrees */
	public float angle;

	/** Particle pixel transparency, between 0.0 and 1.0 */
	public float alpha;

	/** X component of the movement direction */
	public float vx;

	/** Y component of the movement direction */
	public float vy;

	/** Speed at which the particle should move */
	public float speed;

	/** Red tint */
	public float red;

	/** Green tint */
	public float green;

	/** Blue tint */
	public float blue;

	/** Particle "life" - tick counter; the particle is recycled when it reaches 0 */
	public int life;

	/** Whether the particle fades out near the end of its life */
	public boolean fading;

	private StepCounter motion = null;

	/** Should the particle be drawn? */
	public boolean visible;

	/**
	 * Is this particle active? Tells the particle system whether the particle is
	 * "dead" or not, and can be recycled into an active particle. See Particle's
	 * {@link Particle#activate()} and {@link Particle#deactivate()} methods.
	 */
	public boolean alive;

	/**
	 * Construct new particle and initialize default values
	 */
	public Particle() {

		x = 0;
		y = 0;
		scale = 1.0f;

		angle = 0;
		alpha = 1.0f;
		speed = 0;

		red = 1.0f;
		green = 1.0f;
		blue = 1.0f;

		life = 0;
		// With fading on, ParticleSystem.update lowers alpha by 0.03 and scale by 0.01 each tick
		// once life drops below 50.
		fading = true;

		motion = new StepCounter();

		// visible true by default
		visible = true;

		// live particle by default
		alive = true;

	}

	/**
	 * Deactivate the particle. Sets alive and visible to false
	 * 
	 * @see Particle#activate()
	 */
	public final void deactivate() {
		// Only the flags change. Life, alpha, scale and position keep their last values until the
		// next spawn sets them.
		this.alive = false;
		this.visible = false;
	}

	/**
	 * Activate the particle. Sets alive and visible to true, resets alpha to 1.0
	 * and scale to 0.5
	 * 
	 * @see Particle#deactivate()
	 */
	public final void activate() {
		this.alive = true;
		this.visible = true;
		this.alpha = 1.0f;
		// Scale is forced to 0.5, so a spawner that wants another scale must set it after this
		// call, as FountainSystem does with zoom.
		this.scale = 0.5f;
	}

}
