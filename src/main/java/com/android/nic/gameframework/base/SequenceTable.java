package com.android.nic.gameframework.base;

import java.util.ArrayList;

/**
 * Linear list of Sequence entries looked up by key. Lookups return the first match, and a missing
 * key gives 0, the same as a stored 0.
 */
public final class SequenceTable {
	
	private ArrayList entries;
	private int size;
	
	public SequenceTable(){
		entries = new ArrayList();
		size = 0;
	}
	
	public final int findFrameCount(int key){
		int val = 0;
		for (int i=0; i < size; i++){
			if (((Sequence)entries.get(i)).key == key){
				val = ((Sequence)entries.get(i)).frameCount;
				break;
			}
		}
		return val;
	}
	
	public final boolean containsKeyZero(){
		int res = 0;
		for (int i=0; i<size; i++){
			if (((Sequence)entries.get(i)).key == 0){
				res = 1;
				break;
			}
		}
		if (res == 1){
			return true;
		}
		return false;
	}
	
	public final int getZeroStartRow(){
		int val = 0;
		for (int i=0; i < size; i++){
			if (((Sequence)entries.get(i)).key == 0){
				val = ((Sequence)entries.get(i)).startRow;
				break;
			}
		}
		return val;
	}
	
	public final void ensureZeroEntry(){
		if (containsKeyZero() == false){
			entries.add(new Sequence(this));
			size += 1;
		}
	}
}
