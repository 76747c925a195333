package com.android.nic.gameframework.base;

import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

/**
 * GameEventHandler class handles scene and texture events for the GameView.
 */ 
final class GameEventHandler implements TouchListener
{
   // the current view
	private GameView view;

	/**
	 * Sole constructor of the GameEventHandler.	 
	 */
	GameEventHandler(GameView view)
	{
	   this.view = view;
	}

	/**
	 * Checks which Event was generated and selects the next scene,
	 * or restarts shake listening and forwards the texture events.
	 */
	@Override
	public final void onTouch(TouchEvent event)
	{
	   // Only these three action codes are handled; any other event is ignored.
	   if(event.getAction() == 11534341)
		{
	      // the next scene on the scene stack 
		   int sceneId = (Integer)event.getData(); 
		   // Scene fields change only when the view accepts the index. previousScene must be saved
		   // before currentScene is overwritten.
		   if(view.selectScene(sceneId))
		   {
		      GameView.previousScene = GameView.currentScene;
		      GameView.currentScene = sceneId;
		      GameView.renderer.selectScene(GameView.currentScene);
		      view.inputManager.selectScene(GameView.currentScene);
		      view.eventDispatcher.dispatch(11534340);
		   }
		}
		else if(event.getAction() == 11534339)
		{
		   // Shake listening restarts before forwarding, so listeners see it running.
		   GameView.restartShakeListening(view); 
		   view.eventDispatcher.dispatch(11534339);
		}
		else if(event.getAction() == 11534343)
		{
			view.eventDispatcher.dispatch(11534343);
		}
	}
}
