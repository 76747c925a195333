package com.android.nic.gameframework.base;

/**
 * StepCounter is to be used to define variables that
 * increment to a maximum amount defined by the 
 * developer of the application.  
 */
public final class StepCounter extends StateBase
{
   private int count;
   /**
    * limit defaults to 0, so advance() before setLimit() finishes on the first call.
    */
   private int limit;
   private boolean finished;

   /**
    * StepCounter constructor. 
    */
   public StepCounter()
   {
      count = 0;
      // active is inherited as true, so counting runs without start().
      finished = false;
   }
   
   /** 
    * Increments the step counter up to the limit; once the limit
    * has been reached the counter is reset, stopped and marked finished. 
    */ 
   public final void advance()
   {
      // only count if counter is active
      if(active)
      {
         // With a limit of 3, calls one to three count 1, 2, 3 and the fourth call finishes, so it
         // takes limit + 1 calls.
         if(count < limit)
         {
            ++count;
         }
         else // if beyond the limit, reset and turn off the step counter
         {
            count = 0;
            active = false;
            finished = true;
         }
      }
   }
   
   /**
    * Sets the limit to the StepCounter.
    */
   public final void setLimit(int limit)
   {
      this.limit = limit;
   }

   /**
    * Gets the limit property of the StepCounter.
    */
   public final int getLimit()
   {
      return limit;
   }
   
   /**
    * Turns the StepCounter on. 
    */
   public final void start()
   {
      active = true;
      finished = false;
      count = 0;
   }

   /**
    * Stops the StepCounter. 
    */
   public final void stop()
   {
      active = false;
      // Unlike reaching the limit, stopping clears finished, so isFinished() returns false after
      // stop().
      finished = false;
      count = 0;
   }
   
   /**
    * Determines whether the StepCounter has reached its limit.
    */
   public final boolean isFinished()
   {
      return finished;
   }
}
