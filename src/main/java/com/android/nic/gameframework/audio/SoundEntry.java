/*
 * Pairs a SoundPool sample id with the resource id it was loaded from.
 */
package com.android.nic.gameframework.audio;

public final class SoundEntry {
	public SoundEntry(int soundId, int resourceId) {
		this.soundId = soundId;
		this.resourceId = resourceId;
	}
	public int soundId;
	public int resourceId;
}
