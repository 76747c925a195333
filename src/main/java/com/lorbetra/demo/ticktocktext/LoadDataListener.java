/*
 * Callback for a data restore request. Either outcome removes dialog 1 and shows a toast, and
 * success also imports the uploaded data into local progress.
 */
package com.lorbetra.demo.ticktocktext;

import com.lorbetra.demo.ticktocktext.achievement.GameFacade;

final class LoadDataListener implements com.scoreloop.client.android.core.a.k {
	private MenuClickListener host;
	
	LoadDataListener(MenuClickListener host) {
		this.host = host;
	}

	@Override
	public final void a(com.scoreloop.client.android.core.a.b request, Exception e) {
		this.host.activity.removeDialog(1);
		GameActivity.showToast("Failed to load data.");
	}

	@Override
	public final void a(com.scoreloop.client.android.core.a.b request) {
		this.host.activity.removeDialog(1);
		GameActivity.showToast("Local Data Restored");
		// Progress is imported only on success. The failure path leaves local data as it is.
		GameFacade.importProgress(ScoreloopManager.getUploadedData());
	}
}
