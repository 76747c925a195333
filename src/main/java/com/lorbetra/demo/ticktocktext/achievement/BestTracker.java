package com.lorbetra.demo.ticktocktext.achievement;

import java.util.Comparator;

/**
 * Holds a running best value together with its record id, its title and subtitle string ids and
 * the game mode it belongs to.
 *
 * <p>{@link #offerBest(int)} replaces the best value when the supplied
 * {@link java.util.Comparator} ranks the candidate above it and reports
 * whether it did.</p>
 */
public final class BestTracker {
	public final int subtitleId;
	public final int mode;
	public final int id;
	public final int titleId;
	/**
	 * The raw Comparator receives the ints boxed as Integer.
	 */
	private final Comparator comparator;
	private int best;
	public BestTracker(int id, int titleId, int subtitleId, int mode, Comparator comparator, int initial) {
		this.id = id;
		best = initial;
		this.titleId = titleId;
		this.subtitleId = subtitleId;
		this.comparator = comparator;
		this.mode = mode;
	}
	public final int getBest() { return best; }
	/**
	 * Replaces best only when the comparator ranks candidate strictly higher; a tie keeps the old
	 * value and returns false.
	 */
	public final boolean offerBest(int candidate) {
		boolean improved = false;
		if (comparator.compare(candidate, best) > 0) {
			best = candidate;
			improved = true;
		}
		return improved;
	}
}
