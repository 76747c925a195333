/*
 * Reacts to the outcomes of a profile update request: each of the five methods refreshes the
 * profile through GameActivity.showProfile and posts an InfoDialog with a matching string. Only
 * the success path passes the ScoreloopManager name and email; every error path passes null for
 * both. Each dialog is built and given its text on the calling thread, then shown through
 * runOnUiThread.
 */
package com.lorbetra.demo.ticktocktext;

import com.scoreloop.client.android.core.a.b;
import com.scoreloop.client.android.core.a.h;

/**
 * Callback for updating the current user settings. Will display error/info
 * dialogs accordingly.
 */
final class ProfileUpdateCallback implements h
{
    /**
     * Serves as the context for each InfoDialog, for string lookups and for posting to the UI
     * thread.
     */
    private GameActivity activity;



    ProfileUpdateCallback(GameActivity activity)
    {
        this.activity = activity;
    }



    /**
     * Email taken error.
     */
    @Override
    public final void a()
    {
        GameActivity.showProfile(activity, null, null);
        // A new dialog is made for each callback rather than reusing one.
        InfoDialog info = new InfoDialog(activity);
        info.showMessage(activity.getString(R.string.error_taken_email));
        activity.runOnUiThread(info);
    }



    /**
     * Profile updated successfully.
     */
    @Override
    public final void a(final b request)
    {
        // The name and email are read at callback time, so they reflect the state after the
        // update.
        GameActivity.showProfile(activity, ScoreloopManager.getUserName(), ScoreloopManager.getUserEmail());
        InfoDialog info = new InfoDialog(activity);
        info.showMessage(activity.getString(R.string.info_profile_updated));
        activity.runOnUiThread(info);
    }



    /**
     * Unknown error. Likely connection issues.
     */
    @Override
    public final void a(final b request, final Exception e)
    {
        GameActivity.showProfile(activity, null, null);
        InfoDialog info = new InfoDialog(activity);
        info.showMessage(activity.getString(R.string.error_connection));
        activity.runOnUiThread(info);
    }



    /**
     * Invalid email error.
     */
    @Override
    public final void b()
    {
        GameActivity.showProfile(activity, null, null);
        InfoDialog info = new InfoDialog(activity);
        info.showMessage(activity.getString(R.string.error_invalid_email));
        activity.runOnUiThread(info);
    }



    /**
     * User name taken error.
     */
    @Override
    public final void c()
    {
        GameActivity.showProfile(activity, null, null);
        InfoDialog info = new InfoDialog(activity);
        info.showMessage(activity.getString(R.string.error_taken_name));
        activity.runOnUiThread(info);
    }

}
