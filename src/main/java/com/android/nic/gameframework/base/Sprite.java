package com.android.nic.gameframework.base;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Position and render a texture region on the screen
 * 
 */
public final class Sprite {

	/** Holds the texture id, width and height */
	private TextureInfo texture = null;

	/** Handles UV mapping */
	private float[] uvArray = null;

	/** UV buffer */
	private FloatBuffer uvBuffer = null;

	/** OES_draw_texture extension parameters */
	private int[] cropRect = null;

	/** Vertices in the shape of quad */
	private short[] quadVerts = null;

	/** A buffer containing the vertices */
	private ShortBuffer vertexBuffer = null;

	/**
	 * Initial image position on the texture bitmap, in pixels
	 */
	private int srcX = 0;
	private int srcY = 0;

	/**
	 * Image or image cell width and height; in extension mode, should be the same as a
	 * texture cropping size
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;

	/** The width of the grid cell on the texture bitmap */
	private int cellWidth;

	/** The height of the grid cell on the texture bitmap */
	private int cellHeight;

	/** UV mapping X offset */
	private float uOffset;

	/** UV mapping Y offset */
	private float vOffset;

	/** UV mapping x scale */
	private float uScale;

	/** UV mapping y scale */
	private float vScale;
	private float posX;
	private float posY;

	/**
	 * GL state cached across all sprites: the vertex size and texture last bound
	 */
	public static int boundWidth = -1;
	public static int boundHeight = -1;
	/**
	 * Any GL code outside this class that changes the vertex pointer or bound texture must set
	 * these back to −1, or a later draw will skip the rebind.
	 */
	public static int boundTexture = -1;

	/** Screen offset added in draw-texture mode */
	public static int offsetX = 0;
	/**
	 * Only the draw-texture path of drawTransformed adds these offsets; drawSimple ignores them.
	 */
	public static int offsetY = 0;
	
	/**
	 * When false, a missing texture is replaced by an untextured quad, and
	 * texturing is disabled while drawing
	 */
	private boolean allowFallback = true;

	/**
	 * Is the sprite tinted? (Should color be fed to the renderer before
	 * rendering?)
	 */
	private boolean tinted = false;

	/**
	 * Is the sprite rotated in 2D? (Should rotation transform matrix be created
	 * before rendering?)
	 */
	private boolean rotated = false;

	/**
	 * Is the sprite scaled (zoomed) as a whole? (Should zoom factor be fed to the
	 * renderer before rendering?)
	 */
	private boolean scaled = false;

	/** Is this sprite a texture region? */
	private boolean cropped = false;

	/**
	 * When true, no texture is bound and nothing is drawn
	 */
	private boolean missing = true;

	/**
	 * When true, the sprite uses its entire (source) width and height to map the UV
	 * coordinates, as if its source image is packed neatly as an individual
	 * texture. Use this only for grids, with a nicely aligned and packed images
	 */
	private boolean useSourceSize = false;

	/** Half width */
	private int halfWidth = 0;

	/** Half height */
	private int halfHeight = 0;

	/** Sprite width and height */
	private int width = 0;
	private int height = 0;

	/**
	 * Set UV mapping coordinates
	 */
	private void updateTexCoords() {
		// bindTexture must first have built cropRect, or uvArray and uvBuffer.
		if (texture == null || missing)
		{
			return;
		}

		if (cropped) { // crop OES extension texture region
			// The crop origin is the bottom edge of the region and the height set at bind is
			// negative, which flips the region for the draw-texture extension.
			cropRect[0] = srcX;
			cropRect[1] = srcY + imageHeight;
		} else { // map UV offsets and scalars to the entire image
			// Corners follow the triangle-strip order of quadVerts. The two +y vertices get v +
			// vScale and the two −y vertices get v.
			uvArray[0] = (uOffset);
			uvArray[1] = (vOffset + vScale);
			uvArray[2] = (uOffset + uScale);
			uvArray[3] = (vOffset + vScale);
			uvArray[4] = (uOffset);
			uvArray[5] = (vOffset);
			uvArray[6] = (uOffset + uScale);
			uvArray[7] = (vOffset);

			// reset buffer position pointer
			uvBuffer.put(uvArray);
			uvBuffer.rewind();
		}
	}

