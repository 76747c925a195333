package com.android.nic.gameframework.base;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Particle Systems renderer base class. Uses the TextureSprite drawable to
 * render particles <br/>
 * <br/>
 */
public abstract class ParticleSystem extends TextureSprite {

	protected Random random;
	private Particle[] particles;

	/** Particle capacity */
	private final short capacity;

	/** Particle count, indicated the number of the active particles on screen */
	private int aliveCount;

	/** Number of particles to emit per emission tick */
	private int emitPerTick;

	/** Particle count,to be emitted before next tick */
	private int pendingEmits;

	private boolean continuous;

	/** Whether spawned particles fade out */
	protected boolean fading;

	private StepCounter emitTimer;

	private boolean additive;
	protected float originX;
	protected float originY;

	/** Number of particles alive while updating */
	private int activeSeen; 
	
	/** Rendering loop indices */
	private int initIndex;
	private int drawIndex;
	private int spawnIndex;
	private int spawnCount;
	private int renderCount;

	/** Random spread of spawn positions, in pixels */
	protected int spreadX;
	/** Life of spawned particles, in ticks */
	protected int lifeSpan;

	/** Global switch to enable or disable updates, emission and render calls on all particle systems */
	private static boolean enabled;
	private static float absX;

	static
	{
		enabled = true;
	}

	/**
	 * Create new particle system
	 * 
	 * @param size
	 *            particle count (capacity)
	 */
	public ParticleSystem(int size) {
		super();
		// Stored as a short, so size must stay within 32767 for the capacity-bound loops to reach
		// every slot of the array.
		capacity = (short) size;

		cropped = true;

		drawable.setFlags(true, true, false);

		particles = new Particle[size]; // put an array of particles into the system
		emitTimer = new StepCounter();

		// While the limit is nonzero, emit() only queues its amount, and spawning happens in
		// update() when this timer finishes.
		emitTimer.setLimit(15);
		emitTimer.start();

		emitPerTick = 1;
		pendingEmits = 0;

		continuous = false;
		aliveCount = 0;
		additive = false;

		random = new Random();
		spreadX = 10;
		lifeSpan = 40;
		speed = 1.0f;
		fading = true;

		initIndex = 0;

		// Every slot gets a particle up front, so update and draw never meet null. Each starts
		// dead and hidden and is reused rather than reallocated.
		while (initIndex < size) {

			particles[initIndex] = new Particle();

			// default the particle to be hidden
			particles[initIndex].deactivate();

			++initIndex;

		}
	}

	/**
   * Set all particle systems to be activated(enabled) or deactivated(disabled) 
	 * @param state true enables particle systems, false disables them
	 */
	public static void setEnabled(boolean state)
	{
		enabled = state;
	}
	
	/** @return true if particle systems are operational(enabled), false otherwise */
	public static boolean isGloballyEnabled()
	{
		return enabled;
	}
	
	/**
	 * Approximates the angle, in radians, between the y axis and the vector
	 * (dx, dy); negative when dx is negative
	 */
	public static float computeAngle(final float dx, final float dy) {
		float angle = 0;

		// absX is a static scratch field shared by every caller.
		absX = Math.abs(dx);

		// This is a piecewise rational approximation with no trig calls. (1, 0) gives π/2, (1, 1)
		// gives π/4, (0, 1) gives 0 and (0, −1) gives π. (0, 0) divides 0 by 0 and returns NaN.
		if (dy >= 0)
		{
			if (dx >= 0)
			{
				angle = 0.7853982f - ((dy - absX) / (absX + dy)) * 0.7853982f;
			}
			else
			{
				angle = 0.7853982f - ((dy - absX) / (absX + dy)) * 0.7853982f;
				angle = -angle;
			}
		}
		else // when dy < 0
		{
			if (dx >= 0)
			{
				angle = 2.3561945f - ((absX + dy) / (absX - dy)) * 0.7853982f;
			}
			else
			{
				angle = 2.3561945f - ((absX + dy) / (absX - dy)) * 0.7853982f;
				angle = -angle;
			}
		}
		
		return angle;
	}
	/** 
	 * Update the particles' states based on their alive status. 
	 * If the particle life reaches 0, particle alive status is 
	 * switched to false.  
	 */
	@Override
	public final void update() {

		// The global switch is checked before the per-system flag, so disabling it halts every
		// system's updates whatever its own state.
		if (!enabled)
		{
			return;
		}

		if (!active)
		{
			return;
		}

		// update all relevant particles
		activeSeen = 0;
		initIndex = 0;

		// The loop stops once it has seen as many live particles as aliveCount records. aliveCount
		// must therefore match the number of alive slots, or later ones are skipped.
		while (initIndex < capacity) {

			if (particles[initIndex].alive) {

				// fade particles
				final Particle p = particles[initIndex];

				if (p.alive) {

					// count down, if needed
					if (p.life > 0)
						--p.life;

					// check life, adjust transparency (alpha)

					if (p.fading && p.life < 50 && (p.alpha > 0)) {
						// From 1.0, 34 steps bring alpha to about −0.02, so it can end slightly
						// below zero.
						p.alpha -= 0.03f;
						if (p.scale > 0)
							p.scale -= 0.01;
					}

				}

				// update the particle location
				updateParticle(particles[initIndex]);

				// updateParticle has already run on the tick life reaches 0. A particle spawned
				// with life 0 moves one step and dies on its first update.
				if (particles[initIndex].life == 0) {

					particles[initIndex].deactivate();
					--aliveCount;

				} else {

					++activeSeen;

				}

			}

			// With aliveCount 0 this breaks after the first slot.
			if (activeSeen >= aliveCount) {

				break;

			}

			++initIndex;

		}

		// update emission particles state
		emitTimer.advance();

		if (emitTimer.isFinished()) {

			// restart the emission timer
			emitTimer.start();

			if (continuous || pendingEmits > 0) {

				spawnCount = 0;

				spawnIndex = 0;

				// Dead slots are filled lowest index first, at most emitPerTick per tick. When
				// every slot is alive, the remaining pendingEmits wait for later ticks.
				while (spawnIndex < capacity && spawnCount < emitPerTick
							 && (pendingEmits > 0 || continuous) && aliveCount < capacity) {

					if (!particles[spawnIndex].alive) {
						++aliveCount;
						spawnParticle(particles[spawnIndex]);
						++spawnCount;
						// count down pending emits when not continuous
						if (!continuous)
							pendingEmits--;
					}

					++spawnIndex;

				}

			}

		}

		// The system turns itself off once nothing is alive or queued; emit() turns it back on.
		if (aliveCount == 0 && pendingEmits == 0 && !continuous) {
			deactivate();
		}

	}

