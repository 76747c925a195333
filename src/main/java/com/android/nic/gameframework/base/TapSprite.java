package com.android.nic.gameframework.base;

public final class TapSprite extends TextureSprite {
	
	
	
	@Override
	public final void update() {
		// Only hands itself to its action when active and given one.
		if (active && action != null){
			action.update(this);
		}
	}
}