	/**
	 * Get the sprite's rendered width. See {@link Sprite#setSize(int, int)} to
	 * change the rendered sprite's width and height. Alternatively, use
	 * {@link Sprite#getImageWidth()} to get the width of the sprite's source graphic
	 * image or frame
	 * 
	 * @see Sprite#getHeight()
	 * @see Sprite#getImageWidth()
	 * @see Sprite#getImageHeight()
	 * @see Sprite#setSize(int, int)
	 * @return the width
	 */
	public final int getWidth() {
		return this.width;
	}

	/**
	 * Set texture padding, pushing in the direction of it's origin
	 * 
	 * @param amount
	 *          in pixels
	 */
	public final void setPadding(float amount) {

		// vertexBuffer exists only after a non-cropped bindTexture, so call this after binding.
		if (this.quadVerts == null) {

			this.quadVerts = new short[8];

		}

		// Only the bottom two corners move: each widens by amount and rises by amount. halfWidth
		// 32, halfHeight 32 and amount 2 give (−34, −30) and (34, −30); fractions truncate in the
		// short cast.
		this.quadVerts[4] = (short) (-halfWidth - amount);
		this.quadVerts[5] = (short) (-halfHeight + amount);
		this.quadVerts[6] = (short) (halfWidth + amount);
		this.quadVerts[7] = (short) (-halfHeight + amount);

		// put bytes in the buffer, rewind
		this.vertexBuffer.put(this.quadVerts);
		this.vertexBuffer.rewind();

		// reset binding cache
		Sprite.boundWidth = -1;
		Sprite.boundHeight = -1;

	}

	/**
	 * Set the InsetX. Padding to be added to frame edges
	 * 
	 * @param amount
	 *          how many pixels
	 */
	public final void setInsetX(int amount) {
		if (this.quadVerts == null) {

			this.quadVerts = new short[8];

		}

		// This pulls the right edge in by amount and puts the bottom back at −halfHeight, undoing
		// a vertical setPadding. halfWidth 32 and amount 4 give x 28.
		this.quadVerts[2] = (short) (halfWidth - amount);

		this.quadVerts[5] = (short) (-halfHeight - 0);
		this.quadVerts[6] = (short) (halfWidth - amount);
		this.quadVerts[7] = (short) (-halfHeight - 0);

		// put bytes in the buffer, rewind
		this.vertexBuffer.put(this.quadVerts);
		this.vertexBuffer.rewind();

		// reset binding cache
		Sprite.boundWidth = -1;
		Sprite.boundHeight = -1;
	}

	/**
	 * Set current frame position and clip
	 * 
	 * @param x
	 *          current x
	 * @param y
	 *          current y
	 */
	public final void setPosition(int x, int y) {
		if (this.texture == null || this.missing)
		{
			return;
		}

		if (this.cropped) { // set a cropRect and position pointer

			// now add current frame to initial vertical position
			this.cropRect[0] = (srcX
					+ (this.cellWidth * x));
			this.cropRect[1] = (srcY + this.cellHeight + (this.cellHeight * y));

		} else { // if not cropping, update UV coordinates

			// map texture coordinates U and V
			this.posX = (uScale * x + uOffset);
			this.posY = (vScale * y + vOffset);

			// These use the same corner order as updateTexCoords.
			uvArray[4] = (posX);
			uvArray[5] = (posY);
			uvArray[6] = (posX + uScale);
			uvArray[7] = (posY);
			uvArray[2] = (posX + uScale);
			uvArray[3] = (posY + vScale);
			uvArray[0] = (posX);
			uvArray[1] = (posY + vScale);

			// reset buffer position pointer
			uvBuffer.put(uvArray);
			uvBuffer.rewind();

		}
	}

	/**
	 * Set the source rectangle - the origin point and dimensions
	 * 
	 * @param x
	 *          start x position on the source graphic
	 * @param y
	 *          start y position on the source graphic
	 * @param w
	 *          width to read from
	 * @param h
	 *          height to read from
	 */
	public final void setSourceRect(int x, int y, int w, int h) {
		// The values are only stored. Offsets, cell sizes and UVs use them at the next
		// bindTexture.
		srcX = x;
		srcY = y;
		imageWidth = w;
		imageHeight = h;
	}

