package com.android.nic.gameframework.base;

import android.os.SystemClock;

/**
 * HoldTimer class derived from the StateBase class.
 * Can be used to measure a ellapsed time (ms).
 */
public final class HoldTimer extends StateBase
{
   /**
    * Counts only intervals under 100 ms between updates, so a stalled or paused loop adds nothing
    * to the held time.
    */
   private long heldTime; // holds the time passed since the timer has been started
   private long lastTime;	// keeps track of the time intervals between updates
   private long currentTime; // keeps track of the current time
   private int holdThreshold; // the holding time needed to fire the timer
   private boolean fired;   // denotes whether the timer has surpassed the hold threshold or not   
   
   /**
    * HoldTimer constructor. 
    */
   public HoldTimer()
   {
      heldTime = 0;
      lastTime = SystemClock.elapsedRealtime();
      currentTime = 0;
      // Overrides the StateBase default of active, so the timer counts nothing until begin() is
      // called.
      active = false;
      holdThreshold = 0;
      fired = false;
   }
   
   /**
    * Updates the HoldTimer.
    */
   public final void update()
   {
      if(active)
      {
         // grab the current time	      
         currentTime = SystemClock.elapsedRealtime();
   
         // if this HoldTimer is running then calculate the amount of
         // extra time that has been held
         
         // only intervals shorter than 100 ms between updates are counted
         if((currentTime - lastTime) < 100L)
         {
            // A 30 ms gap adds 30 ms, while a 150 ms gap adds nothing.
            heldTime += currentTime - lastTime;
	      
            // if the amount of time that has been held is greater than the threshold
            // and the hold threshold is greater than zero then the timer has been "fired"!
            if( (heldTime >= holdThreshold) && (holdThreshold > 0) )
            {
               // cancel() clears fired, so fired must be set after it; swapping these lines would
               // leave it false.
               cancel();
               fired = true;
            }
         }
         
         // This runs after a long gap too, so the next interval is measured from now rather than
         // from before the stall.
         lastTime = currentTime;
      }
   }
   
   /**
    * Sets the threshold of the HoldTimer. 
    */
   public final void setHoldThreshold(int milliseconds)
   {
      // A threshold of zero or below never fires, and heldTime keeps growing while active.
      holdThreshold = milliseconds;
   }
   
   /**
    * Turns the timer on. 
    */
   public final void begin()
   {
      active = true;
      heldTime = 0;
      lastTime = SystemClock.elapsedRealtime();
      fired = false;
   }
   
   /**
    * Cancels the timer. 
    */
   public final void cancel()
   {
      active = false; 
      fired = false;
   }
   
   /**
    * Returns whether the timer is currently fired (exceeded hold time threshold) or not. 
    */
   public final boolean isFired()
   {
      return fired;
   }
}
