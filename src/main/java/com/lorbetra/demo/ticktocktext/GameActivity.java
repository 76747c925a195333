/*
 * Runs the game's single Android activity: it sizes and starts the OpenGL game view, builds the
 * scene groups and the game's dialogs, and passes keys, touches and lifecycle events to the game
 * framework. onCreate restores settings from the activity's private preferences, and onPause
 * writes the same keys back, along with the scene of any unfinished game. onResume either reloads
 * everything through the loading scene or resumes the current mode, depending on the inGame flag.
 * The static helpers take the activity as an argument, and openDialog posts every dialog it shows
 * through runOnUiThread. Dialogs built in onCreate are reused for the activity's whole life, while
 * dialogs built in onCreateDialog are tracked through currentDialogId so that dismissAllDialogs
 * can remove them.
 */
package com.lorbetra.demo.ticktocktext;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nic.gameframework.base.BlinkAnimation;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.HoldTimer;
import com.android.nic.gameframework.base.ParticleSystem;
import com.android.nic.gameframework.base.SpriteGroup;
import com.google.ads.AdView;
import com.greystripe.android.sdk.BannerView;
import com.greystripe.android.sdk.GSSDK;
import com.lorbetra.demo.ticktocktext.achievement.BubbleModeScene;
import com.lorbetra.demo.ticktocktext.achievement.ClassicGameScreen;
import com.lorbetra.demo.ticktocktext.achievement.DynamiteScreen;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;
import com.lorbetra.demo.ticktocktext.achievement.LetterPool;
import com.lorbetra.demo.ticktocktext.achievement.LoadingScreen;
import com.lorbetra.demo.ticktocktext.achievement.PuzzleMode;
import com.lorbetra.demo.ticktocktext.achievement.TitleScene;
import com.lorbetra.demo.ticktocktext.achievement.StatsScene;

/** Main activity of the game: hosts the OpenGL game view, the game's dialogs
 * and the ad banners, and forwards input to the game framework. */

public class GameActivity extends Activity 
{
	/**
	 * Filled from the default display at the start of onCreate, before anything reads them.
	 * findResolutionIndex and the graphics dialog compare against these values, and getScreenWidth
	 * exposes the width statically.
	 */
	private static int screenWidth;
	private static int screenHeight;
	
	// keep references to the scenes we need to access from the main activity
	TitleScene titleScene;
	/**
	 * Reset and refilled with sounds, save files and word lists by onResume whenever inGame is
	 * false, then shown as group 0.
	 */
	LoadingScreen loadingScene;
	StatsScene statsScene;
	
	// mode tutorials
	boolean showClassicTutorial;
	/**
	 * These flags and showClassicTutorial above are read from CLASSIC_TUT, DYNAMITE_TUT,
	 * PUZZLE_TUT and BUBBLE_TUT, each defaulting to true. They set the tutorial check boxes of the
	 * matching start dialogs and are written back in onPause.
	 */
	boolean showDynamiteTutorial;
	boolean showPuzzleTutorial;
	boolean showBubbleTutorial;

	// player state
	boolean freePlay;
	/**
	 * False after onCreate, and only setInGame sets it to true in this class. It decides whether
	 * onResume runs the loading scene or resumes a mode, which texture calls onResume queues, and
	 * whether onPause saves records and achievements.
	 */
	boolean inGame;
	/**
	 * True only when SDK_INT is exactly 4. onTouchEvent then sleeps 20 ms after forwarding each
	 * touch.
	 */
	private boolean legacyDevice;

	// ad banners
	GSSDK gsSdk;
	/**
	 * Gets a GreystripeBannerListener in onCreate and keeps its layout visibility.
	 */
	BannerView gsBanner;
	/**
	 * Set to GONE in onCreate, given an AdMobBannerListener, and destroyed in onDestroy.
	 */
	AdView adBanner;

	// custom dialogs
	BackDismissDialog classicStartDialog;
	/**
	 * Built once in onCreate and reused. openDialog shows them by ids 12 and 21 to 28.
	 * dismissAllDialogs has to close each of them by hand, because they are not Activity-managed
	 * dialogs.
	 */
	BackDismissDialog dynamiteStartDialog;
	BackDismissDialog puzzleStartDialog;
	BackDismissDialog bubbleStartDialog;
	BackDismissDialog mainMenuDialog;
	BackDismissDialog wordCheckDialog;
	BackDismissDialog profileDialog;
	BackDismissDialog resultsDialog;
	AchievementDialog achievementDialog;
	
	// misc utility-related members
	public static final HoldTimer bannerTimer = new HoldTimer();
	/**
	 * Stays null until onCreate finds it in main_layout, so every lifecycle method after onCreate
	 * relies on that lookup.
	 */
	GameView gameView = null;
	StringBuilder textBuilder;
	String wordToCheck;
	long fullScreenAdTime = -1;
	long bannerRefreshTime = -1;
	/**
	 * Read from AD_FAILS (default 0) and written back unchanged in onPause.
	 */
	int adFailCount = 0;
	/**
	 * Read from LAST_SCENE (default -1). onPause overwrites it with the group id of an unfinished
	 * game mode, or -1 when there is none.
	 */
	int lastScene = 0;
	/**
	 * When true, the only resolution offered is 320x480. It is stored as FORCE_LOW_RES and shown
	 * in the graphics dialog.
	 */
	boolean forceLowRes = false;
	/**
	 * True when the installed versionCode differs from the VERSION_CODE that the last onPause
	 * stored.
	 */
	boolean versionChanged = false;
	/**
	 * Read from FIRST_RUN (default true), cleared only by clearFirstRun, and saved in onPause.
	 */
	boolean firstRun = true;
	/**
	 * Id of the last dialog built by onCreateDialog, or -1 when there is none. dismissAllDialogs
	 * passes it to removeDialog and then resets it.
	 */
	int currentDialogId = -1;

	// mode references
	ClassicGameScreen classicGameState;
	/**
	 * onPause saves, and onResume pauses, the one of these whose scene group id (3, 4, 5 or 7) is
	 * current.
	 */
	DynamiteScreen dynamiteGameState;
	PuzzleMode puzzleGameState;
	BubbleModeScene bubbleGameState;

	/**
	 * Gives the width measured in onCreate, which is 0 until onCreate has run.
	 */
	public static int getScreenWidth()
	{
		return screenWidth;
	}
	
	/**
	 * Used only when GameFacade.debug is set.
	 */
	private final String logTag = "GameActivity";

	/**
	 * Scans from the last entry back to the first and returns the first one that fits the screen
	 * in both width and height; because the entries are in ascending order, this picks the largest
	 * one that fits. For a 480x800 screen, 480x854 fails on height and 480x800 fits, so the result
	 * is 1; a 540x960 screen gets 2. If nothing fits, as on a 240x320 screen, the result is 0, so
	 * the smallest entry is used even though it is larger than the screen.
	 */
	private static int findResolutionIndex(int resolutions[][])
	{
		for(int i = resolutions.length - 1; i >= 0; --i)
		{
			if(resolutions[i][0] <= screenWidth && resolutions[i][1] <= screenHeight)
			{
				return i;
			}
		}
		
		return 0;
	}

	static void hideBanners(GameActivity activity)
	{
		// The banner views are only touched inside HideBannersRunnable, which runs on the UI
		// thread.
		activity.runOnUiThread(new HideBannersRunnable(activity));
	}

	static void setInGame(GameActivity activity)
	{
		// One-way switch: after it is set, onResume queues every sheet through queueInitTexture
		// and skips the loading scene.
		activity.inGame = true;
	}

