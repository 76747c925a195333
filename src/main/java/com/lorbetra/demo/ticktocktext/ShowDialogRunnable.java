/*
 * Replaces the activity's current dialog when run. It first removes the one under currentDialogId,
 * then shows the id captured at construction.
 */
package com.lorbetra.demo.ticktocktext;

final class ShowDialogRunnable implements Runnable {
	private GameActivity activity;
	private final int dialogId;
	
	ShowDialogRunnable(GameActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	public final void run() {
		this.activity.removeDialog(this.activity.currentDialogId);
		this.activity.showDialog(this.dialogId);
	}
}
