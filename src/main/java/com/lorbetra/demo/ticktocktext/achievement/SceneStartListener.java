package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

final class SceneStartListener implements TouchListener {
  private ScrollSelector screen;

  SceneStartListener(ScrollSelector owner) {
    this.screen = owner;
  }

  @Override
  public final void onTouch(TouchEvent event) {
    // Only action 0 is handled. It hides the backdrop and activates the screen and slots 0 to 3,
    // so slots needs at least 4 entries.
    if (event.getAction() == 0){
      //hide the backdrop and show the slots
      screen.backdrop.deactivate();

      screen.activate();
      for (int i = 0; i < 4; i++){
        screen.slots[i].activate();
      }
      return;
    }
  }
}