	static void clearFirstRun(GameActivity activity)
	{
		activity.firstRun = false;
	}

	// adapts the main menu buttons to the scene the menu was opened from
	static void updateMenuButtons(GameActivity activity)
	{
		// Group 1 holds TitleScene and group 6 holds StatsScene, as built in onCreate. Every other
		// scene, including the game modes, takes the default branch. openDialog(26) posts this
		// method ahead of the menu dialog itself.
		switch(GameView.getCurrentScene())
		{
		case 1:
		{
			// On the title scene, the title button is relabelled menu_exit, New is hidden and
			// Profile is shown. A button missing from the layout is skipped by the null checks.
			Button buttonTitle = (Button) activity.mainMenuDialog.findViewById(R.id.btn_menu_title);
			if(buttonTitle != null)
			{
				buttonTitle.setText(R.string.menu_exit);
			}
			Button buttonNew = (Button) activity.mainMenuDialog.findViewById(R.id.btn_menu_new);
			if(buttonNew != null)
			{
				buttonNew.setVisibility(View.GONE);
			}
			Button buttonProf = (Button) activity.mainMenuDialog.findViewById(R.id.btn_menu_prof);
			if(buttonProf != null)
			{
				buttonProf.setVisibility(View.VISIBLE);
			}
			break;
		}
		case 6:
		{
			// On the stats scene the title button keeps menu_title, while New stays hidden and
			// Profile shown as on the title scene.
			Button buttonTitle = (Button) activity.mainMenuDialog.findViewById(R.id.btn_menu_title);
			if(buttonTitle != null)
			{
				buttonTitle.setText(R.string.menu_title);
			}
			Button buttonNew = (Button) activity.mainMenuDialog.findViewById(R.id.btn_menu_new);
			if(buttonNew != null)
			{
				buttonNew.setVisibility(View.GONE);
			}
			Button buttonProf = (Button) activity.mainMenuDialog.findViewById(R.id.btn_menu_prof);
			if(buttonProf != null)
			{
				buttonProf.setVisibility(View.VISIBLE);
			}
			break;
		}
		default:
		{
			// In game modes the title label is restored and New is shown instead of Profile, which
			// reverses whatever the other branches left on this reused dialog.
			Button buttonTitle = (Button) activity.mainMenuDialog.findViewById(R.id.btn_menu_title);
			if(buttonTitle != null)
			{
				buttonTitle.setText(R.string.menu_title);
			}
			Button buttonNew = (Button) activity.mainMenuDialog.findViewById(R.id.btn_menu_new);
			if(buttonNew != null)
			{
				buttonNew.setVisibility(View.VISIBLE);
			}
			Button buttonProf = (Button) activity.mainMenuDialog.findViewById(R.id.btn_menu_prof);
			if(buttonProf != null)
			{
				buttonProf.setVisibility(View.GONE);
			}
			break;
		}
		}
	}

	static void reloadScores(GameActivity activity)
	{
		// Dialog 1 is the LoadingProgressDialog built in onCreateDialog. It is opened only when
		// reloadScores returns true, so a false result opens nothing.
		if(ScoreloopManager.reloadScores())
		{
			activity.openDialog(1);
		}
	}

	static void resubmitScore(GameActivity activity)
	{
		ScoreloopManager.resubmitScore(new ScoreCallback(activity));
		// Unlike reloadScores, the progress dialog is shown whatever resubmitScore does.
		activity.openDialog(1);
	}

	static void showToast(int messageId)
	{
		// Uses GameView.context, the framework's static context, so no activity reference is
		// needed. The same inflation and placement are repeated in the String overload below.
		View view = ((LayoutInflater) GameView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.game_toast, null);
		((TextView) view.findViewById(R.id.toast_title)).setText(messageId);
		Toast toast = new Toast(GameView.context);
		// A vertical margin of 0.09 lifts the toast by 9% of the container height above the bottom
		// edge it is anchored to.
		toast.setMargin(0.0f, 0.09f);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}

	static void submitScore(GameActivity activity, int score, int bonus, int mode)
	{
		// Only positive scores are sent. A score of 0 or less returns without a request and
		// without the progress dialog, while bonus and mode pass through to the manager unchanged.
		if(score > 0)
		{
			ScoreloopManager.submitScore(score, bonus, mode, new ScoreCallback(activity));
			activity.openDialog(1);
		}
	}

	static void loadScores(GameActivity activity, int mode, boolean recentOnly, boolean aroundUser)
	{
		// Unlike the reload and paging helpers, this opens the progress dialog every time,
		// whatever loadScoreList does.
		ScoreloopManager.loadScoreList(mode, recentOnly, aroundUser, new ScoreListCallback(activity));
		activity.openDialog(1);
	}

	// fills the profile fields and unlocks the profile dialog
	static void showProfile(GameActivity activity, String name, String email)
	{
		// Reverses setProfileLoading step by step. Setting the fields focusable in touch mode also
		// makes them focusable again. A null name or email leaves that field's current text, which
		// after setProfileLoading(activity, true) is still the edit_loading string.
		activity.profileDialog.setCancelable(true);
		EditText nameField = (EditText) activity.profileDialog.findViewById(R.id.edit_name);
		if(nameField != null)
		{
			nameField.setFocusableInTouchMode(true);
			if(name != null)
			{
				nameField.setText(name);
			}
		}
		EditText emailField = (EditText) activity.profileDialog.findViewById(R.id.edit_email);
		if(emailField != null)
		{
			emailField.setFocusableInTouchMode(true);
			if(email != null)
			{
				emailField.setText(email);
			}
		}
		Button btnUpdate = (Button) activity.profileDialog.findViewById(R.id.btn_update_prof);
		if(btnUpdate != null)
		{
			btnUpdate.setEnabled(true);
		}
		Button btnExit = (Button) activity.profileDialog.findViewById(R.id.btn_exit_prof);
		if(btnExit != null)
		{
			btnExit.setEnabled(true);
		}
		ImageView progress = (ImageView) activity.profileDialog.findViewById(R.id.progress_indicator);
		if(progress != null)
		{
			// Stops the spinner that setProfileLoading started on this view.
			progress.clearAnimation();
		}
	}

	/**
	 * Differs from the int overload only in the setText overload used for the message.
	 */
	static void showToast(String message)
	{
		View view = ((LayoutInflater) GameView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.game_toast, null);
		((TextView) view.findViewById(R.id.toast_title)).setText(message);
		Toast toast = new Toast(GameView.context);
		toast.setMargin(0.0f, 0.09f);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}
	
	final void dismissAllDialogs()
	{
		// Each prebuilt dialog is dismissed only when it is showing. onPause calls this before
		// pausing the game view.
		if(classicStartDialog.isShowing())
		{
			classicStartDialog.dismiss();
		}
		if(dynamiteStartDialog.isShowing())
		{
			dynamiteStartDialog.dismiss();
		}
		if(puzzleStartDialog.isShowing())
		{
			puzzleStartDialog.dismiss();
		}
		if(bubbleStartDialog.isShowing())
		{
			bubbleStartDialog.dismiss();
		}
		if(mainMenuDialog.isShowing())
		{
			mainMenuDialog.dismiss();
		}
		if(profileDialog.isShowing())
		{
			profileDialog.dismiss();
		}
		if(resultsDialog.isShowing())
		{
			resultsDialog.dismiss();
		}
		if(achievementDialog.isShowing())
		{
			achievementDialog.dismiss();
		}
		if(wordCheckDialog.isShowing())
		{
			wordCheckDialog.dismiss();
		}
		// removeDialog drops the managed dialog so that onCreateDialog builds it fresh the next
		// time it is shown. For example, the settings dialog then picks up the current GameView
		// values.
		removeDialog(currentDialogId);
		currentDialogId = -1;
	}
	