	/**
	 * Bind a texture laid out as a grid of frames, map buffers, and set u/v
	 * mapping params for a single grid cell
	 * 
	 * @param info
	 *          TextureInfo object
	 * @param cols
	 *          number of columns
	 * @param rows
	 *          number of rows
	 * @param crop
	 *          true if the binding is for a cropped region (OES extension)
	 */
	public final void bindTexture(TextureInfo info, int cols, int rows,
			boolean crop) {

		// try binding a texture
		if (info == null) {

			// use fallback if possible
			if (allowFallback) {
				// Any earlier texture is kept but hidden by missing, and isLoaded still reports
				// true then.
				this.missing = true;
			} else {

				// simply put a blank, no texture
				this.texture = new TextureInfo(-1, -1,
						this.imageWidth, this.imageHeight);
				this.missing = false;
			}

		} else { // otherwise, store the texture info

			// A new TextureInfo is built, so updateTextureId later edits this sprite's copy, not
			// info.
			this.texture = new TextureInfo(info.textureId, info.resourceId,
					info.width, info.height);

			this.missing = false;
		}

		if (this.missing)
		{
			return;
		}

		// use original width and height
		if (imageWidth == 0 && imageHeight == 0) {
			// A 0×0 source rect means the whole texture.
			imageWidth = texture.width;
			imageHeight = texture.height;
		}

		// rendered size defaults to one grid cell
		if (width == 0 && height == 0) {
			// Integer division drops remainders, so a 250-wide image in 4 columns gives 62. cols
			// and rows must be above 0.
			width = imageWidth / cols;
			height = imageHeight / rows;

			halfWidth = width / 2;
			halfHeight = height / 2;
		}

		this.cellWidth = imageWidth / cols;
		this.cellHeight = imageHeight / rows;

		// set OES extension
		this.cropped = crop;

		if (!crop) {

			// map texture coordinates U and V to a single cell
			this.uScale = (float) this.imageWidth / this.texture.width * 1.0f
					/ (this.imageWidth / this.cellWidth);
			this.vScale = (float) this.imageHeight / this.texture.height * 1.0f
					/ (this.imageHeight / this.cellHeight);
			this.uOffset = (float) this.srcX / this.texture.width;
			this.vOffset = (float) this.srcY / this.texture.height;

			// This is a quad centered on the origin. Odd sizes truncate, so width 63 spans
			// −31..31.
			quadVerts = new short[] { (short) (-width / 2.0f),
					(short) (height / 2.0f), (short) (width / 2.0f),
					(short) (height / 2.0f), (short) (-width / 2.0f),
					(short) (-height / 2.0f), (short) (width / 2.0f),
					(short) (-height / 2.0f) };

			uvArray = new float[8];

			// prepare the UV floating point buffer
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(this.uvArray.length * 4);

			byteBuffer.order(ByteOrder.nativeOrder());
			uvBuffer = byteBuffer.asFloatBuffer();

			// This must run after uvBuffer exists, since it writes the UVs for cell (0, 0).
			setPosition(0, 0);

			// prepare the vertex buffer
			byteBuffer = ByteBuffer.allocateDirect(quadVerts.length * 2);
			byteBuffer.order(ByteOrder.nativeOrder());
			vertexBuffer = byteBuffer.asShortBuffer();

			vertexBuffer.put(quadVerts);
			vertexBuffer.position(0);

		} else {

			// Crop width and height are one cell, with the height negative; setPosition then adds
			// srcX and srcY.
			this.cropRect = new int[] { 0, this.cellHeight, this.cellWidth,
					-this.cellHeight };

			setPosition(0, 0);

		}
	}

