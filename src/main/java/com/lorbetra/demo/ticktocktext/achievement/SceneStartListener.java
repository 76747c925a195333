package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

final class SceneStartListener implements TouchListener {
  private ScrollSelector selector;

  SceneStartListener(ScrollSelector owner) {
    this.selector = owner;
  }

  @Override
  public final void onTouch(TouchEvent event) {
    // Only action 0 is handled. It hides the backdrop and activates the selector and slots 0 to 3,
    // so slots needs at least 4 entries.
    if (event.getAction() == 0){
      //hide the backdrop and show the slots
      selector.backdrop.deactivate();

      selector.activate();
      for (int i = 0; i < 4; i++){
        selector.slots[i].activate();
      }
      return;
    }
  }
}
