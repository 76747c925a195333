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
        // Codes 0 and 2 act only while their own gauge is non-empty. That gauge is reset, the
        // other two get their timers restarted through stopTimer, and the three buttons are
        // disabled.
        if (event.getAction() == 0) {

            if (!state.optionA.isEmpty()) {
                state.optionA.resetValue();
                state.optionB.stopTimer();
                state.optionC.stopTimer();

                state.submitButton.deactivate();
                state.deleteButton.deactivate();
                state.helpButton.deactivate();

                state.wordLabel.addListener(GameFacade.getRecords());
            }
        } else if (event.getAction() == 1) {

            // While a refresh is pending, code 1 shows message 14 instead of configuring input.
            if (!state.optionB.isEmpty()) {
                if (state.needsRefresh) {
                    state.messagePanel.show(14);
                } else {
                    state.configureInput();
                }
            }
        } else if (event.getAction() == 2) {

            if (!state.optionC.isEmpty()) {
                state.optionA.stopTimer();
                state.optionB.stopTimer();
                state.optionC.resetValue();
                state.submitButton.deactivate();
                state.deleteButton.deactivate();
                state.helpButton.deactivate();
                state.wordLabel.loadEntities(GameFacade.getEntities());
            }
        } else if (event.getAction() == 3) {
            state.messagePanel.show(14);
        } else if (event.getAction() == 4) {
            state.messagePanel.show(15);
        } else if (event.getAction() == 5) {
            state.messagePanel.show(16);
        }
    }

}