	/**
	 * Construct and initialize object information, map buffers, and set u/v mapping
	 * params for a single image
	 * 
	 * @param info
	 *          TextureInfo object
	 * @param crop
	 *          true if the binding is for a cropped region (OES extension)
	 */
	public final void bindTexture(TextureInfo info, boolean crop) {

		// try binding a texture
		if (info == null) {

			// use fallback if possible
			if (allowFallback) {
				this.missing = true;
			} else {

				// simply put a blank, no texture
				this.texture = new TextureInfo(-1, -1,
						this.imageWidth, this.imageHeight);
				this.missing = false;
			}

		} else { // otherwise, store the texture info

			this.texture = new TextureInfo(info.textureId, info.resourceId,
					info.width, info.height);

			this.missing = false;
		}

		if (this.missing)
		{
			return;
		}

		// use original width and height
		if (imageWidth == 0 && imageHeight == 0) {
			imageWidth = texture.width;
			imageHeight = texture.height;
		}

		if (width == 0 && height == 0) {
			width = imageWidth;
			height = imageHeight;

			halfWidth = width / 2;
			halfHeight = height / 2;
		}

		// set OES extension
		this.cropped = crop;

		if (!crop) {

			if (this.useSourceSize) {

				// This uses the rendered size and ignores srcX and srcY.
				this.uScale = (float) this.width / this.texture.width;
				this.vScale = (float) this.height / this.texture.height;

				this.uOffset = 0;
				this.vOffset = 0;

			} else {

				// map texture coordinates U and V
				this.uScale = (float) this.imageWidth / this.texture.width;
				this.vScale = (float) this.imageHeight / this.texture.height;
				this.uOffset = (float) this.srcX / this.texture.width;
				this.vOffset = (float) this.srcY / this.texture.height;

			}

			// reverse x
			quadVerts = new short[] { (short) (-width / 2.0f),
					(short) (height / 2.0f), (short) (width / 2.0f),
					(short) (height / 2.0f), (short) (-width / 2.0f),
					(short) (-height / 2.0f), (short) (width / 2.0f),
					(short) (-height / 2.0f) };

			uvArray = new float[8];

			// prepare the UV floating point buffer
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(this.uvArray.length * 4);

			byteBuffer.order(ByteOrder.nativeOrder());
			uvBuffer = byteBuffer.asFloatBuffer();

			updateTexCoords();

			// prepare the vertex buffer
			byteBuffer = ByteBuffer.allocateDirect(quadVerts.length * 2);
			byteBuffer.order(ByteOrder.nativeOrder());
			vertexBuffer = byteBuffer.asShortBuffer();

			vertexBuffer.put(quadVerts);
			vertexBuffer.position(0);

		} else {

			this.cropRect = new int[] { 0, this.imageHeight, this.imageWidth,
					-this.imageHeight };

			updateTexCoords();

		}
	}

