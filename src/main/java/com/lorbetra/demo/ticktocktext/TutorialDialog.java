package com.lorbetra.demo.ticktocktext;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * Simple Tutorial Dialog that will display a given layout to the end user.
 */
public final class TutorialDialog extends Dialog
{
    /**
     * The step of the tutorial that we are at currently.
     */
    private int step;

    /**
     * Creates a Tutorial Dialog that is overlayed on top of your context and will render the
     * desired content.
     * @param context The context that the parent of this dialog/view resides in.
     * @param layout The layout resource id that is being used by this dialog.
     */
    public TutorialDialog(final Context context, final int layout)
    {
        super(context, R.style.Transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(layout);
        
        // The layout must contain TextView01 and tutorial_1 to tutorial_4; tutorial_5 is optional.
        // A missing required view throws NullPointerException here, in advance or in reset.
        Animation flashingAnimation = AnimationUtils.loadAnimation(context, R.anim.flashing_animation );
        TextView view = (TextView)findViewById(R.id.TextView01);
        view.startAnimation(flashingAnimation);
        // Step 0 means tutorial_1 is current. Slide visibility comes from the layout until reset
        // is called.
        step = 0;
    }



    /**
     * Advance to the next slide in the tutorial, dismissing the dialog after the
     * last one (the fifth slide is optional).
     */
    private void advance()
    {
        // Each advance from step 1 to 4 swaps one slide for the next. Without tutorial_5, the
        // fourth advance hides slide 4 and dismisses. With tutorial_5, that advance shows slide 5
        // and the fifth advance dismisses. Dismissing does not reset step, so a dialog shown again
        // without reset closes on its first advance.
        step++;
        if (step == 1)
        {
            findViewById(R.id.tutorial_1).setVisibility(View.GONE);
            findViewById(R.id.tutorial_2).setVisibility(View.VISIBLE);
        }
        else if (step == 2)
        {
            findViewById(R.id.tutorial_2).setVisibility(View.GONE);
            findViewById(R.id.tutorial_3).setVisibility(View.VISIBLE);
        }
        else if (step == 3)
        {
            findViewById(R.id.tutorial_3).setVisibility(View.GONE);
            findViewById(R.id.tutorial_4).setVisibility(View.VISIBLE);
        }
        else if (step == 4)
        {
            findViewById(R.id.tutorial_4).setVisibility(View.GONE);
            View view = findViewById(R.id.tutorial_5);
            if (view != null)
            {
                view.setVisibility(View.VISIBLE);
            }
            else
            {
                dismiss();
            }
        }
        else
        {
            /*
             * User has pressed past the last slide, dismiss the dialog.
             */
            dismiss();
        }
    }

    /**
     * Show only the first section of the tutorial and hide the rest until they are advanced to.
     */
    public final void reset()
    {
        // Call before each reuse; it restores step 0 along with the slide visibility.
        step = 0;
        findViewById(R.id.tutorial_1).setVisibility(View.VISIBLE);
        findViewById(R.id.tutorial_2).setVisibility(View.GONE);
        findViewById(R.id.tutorial_3).setVisibility(View.GONE);
        findViewById(R.id.tutorial_4).setVisibility(View.GONE);
        View view = findViewById(R.id.tutorial_5);
        if (view != null)
        {
            view.setVisibility(View.GONE);
        }
    }



    /**
     * Back dismisses whether or not the dialog is cancelable and leaves step unchanged. Center and
     * Enter advance just as a tap does.
     */
    @Override
    public final boolean onKeyUp(final int keyCode, final KeyEvent event)
    {
        /*
         * handle key strokes inside here to dismiss properly.
         */
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            /*
             * we will just dismiss the dialog here and not advance to the next step.
             */
            dismiss();
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        {
            /*
             * the center key has been pressed, advance to the next part.
             */
            advance();
        }
        else if (keyCode == KeyEvent.KEYCODE_ENTER)
        {
            /*
             * the enter key has been pressed, advance to the next part.
             */
            advance();
        }
        
        /*
         * consume the event, it won't be processed elsewhere.
         */
        return true;
    }



    @Override
    public final boolean onTouchEvent(final MotionEvent event)
    {
        // Only ACTION_UP advances, so one tap moves exactly one slide. ACTION_CANCEL and other
        // actions are consumed without effect.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                /*
                 * do nothing here, just consume the event for now, not interested.
                 */
                break;
            case MotionEvent.ACTION_UP:
                /*
                 * Advance to the next step of the tutorial.
                 */
                advance();
                break;
            case MotionEvent.ACTION_MOVE:
                /*
                 * do nothing here, not interested.
                 */
                break;
        }

        /*
         * consume all touch events inside of this dialog.
         */
        return true;
    }
}
