/*
 * Wraps a char array that is reused in place, replaced only when incoming text is longer, and
 * padded with spaces when it is shorter, so length reports the array size rather than the text
 * length. Methods share the index and count fields as loop counters instead of locals.
 */
package com.android.nic.gameframework.base;

public final class CharBuffer {
	private char [] chars = null;
	private int count;
	private int index;
	public CharBuffer(int length) {
		this.chars = new char[length];
	}
	
	/**
	 * An out-of-range index yields chars[0] rather than throwing.
	 */
	public final char charAt(int index) {
		if(index >= 0 && index < chars.length)
			return chars[index];
		return chars[0];
	}
	
	public final int indexOfOpenBracket() {
		for (index = 0; index < chars.length; index++)
			if(chars[index] == '[')
				return index;
		return -1;
	}
	
	public final int countChar(char value) {
		count = 0;
		for (index = 0; index < chars.length; index++)
			if(chars[index] == value)
				count++;
		return count;
	}
	
	/**
	 * Different lengths give -1 whatever the contents; otherwise the first differing char decides,
	 * so "ab" against "ac" gives -1.
	 */
	public final int compareTo(char[] buffer) {
		if(chars.length != buffer.length) return -1;
		for(index = 0; index < chars.length; index++) {
			if(chars[index] < buffer[index])
				return -1;
			else if(chars[index] > buffer[index])
				return 1;
		}
		return 0;
	}
	
	public final void setCharAt(int index, char value) {
		if(index >= 0 && index < chars.length) {
			chars[index] = value;
		}
	}
	public final void setString(String string) {
		// A longer string gets a new array of exactly its length; a shorter one is copied in and
		// padded, so "ab" into four chars gives "ab  ".
		if(chars.length < string.length()) {
			chars = new char[string.length()];
		} else {
			for(index = 0; index < string.length(); index++)
				chars[index] = string.charAt(index);
			for(index = string.length(); index < chars.length; index++)
				chars[index] = ' ';
			return;
		}
		for(index = 0; index < chars.length; index++)
			chars[index] = string.charAt(index);
	}
	public final void copyRange(char buffer[], int begin, int end) {
		// The array is resized to exactly end - begin and filled from buffer[begin] up to
		// buffer[end - 1].
		count = end - begin;
		if(chars.length != count) {
			chars = new char[count];
		}
		for (index = 0; index < count; index++) {
			chars[index] = buffer[index + begin];
		}
	}
	
	public final void setChars(char[] buffer) {
		if(chars.length < buffer.length) {
			chars = new char[buffer.length];
		} else {
			for(index = 0; index < buffer.length; index++)
				chars[index] = buffer[index];
			for(index = buffer.length; index < chars.length; index++)
				chars[index] = ' ';
			return;
		}
		for(index = 0; index < chars.length; index++)
			chars[index] = buffer[index];
	}
	
	/**
	 * Lengths must match exactly, so a padded buffer never equals the shorter string.
	 */
	public final boolean equalsString(String string) {
		if(chars.length != string.length())
			return false;
		
		for(index = 0; index < chars.length; index++) {
			if(chars[index] != string.charAt(index))
				return false;
		}
		return true;
	}
	
	public final char[] getChars() {
		return this.chars;
	}
	
	public final int length() {
		return chars.length;
	}
	
	public final boolean equalsChars(char[] buffer) {
		if (chars.length != buffer.length)
			return false;
		
		for (index = 0; index < chars.length; index++)
			if (chars[index] != buffer[index])
				return false;

		return true;
	}
	
	public final void clear() {
		for (index = 0; index < chars.length; index++) {
			chars[index] = ' ';
		}
	}
	
	public final void resetFiveChars() {
		// A new array holds NUL chars, while an existing five-char array is filled with spaces.
		if(chars.length != 5) {
			chars = new char[5];
		} else {
			for(index = 0; index < chars.length; index++)
				chars[index] = ' ';
		}
	}
	
	@Override
	public final String toString() {
		return String.valueOf(this.chars);
	}
}
