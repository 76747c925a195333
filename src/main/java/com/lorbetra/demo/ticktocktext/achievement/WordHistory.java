/*
 * Remembers up to 30 distinct words in buffers of the given length. Once all slots are full, each
 * new word overwrites the oldest slot.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import android.util.Log;

import com.android.nic.gameframework.base.CharBuffer;

public final class WordHistory {
	 private int capacity;
	 private CharBuffer[] slots;
	private int scanIndex;
	 private int nextSlot;
	 private int count;

	public WordHistory(int wordLength) {
		this.capacity = 30;
		this.slots = new CharBuffer[capacity];
		for (this.scanIndex = 0; this.scanIndex < capacity; this.scanIndex++) {
			this.slots[this.scanIndex] = new CharBuffer(wordLength);
		}
		this.nextSlot = 0;
		this.count = 0;
	}

	/**
	 * Returns false for a word already held in the filled slots. Otherwise it writes the word to
	 * the slot after the last one written and returns true. After all 30 are filled, the 31st new
	 * word wraps around to slot 0.
	 */
	public final boolean addWord(char[] word) {
		boolean found = false;
		for (this.scanIndex = 0; this.scanIndex < count; this.scanIndex++) {
			if (slots[this.scanIndex].equalsChars(word)) {
				found = true;
				break;
			}
		}
		
		boolean added = false;
		if (!found) {
			/* add word. */
			if (count < capacity) {
				count++;
			}
			if (nextSlot < count - 1) {
				nextSlot++;
				slots[nextSlot].setChars(word);
			} else {
				 nextSlot = 0;
				 slots[nextSlot].setChars(word);
			}
			if (GameFacade.debug) {
				Log.d("WORDLOG", "adding " + String.valueOf(word) + " to position " + nextSlot);
			}
			added = true;
		}
		return added;
	}
}
