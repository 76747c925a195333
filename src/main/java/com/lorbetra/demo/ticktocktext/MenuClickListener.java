package com.lorbetra.demo.ticktocktext;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.nic.gameframework.base.GameView;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks on menu buttons.
 */
public final class MenuClickListener implements View.OnClickListener {

	/**
	 * Reference to main activity
	 */
	final GameActivity activity;
	
	/**
	 * Construct a new menu click listener
	 * @param activity Main activity
	 */
	public MenuClickListener(final GameActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Dispatches on view id; ids not listed here are ignored.
	 */
	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
			case R.id.btn_data_upload:
				// A fresh map is filled with the game state at click time and passed to the
				// upload.
				final Map data = new HashMap();
				GameFacade.exportProgress(data);
				activity.openDialog(1);
				ScoreloopManager.uploadData(data, new UploadDataListener(this));
				break;
			case R.id.btn_data_restore:
				activity.openDialog(1);
				ScoreloopManager.restoreData(new LoadDataListener(this));
				break;
			case R.id.chk_sound:
				// These casts assume the clicked view is a CheckBox, and its new checked state
				// drives the setting.
				if (((CheckBox) v).isChecked()){
					GameView.enableSound();
				} else {
					GameView.disableSound();
				}
				break;
			case R.id.chk_vibration:
				if (((CheckBox) v).isChecked()){
					GameView.enableVibration();
				} else {
					GameView.disableVibration();
				}
				break;
			case R.id.chk_sensor:
				if (((CheckBox) v).isChecked()){
					GameView.enableShake();
				} else {
					GameView.disableShake();
				}
				break;
			case R.id.chk_particles:
				if (((CheckBox) v).isChecked()){
					activity.gameView.onKeyDown(28);
				} else {
					activity.gameView.onKeyDown(27);
				}
				break;
			case R.id.chk_background:
				GameView.setBackgroundHidden(((CheckBox) v).isChecked());
				break;
			case R.id.chk_force_low:
				// Unlike DismissForceQuitListener, this sets forceLowRes from the box instead of
				// flipping it. All dialogs close before openDialog(5).
				activity.forceLowRes = ((CheckBox) v).isChecked();
				activity.dismissAllDialogs();
				activity.openDialog(5);
				break;
			case R.id.btn_menu_new:
				// Scenes 3, 4, 5 and 7 each have their own start dialog. In any other scene no
				// dialog is shown, but the main menu is still dismissed.
				if (GameView.getCurrentScene() == 3) {
					activity.classicStartDialog.show();
				} else if (GameView.getCurrentScene() == 4) {
					activity.dynamiteStartDialog.show();
				} else if (GameView.getCurrentScene() == 5) {
					activity.puzzleStartDialog.show();
				} else if (GameView.getCurrentScene() == 7) {
					activity.bubbleStartDialog.show();
				}
				activity.mainMenuDialog.dismiss();
				break;
			case R.id.btn_menu_title:
				// From scene 1 this only shows dialog 4. Elsewhere it sends key 34 and closes every
				// dialog.
				if (GameView.getCurrentScene() == 1) {
					activity.openDialog(4);
				} else {
					activity.gameView.onKeyDown(34);
					activity.dismissAllDialogs();
				}
				break;
			case R.id.btn_menu_prof:
				// The profile dialog and loading view come up before the refresh, and
				// ProfileLoadCallback then fills or clears the profile.
				activity.openDialog(25);
				GameActivity.setProfileLoading(activity, true);
				ScoreloopManager.refreshData(new ProfileLoadCallback(activity));
				break;
			case R.id.btn_menu_check:
				activity.openDialog(12);
				break;
			case R.id.btn_menu_settings:
				activity.openDialog(7);
				break;
			case R.id.btn_menu_gfx:
				activity.openDialog(8);
				break;
			case R.id.btn_menu_about:
				activity.openDialog(10);
				break;
			case R.id.btn_update_prof:
				
				EditText edit = (EditText) activity.profileDialog.findViewById(R.id.edit_email);
				// Both fields are trimmed and the trimmed text is written back, so the form shows
				// what is sent. An empty field goes out as an empty string, not null, so
				// updateProfile still applies it.
				final String email = edit.getText().toString().trim();
				edit.setText(email);
				
				edit = (EditText) activity.profileDialog.findViewById(R.id.edit_name);
				final String name = edit.getText().toString().trim();
				edit.setText(name);
				
				GameActivity.setProfileLoading(activity, false);
				ScoreloopManager.updateProfile(name, email, new ProfileUpdateCallback(activity));
				
				break;
			case R.id.btn_results_submit:
				// The mode passed depends on the scene: 0 for scene 3, 1 for scene 4, 2 or 3 for
				// scene 5 depending on puzzle difficulty, and 4 for scene 7.
				if (GameView.getCurrentScene() == 3) {
					GameActivity.submitScore(activity, activity.classicGameState.getScore(), activity.classicGameState.getAccuracy(), 0);
				} else if (GameView.getCurrentScene() == 4) {
					GameActivity.submitScore(activity, activity.dynamiteGameState.getLevel(), activity.dynamiteGameState.getAccuracy(), 1);
				} else if (GameView.getCurrentScene() == 5) {
					// A puzzle at any difficulty other than 3 or 4 submits nothing.
					if (activity.puzzleGameState.getDifficulty() == 3) {
						GameActivity.submitCategoryScore(activity, activity.puzzleGameState.getScore(), activity.puzzleGameState.getAccuracy(), 2);
					} else if (activity.puzzleGameState.getDifficulty() == 4) {
						GameActivity.submitCategoryScore(activity, activity.puzzleGameState.getScore(), activity.puzzleGameState.getAccuracy(), 3);
					}
				} else if (GameView.getCurrentScene() == 7) {
					GameActivity.submitScore(activity, activity.bubbleGameState.getScore(), activity.bubbleGameState.getAccuracy(), 4);
				}
				break;
			case R.id.btn_results_quit:
				activity.resultsDialog.dismiss();
				activity.gameView.onKeyDown(34);
				break;
			case R.id.btn_results_play:
				if (GameView.getCurrentScene() == 3) {
					activity.classicStartDialog.show();
				} else if (GameView.getCurrentScene() == 4) {
					activity.dynamiteStartDialog.show();
				} else if (GameView.getCurrentScene() == 5) {
					activity.puzzleStartDialog.show();
				} else if (GameView.getCurrentScene() == 7) {
					activity.bubbleStartDialog.show();
				}
				break;
			case R.id.results_ranking:
				activity.resultsDialog.dismiss();
				activity.gameView.onKeyDown(104);
				break;
			case R.id.btn_bubble_play:
				activity.dismissAllDialogs();
				// Each play button closes all dialogs before reading its start dialog's check
				// boxes, then sends its start key.
				activity.showBubbleTutorial = ((CheckBox) activity.bubbleStartDialog.findViewById(R.id.chk_tutorial)).isChecked();
				// freePlay is shared by all modes, so the last started game's freeplay box
				// decides it. The puzzle start leaves it unchanged.
				activity.freePlay = ((CheckBox) activity.bubbleStartDialog.findViewById(R.id.chk_freeplay)).isChecked();
				activity.gameView.onKeyDown(43);
				break;
			case R.id.btn_classic_play:
				activity.dismissAllDialogs();
				activity.showClassicTutorial = ((CheckBox) activity.classicStartDialog.findViewById(R.id.chk_tutorial)).isChecked();
				activity.freePlay = ((CheckBox) activity.classicStartDialog.findViewById(R.id.chk_freeplay)).isChecked();
				activity.gameView.onKeyDown(40);
				break;
			case R.id.btn_dynamite_play:
				activity.dismissAllDialogs();
				activity.showDynamiteTutorial = ((CheckBox) activity.dynamiteStartDialog.findViewById(R.id.chk_tutorial)).isChecked();
				activity.freePlay = ((CheckBox) activity.dynamiteStartDialog.findViewById(R.id.chk_freeplay)).isChecked();
				activity.gameView.onKeyDown(41);				
				break;
			case R.id.btn_puzzle_play:
				activity.dismissAllDialogs();
				
				/*
				 * Note that the cast to int truncates the rating, i.e., 4.0, 4.5 and 4.9 would all evaluate to 4.
				 * Similarly, a rating of 1 would evaluate to 0.
				 */
				activity.puzzleGameState.setDifficulty((int) ((RatingBar) activity.puzzleStartDialog.findViewById(R.id.RatingBar01)).getRating() - 1);
				activity.showPuzzleTutorial = ((CheckBox) activity.puzzleStartDialog.findViewById(R.id.chk_tutorial)).isChecked();
				activity.gameView.onKeyDown(42);
				break;
		}
	}

}
