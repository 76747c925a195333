/*
 * Loads short sound effects into a SoundPool of five streams on the music stream and plays them by
 * resource id. loadSound stores each new resource as a SoundEntry and skips ones already present.
 * play looks up the sample id by resource id. release frees the pool and forgets every entry, and
 * a later loadSound builds a new pool. The enabled flag gates only play, not loading.
 */
package com.android.nic.gameframework.audio;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.android.nic.gameframework.base.GameView;

import java.util.ArrayList;

public final class SoundManager {
	private final String logTag = "SoundFX";
	private int maxSounds = 5;
	@SuppressWarnings("deprecation")
	private SoundPool soundPool;
	/**
	 * SoundEntry items, with count holding their number.
	 */
	private ArrayList entries;
	private int searchIndex;
	private int count;
	private boolean enabled;
	
	@SuppressWarnings({ "deprecation", "unchecked" })
	public SoundManager()
	{
		maxSounds = 5;
		//NOTE: "Stream Type" parameter corresponding to the audio stream type for this soundPool. 
		this.soundPool = new SoundPool(maxSounds, AudioManager.STREAM_MUSIC, 0);
		this.entries = new ArrayList();
		this.count = 0;
		this.enabled = true;
	}
	
    /**
     * Linear search; returns the first matching sample id, or -1 for a resource never loaded.
     */
    private int findSoundId(int resourceId)
    {
    	for(searchIndex = 0; searchIndex < count; ++searchIndex)
    	{
            if(((SoundEntry)entries.get(searchIndex)).resourceId == resourceId)
                return ((SoundEntry)entries.get(searchIndex)).soundId;
    	}
        return -1;
    }
    
    @SuppressWarnings("unchecked")
	public final void loadSound(int resourceId)
    {
        // Rebuilds the pool after release so loading works again.
        if(soundPool == null)
            soundPool = new SoundPool(maxSounds, AudioManager.STREAM_MUSIC, 0);
        if(findSoundId(resourceId) == -1)
        {
            try
            {
                int soundId = soundPool.load(GameView.context, resourceId, 1);
                if(soundId != -1)
                {
                    entries.add(new SoundEntry(soundId, resourceId));
                    count++;
                }
            }
            catch(Exception e)
            {
                // A failed load is logged and adds no entry.
                Log.d(logTag, (new StringBuilder()).append("Problem loading soundFX <").append(resourceId).append(">").toString());
            }
        }
    }
    
    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    public final boolean isEnabled()
    {
        return enabled;
    }
    
    public final void release()
    {
        if(soundPool != null)
        {
            soundPool.release();
            soundPool = null;
            entries.clear();
            count = 0;
        }
    }
    
    public final void play(int resourceId)
    {
        if(soundPool == null || !enabled)
            return;
        // Full volume on both channels, priority 1, no loop and normal rate.
        soundPool.play(findSoundId(resourceId), 1.0f, 1.0f, 1, 0, 1.0f);
    }
}
