package com.android.nic.gameframework.base;

import java.util.ArrayList;

/**
 * Linear list of Position entries keyed by offsetX. Lookups return the first match, and a missing
 * key gives 0, the same as a stored 0.
 */
public final class SlotTable {
	
	private ArrayList entries;
	private int size;
	
	public SlotTable(){
		entries = new ArrayList();
		size = 0;
	}
	
	public final int findValue(int key){
		int val = 0;
		for (int i=0; i < size; i++){
			if (((Position)entries.get(i)).offsetX == key){
				val = ((Position)entries.get(i)).size;
				break;
			}
		}
		return val;
	}
	
	public final boolean containsKeyZero(){
		int res = 0;
		for (int i=0; i<size; i++){
			if (((Position)entries.get(i)).offsetX == 0){
				res = 1;
				break;
			}
		}
		if (res == 1){
			return true;
		}
		return false;
	}
	
	public final int getZeroValue(){
		int val = 0;
		for (int i=0; i < size; i++){
			if (((Position)entries.get(i)).offsetX == 0){
				val = ((Position)entries.get(i)).offsetY;
				break;
			}
		}
		return val;
	}
	
	public final void ensureZeroEntry(){
		if (containsKeyZero() == false){
			entries.add(new Position(this));
			size += 1;
		}
	}
}
