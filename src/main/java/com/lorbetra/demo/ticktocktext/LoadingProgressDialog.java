package com.lorbetra.demo.ticktocktext;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Simple Progress Dialog that shows a rotating wheel icon and cannot be cancelled.
 */
public final class LoadingProgressDialog extends Dialog implements Runnable
{
    /**
     * Creates a Progress Dialog.
     * @param context The context that the parent of this dialog/view resides in.
     */
    public LoadingProgressDialog(final Context context)
    {
        super(context, R.style.AlertDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.progress_dialog);
        // Not cancelable, so Back cannot close it; whoever shows it must dismiss or remove it.
        setCancelable(false);
        
        ImageView image = (ImageView)findViewById(R.id.progress_indicator);
        image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.spinning_progress));
    }



    @Override
    public final void run()
    {
        // Implementing Runnable lets show be posted to the UI thread with runOnUiThread.
        show();
    }

}
