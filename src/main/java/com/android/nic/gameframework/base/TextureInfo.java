package com.android.nic.gameframework.base;

/**
 * A loaded texture: its GL name, the resource it came from and its size in pixels.
 */
public final class TextureInfo {
	/** GL texture name; updateTextureId swaps it after a reload */
	public int textureId;

	public int resourceId;

	public int width, height;

	public TextureInfo(int textureId, int resourceId, int width, int height) {
		this.textureId = textureId;
		this.resourceId = resourceId;
		this.width = width;
		this.height = height;
	}
}
