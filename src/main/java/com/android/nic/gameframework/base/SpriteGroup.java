package com.android.nic.gameframework.base;

import java.util.ArrayList;

/** SpriteGroup:
 * a list of components that are all part of one "parent" component or group
 * 
 */
public final class SpriteGroup extends StateBase
{
  private ArrayList<Object> children;
  private ArrayList<Object> pendingIds;
  public int sceneId;
  
  /**
   * childCount mirrors children.size() and every loop is bounded by it, so add children only
   * through addChild.
   */
  private int childCount;
  private int pendingCount;

  private int updateIndex;
  private int releaseIndex;
  
  public SpriteGroup(int sceneId)
  {
    this.sceneId = sceneId;
    
    children = new ArrayList<Object>();
    pendingIds = new ArrayList<Object>();
    
    childCount = 0;
    pendingCount = 0;
  }
 
  public final void tickChildren()
  {
	// Ticks and messages reach children even while the group is inactive; only updateChildren
	// checks active.
	for (int i = 0; i < childCount; ++i)
    {
      ((GameLogic) children.get(i)).onTick(sceneId);
    }
  }
  
  public final void addChild(GameLogic child)
  {
    children.add(child);
    
    childCount++; // increase the counter
  }
  
  public final void dispatchEvent(InputHandler input)
  {
    for (int i = 0; i < childCount; ++i)
    {
      ((GameLogic) children.get(i)).onMessage(input, sceneId);
    }
  }

  public final void updateChildren()
  {
    if (!active)
    { 
      return;
    }
    
    updateIndex = 0;
    
    while (updateIndex < childCount)
    {
      ((GameLogic) children.get(updateIndex)).onUpdate();
      
      ++updateIndex;
    }
  }
  
  public final void releasePending()
  {
    releaseIndex = 0;
    
    while (releaseIndex < pendingCount)
    {
      // Each pending entry must be an Integer, and they are handed to GameView.queueBindTexture in
      // list order.
      GameView.queueBindTexture(((Integer) pendingIds.get(releaseIndex)).intValue());
      
      ++releaseIndex;
    }
  }
}
