package com.lorbetra.demo.ticktocktext.achievement;

/**
 * Represents a tile character and its position in the tile board
 * 
 */
final class Glyph {
	private LetterPool owner;
	/**
	 * The character
	 */
	public char symbol;

	public int row;

	public int column;

	public int style;

	/**
	 * Creates a new tile for the specified letter
	 * 
	 * @param letter the character for this tile
	 */
	public Glyph(LetterPool owner, char letter, int column, int row, int style) {
		this.owner = owner;
		this.symbol = letter;
		// The constructor takes column before row. Both are ints, so swapping them at a call site
		// still compiles.
		this.column = column;
		this.row = row;
		this.style = style;
	}
}
