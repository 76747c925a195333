package com.android.nic.gameframework.base;

/**
 * Holds an owner reference, an index and a done flag
 * 
 */
final class ParticleSlot {

	/**
	 * The owner is only stored; nothing in this class reads it back.
	 */
	private GameRenderer owner;

	/** Slot index */
	public int index;

	public boolean done;

	/**
	 * Creates the slot; the done flag starts as false
	 * 
	 * @param owner
	 *            owner of the slot
	 * @param index
	 *            slot index
	 */
	public ParticleSlot(GameRenderer owner, int index) {

		this.owner = owner;
		this.index = index;
		done = false;

	}

}
