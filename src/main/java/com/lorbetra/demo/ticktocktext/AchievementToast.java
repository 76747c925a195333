/*
 * Builds and shows a long custom toast near the top centre of the screen, filling two text views
 * with the strings stored by setContent. As a Runnable it can be posted to the UI thread, and
 * setContent must run first, or the views get whatever was stored before (null at first).
 */
package com.lorbetra.demo.ticktocktext;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nic.gameframework.base.GameView;

public final class AchievementToast implements Runnable {

	private String title, message;
	
	public final void setContent(final String title, final String message) {
		this.title = title;
		this.message = message;
	}
	
	@Override
	public final void run() {
		
		final LayoutInflater inflater = (LayoutInflater)GameView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, because the toast takes the view through setView below.
		final View layout = inflater.inflate(R.layout.achiev_toast, null);
		
		final TextView text = (TextView)layout.findViewById(R.id.toast_text);
		text.setText(title);
		
		final TextView text2 = (TextView)layout.findViewById(R.id.toast_text2);
		text2.setText(message);
		
		final TextView t = (TextView)layout.findViewById(R.id.toast_title);
		final Animation anim = AnimationUtils.loadAnimation(GameView.context, R.anim.award_animation);
		t.startAnimation(anim);
		
		final Toast toast = new Toast(GameView.context);
		// The vertical margin is a fraction of the screen height, which pushes the top-gravity
		// toast down from the edge.
		toast.setMargin(0, 0.1f);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
		
	}

}
