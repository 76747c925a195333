package com.android.nic.gameframework.base;

public final class TapSprite extends TextureSprite {
	
	
	
	@Override
	public final void update() {
		// Only hands itself to the parent layer when tapped and attached to one.
		if (active && layer != null){
			layer.update(this);
		}
	}
}
