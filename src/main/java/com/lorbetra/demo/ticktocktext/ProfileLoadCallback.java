/*
 * Receives the outcomes of the profile refresh started from the menu's profile button. On success
 * it fills the profile with the current user's name and email. Each of the four failure callbacks
 * first clears the profile through showProfile with nulls. It then builds an InfoDialog with its
 * own error string and hands it to runOnUiThread, so the dialog runs on the UI thread.
 */
package com.lorbetra.demo.ticktocktext;

/**
 * Handles server responses to the user profile request.
 */
final class ProfileLoadCallback implements com.scoreloop.client.android.core.a.h {

	/**
	 * Reference to main activity
	 */
	private GameActivity activity;
	
	/**
	 * Construct a new profile load handler
	 * @param activity Main activity
	 */
	ProfileLoadCallback(final GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void a() {
		
		GameActivity.showProfile(activity, null, null);
		final InfoDialog infoDialog = new InfoDialog(activity);
		infoDialog.showMessage(activity.getString(R.string.error_taken_email));
		activity.runOnUiThread(infoDialog);
		
	}
	
	@Override
    public final void a(final com.scoreloop.client.android.core.a.b request) {
		
		// Both values are read from the current user held by ScoreloopManager once the request has
		// succeeded.
		GameActivity.showProfile(activity, ScoreloopManager.getUserName(), ScoreloopManager.getUserEmail());
		
	}
	
	@Override
    public final void a(final com.scoreloop.client.android.core.a.b request, final Exception exception) {
		
		// The exception itself is not shown; the user sees only the generic connection error
		// string.
		GameActivity.showProfile(activity, null, null);
		final InfoDialog infoDialog = new InfoDialog(activity);
		infoDialog.showMessage(activity.getString(R.string.error_connection));
		activity.runOnUiThread(infoDialog);
		
	}
	
	@Override
    public final void b() {
		
		GameActivity.showProfile(activity, null, null);
		final InfoDialog infoDialog = new InfoDialog(activity);
		infoDialog.showMessage(activity.getString(R.string.error_invalid_email));
		activity.runOnUiThread(infoDialog);
		
	}
	
	@Override
    public final void c() {
		
		GameActivity.showProfile(activity, null, null);
		final InfoDialog infoDialog = new InfoDialog(activity);
		infoDialog.showMessage(activity.getString(R.string.error_taken_name));
		activity.runOnUiThread(infoDialog);
		
	}

}
