/*
 * A selectable toggle sprite that records which of two modes is chosen and shows frame (0,0) or
 * (1,0) to match.
 */
package com.android.nic.gameframework.base;

public final class ModeToggle extends AnimatedSprite {
	
	private int mode = 0;
	
	public ModeToggle(){
		super();
		cropped = true;
		setGrid(2, 1);
		makeSelectable();
		// Must follow makeSelectable, which creates the state; on a null state setDead does
		// nothing.
		setDead(false);
	}

	@Override
	public final void update() {
	}
	
	public final void selectFirst(){
		mode = 0;
		setFrame(0, 0);
	}
	
	public final void selectSecond(){
		mode = 1;
		setFrame(1, 0);
	}
	
	public final boolean isFirst(){
		return mode == 0;
	}
}
