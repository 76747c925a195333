package com.android.nic.gameframework.base;

/**
 * Base class for entities in the game logic layer of a framework.  
 */
public abstract class GameEntity 
{
	// Fields in the GameEntity class.
   protected final int typeId;
   protected boolean active;
   protected int layer;
   
   protected int priority;   
   protected HoldTimer timer;
   protected boolean removed;
   
   /**
    * Constructor for class GameEntity.
    */
   public GameEntity(int type)
   {
      typeId = type;
      // Entities start inactive with layer 0 and priority 10.
      active = false;
      layer = 0;
  	   priority = 10;   
      // Each entity owns its own HoldTimer, which starts inactive.
      timer = new HoldTimer();
      removed = false;
   }
   
   /**
    * Used to select the layer of the GameEntity. 
    */
   public final void setLayer(int layer) 
   { 
      this.layer = layer; 
   }
   
   /**
    * Updates the state of the GameEntity. 
    */
   public abstract void update(Sprite2 sprite);
   
   
   /**
    * Marks the entity for removal.
    */
   public final void markForRemoval()
   {
   	// This only sets the flag; nothing in this class acts on it.
   	this.removed = true;
   }
   
   /**
    * Renders the GameEntity.  
    */
   public abstract void render(Sprite2 sprite);
}
