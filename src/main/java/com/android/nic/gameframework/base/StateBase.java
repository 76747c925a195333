package com.android.nic.gameframework.base;

/**
 * Base class for finite state objects.
 *
 * This class is extended by objects in the framework that
 * can be active or inactive and visible or invisible.
  */
public abstract class StateBase 
{
	// instance variables to denote whether the StateBase derived class
	// instance is active or visible
	protected boolean active;
	protected boolean visible;

	/**
	 * Constructor, initilizes the StateBase with default values.
	 */
	public StateBase()
	{
	   // Subclasses start active and visible unless their own constructor changes this, as
	   // HoldTimer does for active.
	   active = true;
	   visible = true;
	}
	
	/**
	 * Checks to see if the StateBase derived object is active or not.
	 */
	public final boolean isActive() 
	{ 
	   return active; 
	}
	
	/**
	 * Checks to see if the StateBase derived object is visible or not.
	 */
	public final boolean isVisible()
	{
	   return visible;
	}
	
	/**
	 * Sets the StateBase derived object to an inactive state.
	 */
	public void deactivate()
	{ 
	   // deactivate() and activate() change both flags, while setActive() changes only active.
	   active = false;
	   visible = false;
	}
	
	/**
	 * Sets the StateBase derived object to an active state.
	 */
	public void activate()
	{ 
	   active = true;
	   visible = true;
   }
	
	/**
	 * Sets whether the StateBase derived object is active.
	 */
	public final void setActive(boolean state) 
	{ 
	   active = state;
	}
	
	/**
	 * Sets whether the StateBase derived object is visible.
	 */
	public void setVisible(boolean state) 
	{ 
	 	// This, activate() and deactivate() can be overridden; isActive(), isVisible() and
	 	// setActive() cannot.
	 	visible = state;
	}
}