	/**
	 * Bind the buffers and texture once, so that several copies can be drawn
	 * with {@link Sprite#drawSimple(GL10, float, float, float, float, float, float, float)}
	 * 
	 * @param gl
	 *          the renderer
	 */
	public final void bind(GL10 gl) {
		if (this.texture != null && !this.missing) {

			if (!this.cropped) {

				// UVs differ per frame, so the tex-coord pointer is always sent.
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.uvBuffer);

				// The vertex pointer is re-sent only when the size differs from the last one sent.
				// setSize, setPadding and setInsetX clear the cache to force a re-send.
				if (Sprite.boundWidth != this.width
						|| Sprite.boundHeight != this.height) {
					gl.glVertexPointer(2, GL10.GL_SHORT, 0, this.vertexBuffer);
					Sprite.boundWidth = this.width;
					Sprite.boundHeight = this.height;
				}

			}

			// avoid binding same texture twice
			if (Sprite.boundTexture != this.texture.textureId) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.textureId);
				Sprite.boundTexture = this.texture.textureId;
			}

		}

		// The crop rect is texture state, so it is sent on every bind to whichever texture is
		// bound.
		if (this.cropped) {
			((GL11) gl).glTexParameteriv(GL11.GL_TEXTURE_2D,
					GL11Ext.GL_TEXTURE_CROP_RECT_OES, this.cropRect, 0);
		}
	}

	/**
	 * Draw the sprite at the given position, using the state set up by
	 * {@link Sprite#bind(GL10)}
	 * 
	 * @param gl
	 *          the renderer
	 * @param centerX
	 *          x coord
	 * @param centerY
	 *          y coord
	 * @param zoom
	 *          scale factor
	 * @param trans
	 *          transparency 0..1
	 * @param tr
	 *          red tint 0..1
	 * @param tg
	 *          green tint 0..1
	 * @param tb
	 *          blue tint 0..1
	 */
	public final void drawSimple(GL10 gl, float centerX, float centerY,
			float zoom, float trans, float tr, float tg, float tb) {
		if (missing)
		{
			return;
		}

		// The tint is not reset here; callers restore the color after a batch.
		if (tinted) {
			gl.glColor4f(tr, tg, tb, trans);
		}

		gl.glPushMatrix();

		if (cropped) {

			// glDrawTexfOES takes window coordinates with y counted from the bottom, hence
			// screenHeight − centerY. Zoom only enlarges the size: width 64 at zoom 2 draws 128
			// wide starting at centerX − 32, so the sprite grows away from its center.
			if (!scaled) {
				((GL11Ext) gl).glDrawTexfOES(
						centerX - this.halfWidth,
						GameView.screenHeight - centerY - this.halfHeight,
						0, width, height);
			} else {
				((GL11Ext) gl).glDrawTexfOES(
						centerX - this.halfWidth,
						GameView.screenHeight - centerY - this.halfHeight,
						0, this.width * zoom, this.height * zoom);
			}

		} else {

			// Translate comes before scale, so zoom is about the sprite center.
			gl.glTranslatef(centerX, centerY, 0);

			if (scaled) {
				gl.glScalef(zoom, zoom, 1);
			}

			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}

		gl.glPopMatrix();
	}

	/**
	 * Get the sprite's rendered height, as set by {@link Sprite#setSize(int, int)}.
	 * Alternatively, use {@link Sprite#getImageHeight()} to get the height of the
	 * sprite's source graphic image or frame
	 * 
	 * @see Sprite#getWidth()
	 * @see Sprite#getImageWidth()
	 * @see Sprite#getImageHeight()
	 * @see Sprite#setSize(int, int)
	 * @return the height
	 */
	public final int getHeight() {
		return this.height;
	}

	/**
	 * Set sprite rendered width and height. This does not change image's dimensions.
	 * This also allows scaling the sprite down and up at render time
	 * 
	 * @param w
	 *          the width
	 * @param h
	 *          the height
	 */
	public final void setSize(int w, int h) {

		// A bind is needed first; only a non-cropped bind has a vertexBuffer to write below.
		if (this.texture == null)
		{
			return;
		}

		this.width = w;
		this.height = h;

		this.halfWidth = w / 2;
		this.halfHeight = h / 2;

		// allocate array, if this is the first setSize call for this sprite
		if (this.quadVerts == null)
			this.quadVerts = new short[8];

		this.quadVerts[0] = (short) -halfWidth;
		this.quadVerts[1] = (short) halfHeight;
		this.quadVerts[2] = (short) halfWidth;
		this.quadVerts[3] = (short) halfHeight;
		this.quadVerts[4] = (short) -halfWidth;
		this.quadVerts[5] = (short) -halfHeight;
		this.quadVerts[6] = (short) halfWidth;
		this.quadVerts[7] = (short) -halfHeight;

		// put bytes in the buffer, rewind
		if (!this.cropped) {
			this.vertexBuffer.put(this.quadVerts);
			this.vertexBuffer.rewind();
		}

		// reset binding cache
		Sprite.boundWidth = -1;
		Sprite.boundHeight = -1;

	}

	/**
	 * Get the sprite's image width, as set by {@link Sprite#setSourceRect(int, int,
	 * int, int)}. This does not change the rendered sprite's width and height.
	 * Alternatively, use {@link Sprite#getWidth()} to get the width of the sprite's
	 * graphic image or frame as it will be rendered on the screen
	 * 
	 * @see Sprite#getWidth()
	 * @see Sprite#getHeight()
	 * @see Sprite#getImageHeight()
	 * @see Sprite#setSourceRect(int, int, int, int)
	 * @return the imageWidth
	 */
	public final int getImageWidth() {
		return this.imageWidth;
	}

	/**
	 * Set sprite manually specified width and height - used in single frame sprites,
	 * and as a way to determine text label dimensions
	 * 
	 * @param w
	 *          the width
	 * @param h
	 *          the height
	 */
	public final void setFrameSize(int w, int h) {
		// Only the sizes are set, with no vertex rebuild. Called before bindTexture, the nonzero
		// size stops bind from replacing it with the image size.
		this.width = w;
		this.height = h;

		halfWidth = w / 2;
		halfHeight = h / 2;
	}

	/**
	 * Get the sprite's image height, as set by {@link Sprite#setSourceRect(int, int,
	 * int, int)}. This does not change the rendered sprite's width and height.
	 * Alternatively, use {@link Sprite#getHeight()} to get the height of the sprite's
	 * graphic image or frame as it will be rendered on the screen
	 * 
	 * @see Sprite#getWidth()
	 * @see Sprite#getHeight()
	 * @see Sprite#getImageWidth()
	 * @see Sprite#setSourceRect(int, int, int, int)
	 * @return the imageHeight
	 */
	public final int getImageHeight() {
		return this.imageHeight;
	}

	/**
	 * Check if the sprite has a texture bound
	 * 
	 * @return {@code true if it is loaded}
	 */
	public final boolean isLoaded() {
		return (this.texture != null);
	}

	/**
	 * Replace the bound texture id, keeping sizes and mapping
	 * 
	 * @param info
	 *          TextureInfo object holding the new texture id
	 */
	public final void updateTextureId(TextureInfo info) { // helper for animated sprites

		if (info == null || texture == null)
		{
			return;
		}

		// Sizes and UVs stay, so the new texture must share the old one's dimensions and layout.
		this.texture.textureId = (info.textureId); // update texId

		// If not null, we are now bound to a new texture;
		// no need to recalculate sizes and mapping
	}

	/**
	 * Perform the (rendered) image scaling and rotation (matrix transformation), and
	 * issue the "draw arrays" call to the renderer. Allows more control over the
	 * sprite properties than
	 * {@link Sprite#drawSimple(GL10, float, float, float, float, float, float, float)
	 * drawSimple}
	 * 
	 * @param gl
	 *          the renderer
	 * @param centerX
	 *          pre-translated x coord
	 * @param centerY
	 *          pre-translated y coord
	 * @param zoom
	 *          scale factor
	 * @param angle
	 *          rotation angle Z
	 * @param trans
	 *          transparency 0..1
	 * @param tr
	 *          red tint 0..1
	 * @param tg
	 *          green tint 0..1
	 * @param tb
	 *          blue tint 0..1
	 */
	public final void drawTransformed(GL10 gl, float centerX, float centerY,
			float zoom, float angle, float trans, float tr, float tg, float tb) {
		if (missing)
		{
			return;
		}

		// Texturing is turned off for this draw and back on at the end.
		if (!allowFallback) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}

		if (tinted) {
			gl.glColor4f(tr, tg, tb, trans);
		}

		gl.glPushMatrix();

		if (cropped) {

			// bind() is not used on this path, so the texture and crop rect are set on every draw.
			if (this.texture != null) {
				// avoid binding same texture twice
				if (Sprite.boundTexture != this.texture.textureId) {
					gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.textureId);
					Sprite.boundTexture = this.texture.textureId;
				}
			}

			((GL11) gl).glTexParameteriv(GL11.GL_TEXTURE_2D,
					GL11Ext.GL_TEXTURE_CROP_RECT_OES, this.cropRect, 0);

			if (!scaled) {
				((GL11Ext) gl).glDrawTexfOES(
						centerX - this.halfWidth + Sprite.offsetX,
						GameView.screenHeight
								- centerY
								- this.halfHeight
								+ Sprite.offsetY,
						0, width, height);
			} else {
				((GL11Ext) gl)
						.glDrawTexfOES(
								centerX
										- this.halfWidth
										+ Sprite.offsetX,
								GameView.screenHeight
										- centerY
										- this.halfHeight
										+ Sprite.offsetY,
								0, this.width * zoom, this.height
										* zoom);
			}

		} else { // if not using crop, use classic vertex and texture buffers

			// GL applies these to vertices in reverse order: rotate about the center, then scale,
			// then move to centerX, centerY.
			gl.glTranslatef(centerX, centerY, 0);

			if (scaled) {
				gl.glScalef(zoom, zoom, 1);
			}

			if (rotated) {
				gl.glRotatef(angle, 0, 0, 1);
			}

			if (this.texture != null) {

				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.uvBuffer);

				if (Sprite.boundWidth != this.width
						|| Sprite.boundHeight != this.height) {
					gl.glVertexPointer(2, GL10.GL_SHORT, 0, this.vertexBuffer);
					Sprite.boundWidth = this.width;
					Sprite.boundHeight = this.height;
				}

			}

			if (this.texture != null) {
				// avoid binding same texture twice
				if (Sprite.boundTexture != this.texture.textureId) {
					gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.textureId);
					Sprite.boundTexture = this.texture.textureId;
				}
			}

			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}

		gl.glPopMatrix();

		// Unlike drawSimple, this restores white after a tinted draw.
		if (this.tinted) { // restore color
			gl.glColor4f(1, 1, 1, 1); // reset tint, if it was originally tinted
		}

		if (!this.allowFallback)
			gl.glEnable(GL10.GL_TEXTURE_2D);

	}

	/**
	 * Set the rendering flags
	 * 
	 * @param tinted
	 *          is tinted
	 * @param scaled
	 *          use zoom
	 * @param rotated
	 *          use rotation
	 */
	public final void setFlags(boolean tinted, boolean scaled, boolean rotated) {

		// allowFallback is set true whatever the arguments.
		this.allowFallback = (true);

		this.scaled = scaled;
		this.rotated = rotated;
		this.tinted = tinted;

	}

}
