package com.lorbetra.demo.ticktocktext.achievement;

import java.util.ArrayList;

/**
 * raw word list and count paired with one WordList; count starts at zero
 */
final class WordBucket {

	public ArrayList words;
	public int count;
	final WordList list;

	public WordBucket(final WordList list) {
		super();
		this.words = null;
		this.list = list;
		this.words = new ArrayList();
		this.count = 0;
	}
}
