package com.lorbetra.demo.ticktocktext.achievement;

import java.util.Comparator;

/**
 * Holds a running best value together with four fixed integer settings.
 *
 * <p>{@link #offerBest(int)} replaces the best value when the supplied
 * {@link java.util.Comparator} ranks the candidate above it and reports
 * whether it did.</p>
 */
public final class BestTracker {
	public final int stride;
	public final int limit;
	public final int startIndex;
	public final int endIndex;
	/**
	 * The raw Comparator receives the ints boxed as Integer.
	 */
	private final Comparator comparator;
	private int best;
	public BestTracker(int begin, int end, int step, int maximum, Comparator cmp, int initial) {
		startIndex = begin;
		best = initial;
		endIndex = end;
		stride = step;
		comparator = cmp;
		limit = maximum;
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
