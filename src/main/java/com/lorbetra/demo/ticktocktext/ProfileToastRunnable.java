package com.lorbetra.demo.ticktocktext;

/**
 * Shows the profile toast message to the end-user.
 */

final class ProfileToastRunnable implements Runnable
{
    private GameEventHandler owner;



    ProfileToastRunnable(GameEventHandler owner)
    {
        this.owner = owner;
    }



    @Override
    public final void run()
    {
        // showToast is static on GameActivity. Post this with runOnUiThread.
        GameActivity.showToast(R.string.toast_profile);
    }

}