	/**
	 * Update the particle's position and velocity. Concrete subclasses decide 
	 * what exactly should happen here. 
	 * 
	 * @param particle particle to update
	 */
	protected abstract void updateParticle(final Particle particle);

	@Override
	public final void draw(final GL10 gl) {

		if (!enabled)
		{
			return;
		}
		
		// Nothing is drawn when no particle is alive, which also skips the blend switch below.
		if (!visible || aliveCount <= 0) {
			return;
		}

		// Additive blending makes overlapping particles brighten. After the loop the blend goes
		// back to SRC_ALPHA, ONE_MINUS_SRC_ALPHA, the mode other drawing is expected to use.
		if (additive) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		}

		// draw all visible particles
		renderCount = 0;
		// Buffers and texture are bound once, so each particle then costs only a drawSimple call.
		drawable.bind(gl);

		drawIndex = 0;

		while (drawIndex < capacity) {

			if (particles[drawIndex].visible) {

				++renderCount;

				drawable.drawSimple(gl,
					            particles[drawIndex].x,
					            particles[drawIndex].y,
					            particles[drawIndex].scale,
					            particles[drawIndex].alpha,
					            particles[drawIndex].red,
					            particles[drawIndex].green,
					            particles[drawIndex].blue);

			}

			// This is the same early stop as in update, keyed on aliveCount.
			if (renderCount >= aliveCount) {
				break;
			}

			++drawIndex;

		}

		// drawSimple sets the tint color without restoring it, so white is restored here for later
		// draws.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		if (additive)
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

	}

	protected abstract void spawnParticle(final Particle particle);

	public final void emit(final int amount) {

		if (!enabled)
		{
			return;
		}
		
		// The system is activated even when the amount is 0 or every slot is taken.
		activate();

		// with no emission interval, emit immediately
		if (emitTimer.getLimit() == 0) {

			// On the immediate path, whatever does not fit into free slots is dropped, not queued.
			spawnCount = 0;

			spawnIndex = 0;

			while (spawnIndex < capacity && spawnCount < amount
						 && aliveCount < capacity) {

				if (!particles[spawnIndex].alive) {
					++aliveCount;
					spawnParticle(particles[spawnIndex]);
					++spawnCount;
				}

				++spawnIndex;

			}

		} else {

			// Queued amounts accumulate across calls and drain at up to emitPerTick per timer
			// cycle.
			pendingEmits += amount;

		}

	}

	public final void setOrigin(final float x, final float y) {
		originX = x;
		originY = y;
	}

	public final void setEmitInterval(final int interval) {
		// An interval of 0 stops the timer and switches emit() to immediate spawning.
		emitTimer.setLimit(interval);
		if (interval == 0)
			emitTimer.stop();
		else
			emitTimer.start();
	}

	public final void setDoubleEmit() {
		emitPerTick = 2;
	}

	public final void toggleAdditive() {
		additive = !additive;
	}

}
