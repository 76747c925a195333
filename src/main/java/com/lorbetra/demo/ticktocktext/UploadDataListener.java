/*
 * Callback for a data upload request. Either outcome removes dialog 1, then a toast reports either
 * failure or that local data was saved online. Nothing else changes.
 */
package com.lorbetra.demo.ticktocktext;

final class UploadDataListener implements com.scoreloop.client.android.core.a.k {
	private MenuClickListener host;
	
	UploadDataListener(MenuClickListener host) {
		this.host = host;
	}

	@Override
	public final void a(com.scoreloop.client.android.core.a.b request, Exception e) {
		this.host.activity.removeDialog(1);
		GameActivity.showToast("Failed to upload data.");
	}

	@Override
	public final void a(com.scoreloop.client.android.core.a.b request) {
		this.host.activity.removeDialog(1);
		GameActivity.showToast("Local Data saved Online");
	}
}