	final void openDialog(int id)
	{
		// Every branch goes through runOnUiThread, so the game thread can call this. Ids 12 and 21
		// to 28 pass the prebuilt dialog objects themselves as the Runnable.
		switch(id)
		{
		case 12:
			runOnUiThread(wordCheckDialog);
			break;
		case 21:
			runOnUiThread(classicStartDialog);
			break;
		case 22:
			runOnUiThread(dynamiteStartDialog);
			break;
		case 23:
			runOnUiThread(puzzleStartDialog);
			break;
		case 24:
			runOnUiThread(bubbleStartDialog);
			break;
		case 25:
			runOnUiThread(profileDialog);
			break;
		case 26:
			// Both runnables are posted in this order, so UpdateMenuButtonsRunnable always runs
			// before the main menu dialog's own run.
			runOnUiThread(new UpdateMenuButtonsRunnable(this));
			runOnUiThread(mainMenuDialog);
			break;
		case 27:
			runOnUiThread(resultsDialog);
			break;
		case 28:
			runOnUiThread(achievementDialog);
			break;
		default:
			// any other id is a dialog created through onCreateDialog
			runOnUiThread(new ShowDialogRunnable(this, id));
			break;
		}
	}

	static void submitCategoryScore(GameActivity activity, int score, int bonus, int mode)
	{
		// Same guard as submitScore: nothing is sent and no progress dialog opens for scores of 0
		// or less.
		if(score > 0)
		{
			ScoreloopManager.submitCategoryScore(score, bonus, mode, new ScoreCallback(activity));
			activity.openDialog(1);
		}
	}
	
	private Dialog createTutorialDialog(int mode)
	{
		TutorialDialog dialog;
		// Mode 0 gives the classic tutorial, 1 dynamite and 3 puzzle. Any other value, including
		// the 4 that onCreateDialog passes for id 20, falls to the bubble layout.
		if(mode == 0)
		{
			dialog = new TutorialDialog(this, R.layout.tutorial_classic);
		}
		else if(mode == 1)
		{
			dialog = new TutorialDialog(this, R.layout.tutorial_dynamite);
		}
		else if(mode == 3)
		{
			dialog = new TutorialDialog(this, R.layout.tutorial_puzzle);
		}
		else
		{
			dialog = new TutorialDialog(this, R.layout.tutorial_bubble);
		}

		// reset is called on every new instance before it is handed to onCreateDialog.
		dialog.reset();

		return dialog;
	}

