/*
 * Plays music resources through one MediaPlayer, rebuilt from GameView.context for each track and
 * released when replaced or stopped. play resumes an existing player, or builds one for the
 * playlist entry at currentTrack and starts it from the beginning. onCompletion, registered on
 * every player it builds, steps to the next entry and wraps to the first, but only when repeatAll
 * is set and looping is off. stop releases the player and clears the selection.
 */
package com.android.nic.gameframework.audio;

import android.media.MediaPlayer;
import android.util.Log;

import com.android.nic.gameframework.base.GameView;

import java.util.ArrayList;

public final class MusicHandler implements MediaPlayer.OnCompletionListener {
	private final String logTag = "MusicHandler";
	private MediaPlayer player;
	private boolean enabled;
	private boolean looping;
	private boolean repeatAll;
	private float volume;
	private ArrayList playlist;
	private int trackCount;
	/**
	 * Index into playlist of the selected track, or -1 when none is selected.
	 */
	private int currentTrack;
	private int loopIndex;
	
	public MusicHandler()
	{
	    player = null;
	    enabled = true;
	    looping = false;
	    repeatAll = false;
	    volume = 1.0f;
	    playlist = new ArrayList();
	    trackCount = 0;
	    currentTrack = -1;
	}
	
    private void prepareTrack(int resId)
    {
        // The old player is released before a new one is created, so only one holds native
        // resources.
        if(player != null)
        {
            player.reset();
            player.release();
            player = null;
        }
        // MediaPlayer.create returns null when the resource cannot be opened; player then stays
        // null and currentTrack is unchanged.
        player = MediaPlayer.create(GameView.context, resId);
        if(player != null)
        {
            currentTrack = indexOfTrack(resId);
            player.setOnCompletionListener(this);
            player.setVolume(volume, volume);
        }
    }
    
    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        Log.d(logTag, "audio track complete.");
        // With 3 tracks, currentTrack 0 or 1 steps forward, while 2 wraps to 0.
        if(!looping && repeatAll && trackCount > 0)
            if(currentTrack < trackCount - 1)
            {
                currentTrack++;
                prepareTrack(((Integer)playlist.get(currentTrack)).intValue());
            } 
            else if(currentTrack == trackCount - 1)
            {
                currentTrack = 0;
                prepareTrack(((Integer)playlist.get(currentTrack)).intValue());
            } else
            {
                currentTrack = -1;
            }
    }
    
    private int indexOfTrack(int resId)
    {
    	for(loopIndex = 0; loopIndex < trackCount; ++loopIndex)
    	{
            if(((Integer)playlist.get(loopIndex)).intValue() == resId)
                return loopIndex;
    	}
        return -1;
    }
    
    public final void pause()
    {
    	try
    	{
    		if(player != null)
                player.pause();
    	} 
    	catch(IllegalStateException e)
    	{
            Log.d(logTag, "Pause: illegalstate");
    	}
    }
    
    public final void play()
    {
    	if(!enabled) {
            return;
    	}
    	// An existing player is only started again, without seeking, so a paused track resumes
    	// where it stopped.
    	if(player != null)
    	{
    		try
    		{
                player.start();
    		} 
    		catch(IllegalStateException e)
    		{
                Log.d(logTag, "Start: illegalstate");
    		}
    		return;
    	}
    	if(currentTrack == -1) {
            return;
    	}
    	int resId = ((Integer)playlist.get(currentTrack)).intValue();
    	if(enabled)
    	{
    		if(currentTrack == -1 || player == null || indexOfTrack(resId) != currentTrack)
                prepareTrack(resId);
    		try
    		{
    			// Rewinds and applies the current looping flag before starting.
    			player.seekTo(0);
    			player.setLooping(looping);
    			player.start();
    		} 
    		catch(IllegalStateException e)
    		{
                Log.d(logTag, "Play: illegalstate");
    		}
    	}
    }
    
    public final void stop()
    {
    	try
    	{
    		if(player != null)
    		{
    			player.stop();
    			player.release();
    			player = null;
    		}
    	} 
    	catch(IllegalStateException e)
    	{
            Log.d(logTag, "Pause: illegalstate");
    	}
    	// Cleared even when stopping threw, so the next play does nothing until a track is
    	// selected.
    	currentTrack = -1;
    }
}
