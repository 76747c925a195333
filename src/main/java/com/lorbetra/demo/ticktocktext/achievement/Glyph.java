package com.lorbetra.demo.ticktocktext.achievement;

/**
 * One letter of the pool: its points, its number of copies in the draw pool and the angle a
 * tile showing it is turned by.
 */
final class Glyph {
	private LetterPool owner;
	/**
	 * The character
	 */
	public char symbol;

	public int count;

	public int points;

	public int angle;

	/**
	 * Creates a new tile for the specified letter
	 * 
	 * @param letter the character for this tile
	 */
	public Glyph(LetterPool owner, char letter, int points, int count, int angle) {
		this.owner = owner;
		this.symbol = letter;
		// The constructor takes points before count. Both are ints, so swapping them at a call site
		// still compiles.
		this.points = points;
		this.count = count;
		this.angle = angle;
	}
}
