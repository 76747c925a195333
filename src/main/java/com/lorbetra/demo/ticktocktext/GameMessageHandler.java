package com.lorbetra.demo.ticktocktext;

import android.util.Log;

import com.android.nic.gameframework.base.ParticleSystem;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.TouchEvent;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.achievement.GameFacade;
import com.lorbetra.demo.ticktocktext.achievement.Achievement;

/**
 * This class handles accepting events and making changes to the game state.
 */
public final class GameMessageHandler implements TouchListener
{
    final GameActivity activity;



    public GameMessageHandler(GameActivity activity)
    {
        this.activity = activity;
    }



    @Override
    public final void onTouch(final TouchEvent touch)
    {
        /*
         * switch on the type of message that was received on this event.
         * each could be any number of arbitrary events and embedded data.
         */
        switch(touch.getAction())
        {
            /*
             * Update the scene to whatever is specified in the message, make sure we use the horizontal transition.
             */
            case 12:
                // The data must be an Integer scene id; any other type throws ClassCastException,
                // which is not caught here.
                activity.gameView.changeScene((Integer)touch.getData(), true);
                break;
            /*
             * Display an achievement notification.
             */
            case 13:
                // Like most cases below, this acts only while GameView.isSceneChanging() returns
                // false; otherwise the message is dropped.
                if (!GameView.isSceneChanging())
                {
                    try
                    {
                        AchievementToast toast = new AchievementToast();
                        // The data must be an Achievement whose titleId and rankId are string resource ids. A
                        // wrong type or an unknown id falls into the catch, which only logs.
                        Achievement achievement = (Achievement)touch.getData();
                        toast.setContent(activity.getString(achievement.titleId), activity.getString(achievement.rankId));
                        // The chime plays after setContent succeeds, so a failed toast stays
                        // silent.
                        GameView.playSound(R.raw.award_chime);
                        activity.runOnUiThread(toast);
                    }
                    catch (Exception e)
                    {
                        Log.e("Achievement", "Error creating toast.");
                    }
                }
                break;
            case 14:
                if (!GameView.isSceneChanging())
                    activity.openDialog(6);
                break;
            case 15:
                // Cases 15 and 16 differ only in which activity method the posted runnable calls
                // on the UI thread.
                if (!GameView.isSceneChanging())
                    activity.runOnUiThread(new NextScoresRunnable(GameMessageHandler.this));
                break;
            case 16:
                if (!GameView.isSceneChanging())
                    activity.runOnUiThread(new PreviousScoresRunnable(GameMessageHandler.this));
                break;
            /*
             * Put the text for the given entity into the dialog and show it.
             */
            case 19:
                if (!GameView.isSceneChanging())
                {
                    // The data must be an Integer. achievementDialog gets its text before openDialog(28)
                    // is called.
                    activity.achievementDialog.showMessage(GameFacade.getAchievement((Integer)touch.getData()));
                    activity.openDialog(28);
                }
                break;
            /*
             * Display the results dialog.
             */
            case 20:
                if (!GameView.isSceneChanging())
                {
                    // On the UI thread, runOnUiThread runs the task at once. From any other
                    // thread, openDialog(27) may run before the texts are filled.
                    activity.runOnUiThread(new ResultsUpdateTask(GameMessageHandler.this));
                    activity.openDialog(27);
                }
                break;
            case 21:
                // Cases 21 and 22 are not gated by isSceneChanging. The word checked is
                // activity.wordToCheck, not the event data.
                if (GameFacade.checkWord(activity.wordToCheck))
                {
                    activity.runOnUiThread(new WordCheckYesTask(GameMessageHandler.this));
                }
                else
                {
                    activity.runOnUiThread(new WordCheckNoTask(GameMessageHandler.this));
                }
                break;
            case 22:
                GameActivity.hideBanners(activity);
                break;
            case 27:
                // Cases 27 and 28 toggle ParticleSystem whatever the scene state.
                ParticleSystem.setEnabled(true);
                break;
            case 28:
                ParticleSystem.setEnabled(false);
                break;
            /*
             * Reset the title scene and change to scene 1.
             */
            case 34:
                // The title scene is reset before the switch, so scene 1 opens in its initial
                // state.
                activity.titleScene.resetState();
                activity.gameView.changeScene(1, true);
                break;
            case 35:
                // Only scenes 3, 4, 5 and 7 have a game state to reactivate; in any other scene this
                // does nothing.
                if (GameView.getCurrentScene() == 3)
                    activity.classicGameState.setActive(true);
                else if (GameView.getCurrentScene() == 4)
                    activity.dynamiteGameState.setActive(true);
                else if (GameView.getCurrentScene() == 5)
                    activity.puzzleGameState.setActive(true);
                else if (GameView.getCurrentScene() == 7)
                    activity.bubbleGameState.setActive(true);
                break;
            /*
             * Run the classic game cleanup and finalization.
             */
            case 40:
                // The free-play flag is set before reset, as in cases 41 and 43; case 42 makes no
                // such call.
                activity.classicGameState.setEndless(activity.freePlay);
                activity.classicGameState.reset();

                /*
                 * put in the right scene
                 */
                if (GameView.getCurrentScene() == 3)
                {
                    // Already in scene 3, the game restarts in place. If the flag is true, dialog
                    // 17 is shown and the flag is cleared, so that happens once. refreshBanners
                    // runs either way. From any other scene, the view switches to scene 3 instead.
                    if (activity.showClassicTutorial)
                    {
                        activity.showClassicTutorial = false;
                        activity.openDialog(17);
                    }
                    GameActivity.refreshBanners(activity);
                }
                else
                {
                    activity.gameView.changeScene(3, true);
                }
                break;
            /*
             * Run the dynamite game cleanup and finalization.
             */
            case 41:
                activity.dynamiteGameState.setEndless(activity.freePlay);
                activity.dynamiteGameState.reset();
                
                // Same pattern as case 40, with scene 4 and tutorial dialog 18.
                if (GameView.getCurrentScene() == 4)
                {
                    if (activity.showDynamiteTutorial)
                    {
                        activity.showDynamiteTutorial = false;
                        activity.openDialog(18);
                    }
                    GameActivity.refreshBanners(activity);
                }
                else
                {
                    activity.gameView.changeScene(4, true);
                }
                break;
            /*
             * Run the puzzle game cleanup and finalization.
             */
            case 42:
                activity.puzzleGameState.newGame();
                
                // Same pattern as case 40, with scene 5 and tutorial dialog 19.
                if (GameView.getCurrentScene() == 5)
                {
                    if (activity.showPuzzleTutorial)
                    {
                        activity.showPuzzleTutorial = false;
                        activity.openDialog(19);
                    }
                    GameActivity.refreshBanners(activity);
                }
                else
                {
                    activity.gameView.changeScene(5, true);
                }
                break;
            /*
             * Run the popper game cleanup and finalization.
             */
            case 43:
                activity.bubbleGameState.setEndless(activity.freePlay);
                activity.bubbleGameState.reset();
            
                // Same pattern as case 40, with scene 7 and tutorial dialog 20.
                if (GameView.getCurrentScene() == 7)
                {
                    if (activity.showBubbleTutorial)
                    {
                        activity.showBubbleTutorial = false;
                        activity.openDialog(20);
                    }
                    GameActivity.refreshBanners(activity);
                }
                else
                {
                    activity.gameView.changeScene(7, true);

                }
                break;
            case 100:
                // Cases 100 to 105 each open one dialog, and only while isSceneChanging() is false.
                if (!GameView.isSceneChanging())
                    activity.openDialog(23);
                break;
            case 101:
                if (!GameView.isSceneChanging())
                    activity.openDialog(21);
                break;
            case 102:
                if (!GameView.isSceneChanging())
                    activity.openDialog(22);
                break;
            case 103:
                if (!GameView.isSceneChanging())
                    activity.openDialog(24);
                break;
            /*
             * Display the achievements scene.
             */
            case 104:
                if (!GameView.isSceneChanging())
                {
                    // The achievement scene is reset before changeScene makes scene 6 current.
                    activity.statsScene.resetView();
                    activity.gameView.changeScene(6, true);
                }
                break;
            case 105:
                if (!GameView.isSceneChanging())
                    activity.openDialog(26);
                break;
            default:
                break;
        }
    }
}
