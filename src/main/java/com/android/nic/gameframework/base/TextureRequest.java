package com.android.nic.gameframework.base;

/**
 * Holds an owner reference, a texture resource id and a repeating flag
 * 
 */
final class TextureRequest {

	/**
	 * The owner is only stored; nothing in this class reads it back.
	 */
	private GameRenderer owner;

	/** Texture resource id */
	public int resourceId;

	public boolean repeating;

	/**
	 * Creates the request; the repeating flag starts as false
	 * 
	 * @param owner
	 *            owner of the request
	 * @param resourceId
	 *            texture resource id
	 */
	public TextureRequest(GameRenderer owner, int resourceId) {

		this.owner = owner;
		this.resourceId = resourceId;
		repeating = false;

	}

}
