package com.android.nic.gameframework.base;

import javax.microedition.khronos.opengles.GL10;

public class TextureSprite extends SpriteBase {
	/** The drawable for this sprite. */
	protected Sprite drawable = new Sprite();
	
	/** Gets the drawable for this sprite. */
	public final Sprite getDrawable() {
		return this.drawable;
	}
	
	/** Sets the size of this sprite's grid. */
	public final void setFrameSize(int width, int height) {
		drawable.setFrameSize(width, height);
	}
	
	/**
	 * Sets the area of the source texture that this sprite draws.
	 * @param offsetX Horizontal offset in pixels from the left origin point to draw from.
	 * @param offsetY Vertical offset in pixels from the top origin point to draw from.
	 * @param sourceWidth The width in pixels of the texture frame drawn from the texture map starting at the left origin point.
	 * @param sourceHeight The height in pixels of the texture frame drawn from the texture map starting at the top origin point.
	 */
	public final void setRect(int offsetX, int offsetY, int sourceWidth, int sourceHeight) {
		drawable.setSourceRect(offsetX, offsetY, sourceWidth, sourceHeight);
		// Adopts the source size only when no size has been set, meaning width and height are both
		// 0.
		if(this.width == 0 && this.height == 0) {
			setWidth(drawable.getImageWidth());
			setHeight(drawable.getImageHeight());
		}
	}
	
	/** Override this to update the sprite each tick. */
	@Override
	public void update() {
	}
	
	/** Called by the GLRenderer to draw the sprite. */
	@Override
	public void draw(GL10 graphicsLib) {
		if(visible) {
			drawFrame(graphicsLib);
		}
	}
	
	/**
	 * Sets the rendering flags of the drawable. 
	 * @param tinted True, if the sprite's alpha and tint are applied.
	 * @param scaled True, if the zoom is applied.
	 * @param rotated True, if the rotation is applied.
	 */
	public final void setFlags(boolean tinted, boolean scaled, boolean rotated) {
		drawable.setFlags(tinted, scaled, rotated);
	}
	
	/** 
	 * Use the drawable to update the texture image.
	 */
	@Override
	public void updateFrame() {
		// Once the drawable is loaded, only the texture id for depth is refreshed. Before that it
		// binds UVs, with depth -1 meaning no texture, and takes the drawable's size if none is
		// set.
		if(drawable.isLoaded()) {
			drawable.updateTextureId(GameView.getTexture(this.depth));
		} else {
			if (depth == -1) {
				// The draw-texture crop is used only when this sprite is cropped and draw-texture is supported.
				drawable.bindTexture(null, cropped && GameRenderer.drawTextureSupported);
			} else {
				drawable.bindTexture(GameView.getTexture(this.depth), cropped && GameRenderer.drawTextureSupported);
			}
			if(this.width == 0 && this.height == 0) {
				setWidth(drawable.getWidth());
				setHeight(drawable.getHeight());
			}
		}
	}
	
	/** Draws the sprite frame with transformation values and a texture ID
	 * @param graphicsLib The GL context.
	 */
	protected final void drawFrame(GL10 graphicsLib) {
		// x and y are the top-left corner, so half the size is added to pass the center.
		drawable.drawTransformed(graphicsLib, halfWidth + x, halfHeight + y, zoom, rotation, alpha, scaleX, scaleY, scaleZ);
	}
}
