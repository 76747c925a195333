package com.lorbetra.demo.ticktocktext.achievement;

import java.util.ArrayList;

/**
 * raw tile list and count paired with one WordList; count starts at zero
 */
final class WordBucket {

	public ArrayList tiles;
	public int count;
	final WordList rack;

	public WordBucket(final WordList rack) {
		super();
		this.tiles = null;
		this.rack = rack;
		this.tiles = new ArrayList();
		this.count = 0;
	}
}
