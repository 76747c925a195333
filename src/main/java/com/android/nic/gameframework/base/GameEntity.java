package com.android.nic.gameframework.base;

/**
 * Base class for entities in the game logic layer of a framework.  
 */
public abstract class GameEntity 
{
	// Fields in the GameEntity class.
   protected final int duration;
   protected boolean active;
   protected int mode;
   
   protected int stepCount;   
   protected HoldTimer timer;
   protected boolean deactivateAtEnd;
   
   /**
    * Constructor for class GameEntity.
    */
   public GameEntity(int duration)
   {
      this.duration = duration;
      // Entities start inactive in mode 0 with 10 steps.
      active = false;
      mode = 0;
  	   stepCount = 10;   
      // Each entity owns its own HoldTimer, which starts inactive.
      timer = new HoldTimer();
      deactivateAtEnd = false;
   }
   
   /**
    * Used to select the mode of the GameEntity. 
    */
   public final void setMode(int mode) 
   { 
      this.mode = mode; 
   }
   
   /**
    * Updates the state of the GameEntity. 
    */
   public abstract void update(SpriteBase sprite);
   
   
   /**
    * Makes the entity deactivate its sprite when it ends.
    */
   public final void deactivateSpriteAtEnd()
   {
   	// This only sets the flag; nothing in this class acts on it.
   	this.deactivateAtEnd = true;
   }
   
   /**
    * Starts the GameEntity on the sprite.  
    */
   public abstract void start(SpriteBase sprite);
}
