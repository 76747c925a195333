package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

/**
 * Maps touch action codes 0 to 5 to stats scene operations; any other code does nothing.
 */
final class ActionListener implements TouchListener {

    private StatsScene scene;

    ActionListener(StatsScene scene) {
        this.scene = scene;
    }

    @Override
    public void onTouch(TouchEvent event) {
        // Codes 0 and 2 act only while their own tab is not selected. That tab is selected, the
        // other two are deselected, and the three buttons are disabled.
        if (event.getAction() == 0) {

            if (!scene.localTab.isFirst()) {
                scene.localTab.selectFirst();
                scene.onlineTab.selectSecond();
                scene.achievementsTab.selectSecond();

                scene.requestScoresButton.deactivate();
                scene.nextPageButton.deactivate();
                scene.previousPageButton.deactivate();

                scene.scoreList.setLocalScores(GameFacade.getRecords());
            }
        } else if (event.getAction() == 1) {

            // While a refresh is pending, code 1 posts message 14 instead of re-showing the online list.
            if (!scene.onlineTab.isFirst()) {
                if (scene.needsRefresh) {
                    scene.handler.dispatch(14);
                } else {
                    scene.showOnlineScores();
                }
            }
        } else if (event.getAction() == 2) {

            if (!scene.achievementsTab.isFirst()) {
                scene.localTab.selectSecond();
                scene.onlineTab.selectSecond();
                scene.achievementsTab.selectFirst();
                scene.requestScoresButton.deactivate();
                scene.nextPageButton.deactivate();
                scene.previousPageButton.deactivate();
                scene.scoreList.setAchievements(GameFacade.getAchievements());
            }
        } else if (event.getAction() == 3) {
            scene.handler.dispatch(14);
        } else if (event.getAction() == 4) {
            scene.handler.dispatch(15);
        } else if (event.getAction() == 5) {
            scene.handler.dispatch(16);
        }
    }

}