	// locks the profile dialog while a profile request is running
	static void setProfileLoading(GameActivity activity, boolean showLoadingText)
	{
		// The dialog cannot be cancelled while a request runs, and setFocusable(false) stops
		// editing. When showLoadingText is false, the fields keep whatever text they already hold.
		activity.profileDialog.setCancelable(false);
		EditText nameField = (EditText) activity.profileDialog.findViewById(R.id.edit_name);
		if(nameField != null)
		{
			if(showLoadingText)
			{
				nameField.setText(R.string.edit_loading);
			}
			nameField.setFocusable(false);
		}
		EditText emailField = (EditText) activity.profileDialog.findViewById(R.id.edit_email);
		if(emailField != null)
		{
			if(showLoadingText)
			{
				emailField.setText(R.string.edit_loading);
			}
			emailField.setFocusable(false);
		}
		Button btnUpdate = (Button) activity.profileDialog.findViewById(R.id.btn_update_prof);
		if(btnUpdate != null)
		{
			btnUpdate.setEnabled(false);
		}
		Button btnExit = (Button) activity.profileDialog.findViewById(R.id.btn_exit_prof);
		if(btnExit != null)
		{
			btnExit.setEnabled(false);
		}
		ImageView progress = (ImageView) activity.profileDialog.findViewById(R.id.progress_indicator);
		if(progress != null)
		{
			// Starts the spinning_progress animation on the indicator. showProfile clears it once
			// the profile arrives.
			progress.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.spinning_progress));
		}
	}

	static void loadPreviousScores(GameActivity activity)
	{
		// Same pattern as reloadScores: the progress dialog opens only when the manager reports
		// true.
		if(ScoreloopManager.loadPreviousScores())
		{
			activity.openDialog(1);
		}
	}

	static void loadNextScores(GameActivity activity)
	{
		// Same pattern as loadPreviousScores, but for the following page.
		if(ScoreloopManager.loadNextScores())
		{
			activity.openDialog(1);
		}
	}

	static void refreshBanners(GameActivity activity)
	{
		// The static timer is started on the calling thread before the UI-thread part is posted.
		bannerTimer.begin();
		activity.runOnUiThread(new RefreshBannersRunnable(activity));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	
	/** Initialization of the Activity **/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// obtain a reference to the display in order to determine the screen dimensions
		if(GameFacade.debug)
		{
			Log.d(logTag, "ONCREATE IS BEING CALLED*****");
		}
		// Measured first, because findResolutionIndex below reads these static fields.
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// hide the top bar and keep the screen on
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature request above and these flags come before setContentView, because
		// Android rejects requestWindowFeature once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// initialize the volume control stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//initialize the score client used to obtain and submit scores
		ScoreloopManager.initClient(
			this, 
			"YOUR_SCORELOOP_GAME_ID", 
			"YOUR_SCORELOOP_GAME_SECRET"
		);
		// Called right after initClient, so the client is set up before the first fetch.
		ScoreloopManager.fetchTopScores();
	
		// get settings flags from the preferences
		inGame = false;
		textBuilder = new StringBuilder();
		// The other settings flags also start from fixed values here, so onResume can tell a fresh
		// start because inGame is false.
		legacyDevice = (Build.VERSION.SDK_INT == 4);
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		// These defaults decide a fresh install: no last scene, every tutorial shown, full
		// resolution list, first run set and no ad failures.
		lastScene = settings.getInt("LAST_SCENE", -1);
		showClassicTutorial = settings.getBoolean("CLASSIC_TUT", true);
		showDynamiteTutorial = settings.getBoolean("DYNAMITE_TUT", true);
		showPuzzleTutorial = settings.getBoolean("PUZZLE_TUT", true);
		showBubbleTutorial = settings.getBoolean("BUBBLE_TUT", true);
		forceLowRes = settings.getBoolean("FORCE_LOW_RES", false);
		firstRun = settings.getBoolean("FIRST_RUN", true);
		adFailCount = settings.getInt("AD_FAILS", 0);
		// Stays 1 if the package lookup throws, because the exception is ignored.
		int version = 1;
		try
		{
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
				"com.lorbetra.demo.ticktocktext", 
				PackageManager.GET_META_DATA
			);
			if(packageInfo != null)
			{
				version = packageInfo.versionCode;
			}
			
		}
		catch(Exception ignored){ }
		
		// For example, a missing VERSION_CODE reads as 1; with an installed versionCode of 3 the
		// flag is true. Once onPause stores 3, the next launch gives false.
		versionChanged = (version != settings.getInt("VERSION_CODE", 1));

		// pick the render resolution supported by this screen
		final int resolutions[][];
		// Entries are {width, height} in ascending order, which findResolutionIndex relies on. In
		// the forced list the only entry is 320x480, so the index is always 0.
		if(!forceLowRes)
		{
			resolutions = new int[][]{{320, 480}, {480, 800}, {480, 854}};
		}
		else
		{
			resolutions = new int[][]{{320, 480}};
		}
		final int resIndex = findResolutionIndex(resolutions);

		// set the view for this activity
		setContentView(R.layout.main_layout);
		gameView = (GameView)findViewById(R.id.glSurface);
		// Receives both the chosen render size and the real screen size. After this call the code
		// uses GameView.screenWidth and screenHeight, which are the framework's own static fields
		// and separate from this class's.
		gameView.initialize(this, resolutions[resIndex][0], resolutions[resIndex][1], screenWidth, screenHeight);
		
		// ensure that the loading scene is ready for the initial time
		// the default scene when the engine is started will be the loading screen
		GameView.resetClearColor();
		gameView.setOverlay(new BlinkAnimation(GameView.screenWidth, GameView.screenHeight));
		
		// register the generic event listener callbacks - this should be the activity
		gameView.setEventListener(new GameEventHandler(this));
		// Each listener is a new handler bound to this activity. The GameFacade registration is
		// cleared in onDestroy by passing null.
		GameView.setShakeListener(new ShakeListener(this));
		gameView.setKeyListener(new GameKeyListener(this));
		gameView.setKeyCodeListener(new GameMessageHandler(this));
		GameFacade.addListener(new GameMessageHandler(this));
		
		// load all of the sprites used for the game
		GameFacade.loadSprites(GameView.isLargeScreen());
		
		// pass the list of filtered words
		LetterPool.setFilteredWords(this.getResources().getStringArray(R.array.filtered_words));
		
		// initialize the scenes we want to use for this activity
		SpriteGroup scene0 = new SpriteGroup(0);
		loadingScene = new LoadingScreen();
		// The loading scene gets its listener here because it is group 0, the first scene shown
		// after startGame.
		loadingScene.setMinDisplayTime();
		loadingScene.addListener(new GameEventHandler(this));
		scene0.addChild(loadingScene);

		SpriteGroup scene1 = new SpriteGroup(1);
		titleScene = new TitleScene();
		titleScene.addListener(new GameMessageHandler(this));
		scene1.addChild(titleScene);

		// updateMenuButtons tests for this group's id 6.
		SpriteGroup scene6 = new SpriteGroup(6);
		statsScene = new StatsScene();
		statsScene.addListener(new GameMessageHandler(this));
		scene6.addChild(statsScene);

		// classic game mode scene
		SpriteGroup scene3 = new SpriteGroup(3);
		// Group ids 3, 4, 5 and 7 are the values that onPause and onResume compare with the
		// current scene to choose which mode to save or pause.
		classicGameState = new ClassicGameScreen(this.getString(R.string.savepath_classic_state));
		classicGameState.addListener(new GameMessageHandler(this));
		scene3.addChild(classicGameState);

		// dynamite game mode scene
		SpriteGroup scene4 = new SpriteGroup(4);
		dynamiteGameState = new DynamiteScreen(this.getString(R.string.savepath_dynamite_state));
		dynamiteGameState.setListener(new GameMessageHandler(this));
		scene4.addChild(dynamiteGameState);
		
		// puzzle game mode scene
		SpriteGroup scene5 = new SpriteGroup(5);
		puzzleGameState = new PuzzleMode(this.getString(R.string.savepath_puzzle_state));
		puzzleGameState.addListener(new GameMessageHandler(this));
		scene5.addChild(puzzleGameState);
		
		// bubble game mode scene
		SpriteGroup scene7 = new SpriteGroup(7);
		bubbleGameState = new BubbleModeScene(this.getString(R.string.savepath_bubble_state));
		bubbleGameState.addListener(new GameMessageHandler(this));
		scene7.addChild(bubbleGameState);
		
		// initialize the engine
		gameView.setScenes(new SpriteGroup[]{scene0, scene1, scene6, scene3, scene4, scene5, scene7});
		gameView.setId(15020);
		
		// check the settings for flags for the sound and sensor values
		SharedPreferences optionSettings = getPreferences(MODE_PRIVATE);
		// This reads the same preferences file as settings above. On a first launch sound and
		// vibration are on and tilt is off.
		if(optionSettings.getBoolean("USE_AUDIO", true))
		{
			GameView.enableSound();
		}
		else
		{
			GameView.disableSound();			
		}
		
		// enable or disable vibration
		if(optionSettings.getBoolean("USE_VIB", true))
		{
			GameView.enableVibration();
		}
		else
		{
			GameView.disableVibration();
		}
		
		// enable or disable changes in gravity 
		if(optionSettings.getBoolean("USE_TILT", false))
		{
			GameView.enableShake();
		}
		else
		{
			GameView.disableShake();
		}
		
		// initialize the background flag and the accelerometer sensitivity
		GameView.setBackgroundHidden(optionSettings.getBoolean("DISABLE_BACKGROUND", false));
		// The same value is written back from getShakeSensitivity in onPause and shown in the settings
		// seek bar. The preference keys are paired with these getters and setters, so changing one
		// side means changing both.
		GameView.setShakeSensitivity(optionSettings.getInt("ACCEL_SENSITIVITY", 5));
		
		// create each of the game's dialogs once rather than creating them every time they 
		// need to be displayed, then make sure we can dismiss them if they are displayed
		classicStartDialog = new BackDismissDialog(this, R.style.CustomDialog, R.layout.start_classic);
		// Layouts and styles differ per dialog. The main menu and word check use AlertDialog, and
		// the results dialog uses OverDialog.
		dynamiteStartDialog = new BackDismissDialog(this, R.style.CustomDialog, R.layout.start_dynamite);
		puzzleStartDialog = new BackDismissDialog(this, R.style.CustomDialog, R.layout.start_puzzle);
		bubbleStartDialog = new BackDismissDialog(this, R.style.CustomDialog, R.layout.start_bubble);
		profileDialog = new BackDismissDialog(this, R.style.CustomDialog, R.layout.profile);
		mainMenuDialog = new BackDismissDialog(this, R.style.AlertDialog, R.layout.main_menu);
		resultsDialog = new BackDismissDialog(this, R.style.OverDialog, R.layout.results);
		wordCheckDialog = new BackDismissDialog(this, R.style.AlertDialog, R.layout.word_check_dialog);
		achievementDialog = new AchievementDialog(this);
		
		// Free-play boxes get a MenuClickListener. Tutorial boxes only get their starting state
		// from the saved flags here and get no listener.
		CheckBox checkClassicFree = (CheckBox) classicStartDialog.findViewById(R.id.chk_freeplay);
		if(checkClassicFree != null)
		{
			checkClassicFree.setOnClickListener(new MenuClickListener(this));
		}

		CheckBox checkClassicTut = (CheckBox) classicStartDialog.findViewById(R.id.chk_tutorial);
		if(checkClassicTut != null)
		{
			checkClassicTut.setChecked(showClassicTutorial);
		}

		Button buttonClassicExit = (Button) classicStartDialog.findViewById(R.id.btn_classic_exit);
		if(buttonClassicExit != null)
		{
			buttonClassicExit.setOnClickListener(new CloseClassicDialogClickListener(this));
		}

		Button buttonClassicPlay = (Button) classicStartDialog.findViewById(R.id.btn_classic_play);
		if(buttonClassicPlay != null)
		{
			buttonClassicPlay.setOnClickListener(new MenuClickListener(this));
		}

		CheckBox dynamiteChkFree = (CheckBox) dynamiteStartDialog.findViewById(R.id.chk_freeplay);
		if(dynamiteChkFree != null)
		{
			dynamiteChkFree.setOnClickListener(new MenuClickListener(this));
		}
		
		CheckBox dynamiteChkTut = (CheckBox) dynamiteStartDialog.findViewById(R.id.chk_tutorial);
		if(dynamiteChkTut != null)
		{
			dynamiteChkTut.setChecked(showDynamiteTutorial);
		}

		Button buttonDynamiteExit = (Button) dynamiteStartDialog.findViewById(R.id.btn_dynamite_exit);
		if(buttonDynamiteExit != null)
		{
			buttonDynamiteExit.setOnClickListener(new CloseDynamiteDialogClickListener(this));
		}
		
		Button buttonDynamitePlay = (Button) dynamiteStartDialog.findViewById(R.id.btn_dynamite_play);
		if(buttonDynamitePlay != null)
		{
			buttonDynamitePlay.setOnClickListener(new MenuClickListener(this));
		}
		
		CheckBox bubbleChkFree = (CheckBox) bubbleStartDialog.findViewById(R.id.chk_freeplay);
		if(bubbleChkFree != null)
		{
			bubbleChkFree.setOnClickListener(new MenuClickListener(this));
		}
		
		CheckBox bubbleChkTut = (CheckBox) bubbleStartDialog.findViewById(R.id.chk_tutorial);
		if(bubbleChkTut != null)
		{
			bubbleChkTut.setChecked(showBubbleTutorial);
		}
		
		Button buttonBubbleExit = (Button) bubbleStartDialog.findViewById(R.id.btn_bubble_exit);
		if(buttonBubbleExit != null)
		{
			buttonBubbleExit.setOnClickListener(new CloseBubbleDialogClickListener(this));
		}
		
		Button buttonBubblePlay = (Button) bubbleStartDialog.findViewById(R.id.btn_bubble_play);
		if(buttonBubblePlay != null)
		{
			buttonBubblePlay.setOnClickListener(new MenuClickListener(this));
		}
		
		// The puzzle start dialog is wired without a free-play lookup.
		CheckBox puzzleTut = (CheckBox) puzzleStartDialog.findViewById(R.id.chk_tutorial);
		if(puzzleTut != null)
		{
			puzzleTut.setChecked(showPuzzleTutorial);
		}

		Button buttonPuzzleExit = (Button) puzzleStartDialog.findViewById(R.id.btn_puzzle_exit);
		if(buttonPuzzleExit != null)
		{
			buttonPuzzleExit.setOnClickListener(new ClosePuzzleDialogClickListener(this));
		}
		
		Button buttonPuzzlePlay = (Button) puzzleStartDialog.findViewById(R.id.btn_puzzle_play);
		if(buttonPuzzlePlay != null)
		{
			buttonPuzzlePlay.setOnClickListener(new MenuClickListener(this));	
		}
		
		RatingBar ratingBar = (RatingBar) puzzleStartDialog.findViewById(R.id.RatingBar01);
		// Difficulty changes on the puzzle start dialog go to DifficultyRatingListener.
		ratingBar.setOnRatingBarChangeListener(new DifficultyRatingListener(this));

		// main menu buttons
		Button menuBtnNew = (Button) mainMenuDialog.findViewById(R.id.btn_menu_new);
		if(menuBtnNew != null)
		{
			menuBtnNew.setOnClickListener(new MenuClickListener(this));
		}
		
		Button menuBtnTitle = (Button) mainMenuDialog.findViewById(R.id.btn_menu_title);
		if(menuBtnTitle != null)
		{
			menuBtnTitle.setOnClickListener(new MenuClickListener(this));
		}

		Button btnMenuSettings = (Button) mainMenuDialog.findViewById(R.id.btn_menu_settings);
		if(btnMenuSettings != null)
		{
			btnMenuSettings.setOnClickListener(new MenuClickListener(this));
		}
				
		Button btnMenuGfx = (Button) mainMenuDialog.findViewById(R.id.btn_menu_gfx);
		if(btnMenuGfx != null)
		{
			btnMenuGfx.setOnClickListener(new MenuClickListener(this));
		}

		Button menuBtnProf = (Button) mainMenuDialog.findViewById(R.id.btn_menu_prof);
		if(menuBtnProf != null)
		{
			menuBtnProf.setOnClickListener(new MenuClickListener(this));
		}
		
		Button btnMenuCheck = (Button) mainMenuDialog.findViewById(R.id.btn_menu_check);
		if(btnMenuCheck != null)
		{
			btnMenuCheck.setOnClickListener(new MenuClickListener(this));
		}
		
		Button btnMenuAbout = (Button) mainMenuDialog.findViewById(R.id.btn_menu_about);
		if(btnMenuAbout != null)
		{
			btnMenuAbout.setOnClickListener(new MenuClickListener(this));
		}

		// The main menu can be closed by back or by touching outside, and MainMenuDismissListener
		// runs on every dismissal.
		mainMenuDialog.makeCancelable();
		mainMenuDialog.setCanceledOnTouchOutside(true);
		mainMenuDialog.setOnDismissListener(new MainMenuDismissListener(this));
		
		// dialog used to query the user to enter a word for dictionary
		// verification
		wordCheckDialog.setCanceledOnTouchOutside(true);
		wordCheckDialog.setOnDismissListener(new WordCheckDismissListener(this));
		EditText wordField = (EditText)wordCheckDialog.findViewById(R.id.word_check_edit);
		// Android applies filters in array order, so UpperCaseInputFilter sees the input first and
		// the length filter then caps the entry at 6 characters. For example, typing a seventh
		// letter is dropped.
		wordField.setFilters(new InputFilter[]{ new UpperCaseInputFilter(this), new InputFilter.LengthFilter(6) });
		wordField.setOnEditorActionListener(new WordInputListener(this));

		// profile dialog buttons
		Button btnProfQuit = (Button) profileDialog.findViewById(R.id.btn_exit_prof);
		if(btnProfQuit != null)
		{
			btnProfQuit.setOnClickListener(new ProfileExitClickListener(this));
		}
		
		Button btnProfUpdate = (Button) profileDialog.findViewById(R.id.btn_update_prof);
		if(btnProfUpdate != null)
		{
			btnProfUpdate.setOnClickListener(new MenuClickListener(this));
		}

		// results dialog buttons
		View btnResultPlay = resultsDialog.findViewById(R.id.btn_results_play);
		// All four results controls share MenuClickListener instances, like the menu buttons.
		btnResultPlay.setOnClickListener(new MenuClickListener(this));

		View btnResultQuit = resultsDialog.findViewById(R.id.btn_results_quit);
		btnResultQuit.setOnClickListener(new MenuClickListener(this));

		View btnResultSubmit = resultsDialog.findViewById(R.id.btn_results_submit);
		btnResultSubmit.setOnClickListener(new MenuClickListener(this));

		View btnResultRanking = resultsDialog.findViewById(R.id.results_ranking);
		btnResultRanking.setOnClickListener(new MenuClickListener(this));

		// ensure that the results dialog cannot be cancelled in any way
		resultsDialog.setCancelable(false);

		// start the game, then clear the frame groups that the sprites
		// have already copied their frames from
		gameView.startGame();
		GameView.clearFrameGroups();
		
		// initialize the ad controls
		gsSdk = GSSDK.initialize(this, "YOUR_GREYSTRIPE_APP_ID");
		
		// the banners are hidden once the banner timer has been held this long
		bannerTimer.setHoldThreshold(15000);
		
		// set up the initial state of the ads
		gsBanner = (BannerView)findViewById(R.id.gsBanner);
		// Only the Greystripe banner keeps its layout visibility. The AdMob and house banners
		// start hidden.
		gsBanner.addListener(new GreystripeBannerListener(this));
		adBanner = (AdView)findViewById(R.id.ad_banner);
		adBanner.setVisibility(View.GONE);
		adBanner.setAdListener(new AdMobBannerListener(this));
		View houseAd = findViewById(R.id.house_banner);
		houseAd.setVisibility(View.GONE);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The Activity calls this the first time an id is shown, and again after removeDialog.
		// currentDialogId is set before the switch so dismissAllDialogs can remove whichever
		// dialog was built.
		Dialog dialog = null;
		currentDialogId = id;
		switch(id)
		{
		case 1:
		{
			// progress dialog shown while a request is running
			LoadingProgressDialog progressDialog = new LoadingProgressDialog(this);
			dialog = progressDialog;
			TextView textView = (TextView) progressDialog.findViewById(R.id.text_message);
			textView.setText(getString(R.string.progress_dialog_message));
			break;
		}
		case 2:
		{
			// Dialogs 2 and 3 share the connection error message and differ only in their Retry
			// and Cancel listeners.
			MessageDialog reloadDialog = new MessageDialog(this);
			dialog = reloadDialog;
			reloadDialog.setMessage(R.string.error_connection);
			reloadDialog.setPositiveButton("Retry", new ReloadClickListener(this));
			reloadDialog.setNegativeButton("Cancel", new CloseDialogListener(this));
			break;
		}
		case 3:
		{
			MessageDialog retryDialog = new MessageDialog(this);
			dialog = retryDialog;
			retryDialog.setMessage(R.string.error_connection);
			retryDialog.setPositiveButton("Retry", new RetryConnectionClickListener(this));
			retryDialog.setNegativeButton("Cancel", new CancelConnectionClickListener(this));
			break;
		}
		case 4:
		{
			// onKeyDown opens this one for back on the title scene. Choosing No only dismisses it.
			MessageDialog quitDialog = new MessageDialog(this);
			dialog = quitDialog;
			quitDialog.setMessage(R.string.warning_exit);
			quitDialog.setPositiveButton("Yes", new QuitClickListener(this));
			quitDialog.setNegativeButton("No", new DismissDialogListener(this, quitDialog));
			break;
		}
		case 5:
		{
			// Same layout as dialog 4, but with the warning_exit_force message and force-quit
			// listeners.
			MessageDialog forceDialog = new MessageDialog(this);
			dialog = forceDialog;
			forceDialog.setMessage(R.string.warning_exit_force);
			forceDialog.setPositiveButton("Yes", new ForceQuitClickListener(this));
			forceDialog.setNegativeButton("Cancel", new DismissForceQuitListener(this, forceDialog));
			break;
		}
		case 6:
		{
			BackDismissDialog onlineDialog = new BackDismissDialog(this, R.style.CustomDialog, R.layout.online_scores); 
			dialog = onlineDialog;
			
			// Both buttons get the dialog instance so they can act on it.
			onlineDialog.findViewById(R.id.btn_cancel_scores).setOnClickListener(new DismissOnlineScoresDialogClickListener(this, onlineDialog));
			onlineDialog.findViewById(R.id.btn_request_scores).setOnClickListener(new GameModeSelectListener(this, onlineDialog));
			break;	
		}
		case 7:
		{
			BackDismissDialog settingsDialog = new BackDismissDialog(this, R.style.CustomDialog, R.layout.game_options); 
			
			// Every control starts from the current GameView state. Because the dialog is rebuilt
			// after each removeDialog, it does not show stale values after a pause.
			CheckBox checkVib = (CheckBox) settingsDialog.findViewById(R.id.chk_vibration);
			if(checkVib != null)
			{
				checkVib.setOnClickListener(new MenuClickListener(this));
				checkVib.setChecked(GameView.isVibrationEnabled());
			}
			
			// enable or disable the sound
			CheckBox checkSound = (CheckBox) settingsDialog.findViewById(R.id.chk_sound);
			if(checkSound != null)
			{
				checkSound.setOnClickListener(new MenuClickListener(this));
				checkSound.setChecked(GameView.isSoundEnabled());
			}
			
			// enable or disable the tilt sensor
			CheckBox checkSensor = (CheckBox) settingsDialog.findViewById(R.id.chk_sensor);
			if(checkSensor != null)
			{
				checkSensor.setOnClickListener(new MenuClickListener(this));
				checkSensor.setChecked(GameView.isShakeActive());
			}
			
			// set the sensitivity level of the sensor
			SeekBar accelBar = (SeekBar) settingsDialog.findViewById(R.id.sensor_bar);
			if(accelBar != null)
			{
				// This is the same value that onCreate reads from ACCEL_SENSITIVITY, default 5.
				accelBar.setProgress(GameView.getShakeSensitivity());
				accelBar.setOnSeekBarChangeListener(new SensitivitySeekBarListener(this));
			}

			settingsDialog.findViewById(R.id.btn_data_sync).setOnClickListener(new DismissAndRunClickListener(this, settingsDialog));

			// sets the back button to dismiss the view
			settingsDialog.findViewById(R.id.btn_exit_settings).setOnClickListener(new DismissDialogClickListener(this, settingsDialog));
			dialog = settingsDialog;
			break;
		}
		case 8:
		{
			BackDismissDialog gfxDialog = new BackDismissDialog(this, R.style.CustomDialog, R.layout.gfx_options);
			gfxDialog.findViewById(R.id.btn_exit_gfx).setOnClickListener(new DismissGfxDialogClickListener(this, gfxDialog));

			CheckBox checkBackground = (CheckBox) gfxDialog.findViewById(R.id.chk_background);
			if(checkBackground != null)
			{
				checkBackground.setOnClickListener(new MenuClickListener(this));
				checkBackground.setChecked(GameView.isBackgroundHidden());
			}

			CheckBox checkParticles = (CheckBox) gfxDialog.findViewById(R.id.chk_particles);
			if(checkParticles != null)
			{
				checkParticles.setOnClickListener(new MenuClickListener(this));
				// The box is inverted: it is checked when particles are globally disabled.
				checkParticles.setChecked(!ParticleSystem.isGloballyEnabled());
			}

			// the low resolution option is only offered on screens larger than 320x480
			CheckBox checkForceLow = (CheckBox) gfxDialog.findViewById(R.id.chk_force_low);
			if(checkForceLow != null)
			{
				// On a 320x480 screen the full list already picks index 0, so forcing would change
				// nothing. On 480x800 forcing drops the render size from 480x800 to 320x480.
				if(screenWidth <= 320 && screenHeight <= 480)
				{
					checkForceLow.setEnabled(false);
				}
				else
				{
					checkForceLow.setOnClickListener(new MenuClickListener(this));
					checkForceLow.setChecked(forceLowRes);
				}
			}
			dialog = gfxDialog;
			break;
		}
		case 9:
		{
			// A plain AlertDialog that cannot be cancelled, so its one button is the only way out.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.error_corrupted)
				.setCancelable(false)
				.setPositiveButton("Exit Game", new FinishOnClickListener(this));
			dialog = builder.create();
			break;
		}
		case 10:
		{
			BackDismissDialog aboutDialog = new BackDismissDialog(this, R.style.AlertDialog, R.layout.about_dialog); 
			dialog = aboutDialog;
			aboutDialog.setCanceledOnTouchOutside(true);
			break;
		}
		case 11:
		{
			BackDismissDialog adFailDialog = new BackDismissDialog(this, R.style.AlertDialog, R.layout.ad_fail_dilaog); 
			// Cancellable, but every dismissal, whether by the button or by back, goes through
			// FinishOnDismissListener.
			adFailDialog.setCancelable(true);
			Button exitButton = (Button)adFailDialog.findViewById(R.id.btn_exit_game);
			exitButton.setOnClickListener(new DismissAdFailDialogClickListener(this, adFailDialog));
			adFailDialog.setOnDismissListener(new FinishOnDismissListener(this));
			dialog = adFailDialog;
			break;
		}
		case 13:
		{
			BackDismissDialog dataDialog = new BackDismissDialog(this, R.style.AlertDialog, R.layout.data_dialog); 
			dialog = dataDialog;
			dataDialog.setCanceledOnTouchOutside(true);

			// Upload and restore both go to MenuClickListener.
			dataDialog.findViewById(R.id.btn_data_upload).setOnClickListener(new MenuClickListener(this));
			dataDialog.findViewById(R.id.btn_data_restore).setOnClickListener(new MenuClickListener(this));			
			break;
		}
		// Ids 17 to 20 map to tutorial modes 0, 1, 3 and 4.
		case 17:
			dialog = createTutorialDialog(0);
			break;
		case 18:
			dialog = createTutorialDialog(1);
			break;
		case 19:
			dialog = createTutorialDialog(3);
			break;
		case 20:
			dialog = createTutorialDialog(4);
			break;
		default:
			// unknown dialog id
			currentDialogId = -1;
			break;
		}
		
		return dialog;
	}
	
	@Override
	protected void onDestroy()
	{
		if(GameFacade.debug)
		{
			Log.d(logTag, "CALL onDestroy**");
		}
		// The word banks are reset and the GameFacade listener is detached before the game is
		// finished and the ad is destroyed, then the base class runs last.
		GameFacade.resetWordBanks();
		GameFacade.addListener(null);
		gameView.finishGame();
		adBanner.destroy();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back shows the quit confirmation only on the title group. In every other scene back goes
		// to the game like other keys.
		if(keyCode == KeyEvent.KEYCODE_BACK && GameView.getCurrentScene() == 1)
		{
			// ask the player to confirm leaving the game
			openDialog(4);			
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_HOME)
		{
			// let the system handle the volume and home keys
			return super.onKeyDown(keyCode, event);
		}
		else
		{
			// forward the event to the event handler of the game
			gameView.handleKey(event);
		}

		// Returning true consumes back and every other forwarded key, so the Activity's default
		// back handling never runs.
		return true;
	}

	/** This is called everytime the game is paused because of a lost window event **/
	@Override
	protected void onPause() 
	{
		if(GameFacade.debug)
		{
			Log.d(logTag, "CALL onPause**");
		}
		
		// dismiss all of the existing dialogs
		dismissAllDialogs();
		
		// Dialogs are already dismissed when the game view pauses.
		gameView.onPause();
		// Records and achievements are saved only if a game was entered in this instance.
		if(inGame)
		{
			GameFacade.saveRecords();
			GameFacade.saveAchievements();
		}
		
		// save any applicable settings before we lose the Activity
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		// read the installed version code of the game
		int version = 1;
		try
		{
			// Same lookup as in onCreate. Storing the result is what makes versionChanged false on
			// the next launch.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
				"com.lorbetra.demo.ticktocktext", 
				PackageManager.GET_META_DATA
			);
			if(packageInfo != null)
			{
				version = packageInfo.versionCode; 
			}
		}
		catch(Exception e)
		{
			version = 1;
		}
		
		// Each key written here is the one that onCreate reads, with the values held at this
		// moment.
		editor.putInt("AD_FAILS", adFailCount);
		editor.putInt("VERSION_CODE", version);
		editor.putBoolean("CLASSIC_TUT", showClassicTutorial);
		editor.putBoolean("DYNAMITE_TUT", showDynamiteTutorial);
		editor.putBoolean("PUZZLE_TUT", showPuzzleTutorial);
		editor.putBoolean("BUBBLE_TUT", showBubbleTutorial);
		editor.putBoolean("FORCE_LOW_RES", forceLowRes);
		editor.putBoolean("FIRST_RUN", firstRun);
		// Each key here is read back by onCreate. DISABLE_BACKGROUND holds isBackgroundHidden() and feeds
		// setBackgroundHidden.
		editor.putBoolean("USE_AUDIO", GameView.isSoundEnabled());
		editor.putBoolean("USE_VIB", GameView.isVibrationEnabled());
		editor.putBoolean("USE_TILT", GameView.isShakeActive());
		editor.putBoolean("DISABLE_BACKGROUND", GameView.isBackgroundHidden());
		editor.putInt("ACCEL_SENSITIVITY", GameView.getShakeSensitivity());

		// checks to make sure the user is not currently playing any of the
		// gaming modes and then save data if necessary
		lastScene = GameView.getCurrentScene();
		// During a scene change the current scene may not be a stable mode, so -1 is stored. For
		// example, pausing an unfinished classic game in group 3 saves it and stores 3, while
		// pausing on the title group stores -1.
		if(!GameView.isSceneChanging())
		{
			if(lastScene == 3 && classicGameState.isFinished() == false)
			{
				classicGameState.save();
			}
			else if(lastScene == 4 && dynamiteGameState.isFinished() == false)
			{
				dynamiteGameState.save();
			}
			else if(lastScene == 5 && puzzleGameState.isFinished() == false)
			{
				puzzleGameState.save();
			}
			else if(lastScene == 7 && bubbleGameState.isFinished() == false)
			{
				// The bubble mode saves through saveGame rather than save.
				bubbleGameState.saveGame();
			}
			else
			{
				// no unfinished game mode to restore
				lastScene = -1;
			}
		}
		else
		{
			lastScene = -1;
		}
		editor.putInt("LAST_SCENE", lastScene);
		
		// commit writes synchronously, so the preferences are on disk before the base onPause
		// runs.
		editor.commit();
		super.onPause();
	}

	/** Reinitializes the Activity when it returns to the focus **/
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// queue the textures for the current resolution
		if(GameView.isLargeScreen())
		{
			// The blank drawable is queued first in both orientations. Outside a game, only the
			// logo, loading, title and background sheets go through queueInitTexture; the rest go
			// through queueBindTexture.
			GameView.queueInitTexture(R.drawable.blank);
			// Inside a game every large sheet is queued with queueInitTexture. Outside a game only
			// the first screens use it.
			if(inGame)
			{
				GameView.queueInitTexture(R.drawable.background_play);
				GameView.queueInitTexture(R.drawable.background_main);
				GameView.queueInitTexture(R.drawable.background_balloon);
				GameView.queueInitTexture(R.drawable.sheet_title);
				GameView.queueInitTexture(R.drawable.sheet_main_menu);
				GameView.queueInitTexture(R.drawable.sheet_clock);
				GameView.queueInitTexture(R.drawable.sheet_dynamite);
				GameView.queueInitTexture(R.drawable.sheet_tiles);
				GameView.queueInitTexture(R.drawable.sheet_bottom);
				GameView.queueInitTexture(R.drawable.sheet_score);
				GameView.queueInitTexture(R.drawable.sheet_leaderboard);
				GameView.queueInitTexture(R.drawable.sheet_puzzle);
				GameView.queueInitTexture(R.drawable.sheet_badge);
				GameView.queueInitTexture(R.drawable.sheet_bubble);
			}
			else
			{
				GameView.queueInitTexture(R.drawable.sheet_c_logo);
				GameView.queueInitTexture(R.drawable.sheet_title);
				GameView.queueInitTexture(R.drawable.sheet_loading);
				GameView.queueInitTexture(R.drawable.background_balloon);
				GameView.queueInitTexture(R.drawable.background_main);
				GameView.queueBindTexture(R.drawable.background_play);
				GameView.queueBindTexture(R.drawable.sheet_main_menu);
				GameView.queueBindTexture(R.drawable.sheet_clock);
				GameView.queueBindTexture(R.drawable.sheet_dynamite);
				GameView.queueBindTexture(R.drawable.sheet_tiles);
				GameView.queueBindTexture(R.drawable.sheet_bottom);
				GameView.queueBindTexture(R.drawable.sheet_score);
				GameView.queueBindTexture(R.drawable.sheet_leaderboard);
				GameView.queueBindTexture(R.drawable.sheet_puzzle);
				GameView.queueBindTexture(R.drawable.sheet_badge);
				GameView.queueBindTexture(R.drawable.sheet_bubble);
			}
		}
		else
		{
			// The small-screen sets add the tiles2 and leaderboard2 sheets, which have no large
			// versions here.
			GameView.queueInitTexture(R.drawable.blank);
			if(inGame)
			{
				GameView.queueInitTexture(R.drawable.background_main_sm);
				GameView.queueInitTexture(R.drawable.background_balloon_sm);
				GameView.queueInitTexture(R.drawable.sheet_title_sm);
				GameView.queueInitTexture(R.drawable.sheet_main_menu_sm);
				GameView.queueInitTexture(R.drawable.background_play_sm);
				GameView.queueInitTexture(R.drawable.sheet_clock_sm);
				GameView.queueInitTexture(R.drawable.sheet_dynamite_sm);
				GameView.queueInitTexture(R.drawable.sheet_tiles_sm);
				GameView.queueInitTexture(R.drawable.sheet_bottom_sm);
				GameView.queueInitTexture(R.drawable.sheet_tiles2_sm);
				GameView.queueInitTexture(R.drawable.sheet_score_sm);
				GameView.queueInitTexture(R.drawable.sheet_puzzle_sm);
				GameView.queueInitTexture(R.drawable.sheet_leaderboard_sm);
				GameView.queueInitTexture(R.drawable.sheet_leaderboard2_sm);
				GameView.queueInitTexture(R.drawable.sheet_badge_sm);
				GameView.queueInitTexture(R.drawable.sheet_bubble_sm);
			}
			else
			{
				GameView.queueInitTexture(R.drawable.sheet_c_logo_sm);
				GameView.queueInitTexture(R.drawable.sheet_loading_sm);
				GameView.queueInitTexture(R.drawable.background_main_sm);
				GameView.queueInitTexture(R.drawable.background_balloon_sm);
				GameView.queueInitTexture(R.drawable.sheet_title_sm);
				GameView.queueBindTexture(R.drawable.sheet_main_menu_sm);
				GameView.queueBindTexture(R.drawable.background_play_sm);
				GameView.queueBindTexture(R.drawable.sheet_clock_sm);
				GameView.queueBindTexture(R.drawable.sheet_dynamite_sm);
				GameView.queueBindTexture(R.drawable.sheet_tiles_sm);
				GameView.queueBindTexture(R.drawable.sheet_bottom_sm);
				GameView.queueBindTexture(R.drawable.sheet_tiles2_sm);
				GameView.queueBindTexture(R.drawable.sheet_score_sm);
				GameView.queueBindTexture(R.drawable.sheet_puzzle_sm);
				GameView.queueBindTexture(R.drawable.sheet_leaderboard_sm);
				GameView.queueBindTexture(R.drawable.sheet_leaderboard2_sm);
				GameView.queueBindTexture(R.drawable.sheet_badge_sm);
				GameView.queueBindTexture(R.drawable.sheet_bubble_sm);
			}
		}
		
		// A fresh or never-played instance clears the previous word banks and sounds, then reloads
		// everything through group 0.
		if(!inGame)
		{
			// clear the retained lists of words from previous games
			GameFacade.resetWordBanks();

			// release the sounds and music that were loaded before
			GameView.releaseSound();
			GameView.releaseMusic();
			
			// The loading scene is reset before anything is queued, and the queue is refilled on
			// each such resume.
			loadingScene.reset();

			// queue the sound clips, save files and word lists for the loading scene
			loadingScene.queueAsset(R.raw.clock_tick, 1);
			loadingScene.queueAsset(R.raw.correct_tone, 1);
			loadingScene.queueAsset(R.raw.incorrect_tone, 1);
			loadingScene.queueAsset(R.raw.tile_click, 1);
			loadingScene.queueAsset(R.raw.tile_swap, 1);
			loadingScene.queueAsset(R.raw.letter_crank, 1);
			loadingScene.queueAsset(R.raw.bonus_chime, 1);
			loadingScene.queueAsset(R.raw.award_chime, 1);
			loadingScene.queueAsset(R.raw.button_press, 1);
			loadingScene.queueAsset(R.raw.dynamite_grinding, 1);
			loadingScene.queueAsset(R.raw.bubble_enter, 1);
			loadingScene.queueAsset(R.raw.bubble_select, 1);
			// The sound clips use type 1, the records save path 2 and the achievements save path
			// 3. Word lists go through queueWordBank with 3 to 6, matching the digit in each
			// resource name.
			loadingScene.queueAsset(R.string.savepath_records, 2);
			loadingScene.queueAsset(R.string.savepath_achievements, 3);
			loadingScene.queueWordBank(R.raw.list3, 3);
			loadingScene.queueWordBank(R.raw.list4, 4);
			loadingScene.queueWordBank(R.raw.list5, 5);
			loadingScene.queueWordBank(R.raw.list6, 6);

			// change the scene to be the loading scene
			gameView.changeScene(0, false);
		}
		else if(GameView.isSceneChanging())
		{
			// Inside a game while a scene change runs, resume goes to scene 1. Otherwise the current
			// mode is resumed in place.
			gameView.changeScene(1, false);
		}
		else if(GameView.getCurrentScene() == 3)
		{
			// Classic and dynamite call pause, puzzle calls stop and bubble calls deactivate. The
			// title, stats and loading scenes get no call.
			classicGameState.pause();
		}
		else if(GameView.getCurrentScene() == 4)
		{
			dynamiteGameState.pause();
		}
		else if(GameView.getCurrentScene() == 5)
		{
			puzzleGameState.stop();
		}
		else if(GameView.getCurrentScene() == 7)
		{
			bubbleGameState.deactivate();
		}
		
		// Runs last, after the textures are queued and the scene is chosen.
		gameView.onResume();
	}

	/** Allows the activity to redirect the touch event to the OpenGL surface view **/
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The touch is forwarded first, and any legacy-device sleep happens afterwards.
		gameView.handleTouch(event);

		if(legacyDevice)
		{
			try
			{
				// give the main thread a bit of time to run straight
				Thread.sleep(20);
			}
			catch(Exception ignored)
			{

			}
		}

		// Every touch is reported as handled, whatever the game view did with it.
		return true;
	}
}
