package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;

/**
 * Maps touch action codes 0 to 5 to panel operations; any other code does nothing.
 */
final class ActionListener implements TouchListener {

    private WordPanel state;

    ActionListener(WordPanel state) {
        this.state = state;
    }

    @Override
    public void onTouch(TouchEvent event) {
        // Codes 0 and 2 act only while their own tab is not selected. That tab is selected, the
        // other two are deselected, and the three buttons are disabled.
        if (event.getAction() == 0) {

            if (!state.optionA.isFirst()) {
                state.optionA.selectFirst();
                state.optionB.selectSecond();
                state.optionC.selectSecond();

                state.submitButton.deactivate();
                state.deleteButton.deactivate();
                state.helpButton.deactivate();

                state.wordLabel.setLocalScores(GameFacade.getRecords());
            }
        } else if (event.getAction() == 1) {

            // While a refresh is pending, code 1 posts message 14 instead of re-showing the online list.
            if (!state.optionB.isFirst()) {
                if (state.needsRefresh) {
                    state.handler.dispatch(14);
                } else {
                    state.activate3();
                }
            }
        } else if (event.getAction() == 2) {

            if (!state.optionC.isFirst()) {
                state.optionA.selectSecond();
                state.optionB.selectSecond();
                state.optionC.selectFirst();
                state.submitButton.deactivate();
                state.deleteButton.deactivate();
                state.helpButton.deactivate();
                state.wordLabel.setFriendScores(GameFacade.getAchievements());
            }
        } else if (event.getAction() == 3) {
            state.handler.dispatch(14);
        } else if (event.getAction() == 4) {
            state.handler.dispatch(15);
        } else if (event.getAction() == 5) {
            state.handler.dispatch(16);
        }
    }

}
