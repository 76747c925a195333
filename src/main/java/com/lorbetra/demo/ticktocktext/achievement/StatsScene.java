/*
 * Builds a three-tab records screen. The constructor lays out every widget once from the screen
 * size, onTick advances them, onMessage hooks the touchable ones to input, and onUpdate does its
 * work only while the scene is active. resetView switches to the local list and disables the three
 * buttons. showOnlineScores only raises a flag; the next active onUpdate reads ScoreloopManager,
 * enables the paging buttons that have a page to go to, selects the online tab and loads the list.
 * While active, onUpdate also posts message 22 when the shared banner timer fires.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.ButtonActor;
import com.android.nic.gameframework.base.GameLogic;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.ModeToggle;
import com.android.nic.gameframework.base.TextureSprite;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.GameActivity;
import com.lorbetra.demo.ticktocktext.ScoreloopManager;

/**
 * Stats scene: local records, online scores and achievements, one tab each.
 */
public final class StatsScene extends GameLogic {

	private TextureSprite titleLabel;

	// tabs
	ModeToggle localTab;
	ModeToggle onlineTab;
	ModeToggle achievementsTab;

	/**
	 * Holds 5 rows on large screens and 4 otherwise; the tabs are positioned from its final place,
	 * so it must be placed before them.
	 */
	ScoreListView scoreList;
	ButtonActor previousPageButton;
	ButtonActor nextPageButton;

	ButtonActor requestScoresButton;

	private CloudBackground background;

	/**
	 * Set by resetView and cleared only when onUpdate applies the online scores.
	 */
	boolean needsRefresh;
	boolean showOnline;


	/**
	 * Call after construction, since scoreList exists only then; the tabs and buttons keep their
	 * own ActionListeners and do not get this one.
	 */
	public final void addListener(TouchListener listener) {
		handler.setListener(listener);
		scoreList.addListener(listener);
	}

	public StatsScene() {
		titleLabel = new TextureSprite();
		GameView.applyFrame(titleLabel, 83);

		// Group ids 0 to 2 tell the three tabs apart, while the buttons carry ids 3 to 5 through
		// their constructors.
		localTab = new ModeToggle();
		localTab.groupId = 0;
		GameView.applyFrame(localTab, 82);
		localTab.addListener(new ActionListener(this));

		onlineTab = new ModeToggle();
		onlineTab.groupId = 1;
		GameView.applyFrame(onlineTab, 81);
		onlineTab.addListener(new ActionListener(this));

		achievementsTab = new ModeToggle();
		achievementsTab.groupId = 2;
		GameView.applyFrame(achievementsTab, 80);
		achievementsTab.addListener(new ActionListener(this));

		// Each tab and button gets its own ActionListener bound to this scene.
		requestScoresButton = new ButtonActor(3);
		requestScoresButton.enableVibration();
		GameView.applyFrame(requestScoresButton, 84);
		requestScoresButton.addListener(new ActionListener(this));

		nextPageButton = new ButtonActor(4);
		nextPageButton.enableVibration();
		GameView.applyFrame(nextPageButton, 91);
		nextPageButton.addListener(new ActionListener(this));

		previousPageButton = new ButtonActor(5);
		previousPageButton.enableVibration();
		GameView.applyFrame(previousPageButton, 90);
		previousPageButton.addListener(new ActionListener(this));

		background = new CloudBackground(5, false);
		needsRefresh = false;
		showOnline = false;

		// Large screens show 5 rows, small ones 4. Screens up to 800 pixels high use smaller top gaps.
		if (GameView.isLargeScreen()) {
			scoreList = new ScoreListView(5);

			if (GameView.screenHeight <= 800) {
				titleLabel.setY(15);
				// The list is centred and then shifted 4 px left; for example, a 480 px screen and
				// a 400 px list give x = 40 - 4 = 36.
				scoreList.setPosition((GameView.screenWidth - scoreList.getWidth()) / 2
						- 4,
						(titleLabel.getY() + titleLabel.getHeight()
								+ localTab.getHeight() + 15));
			} else {
				titleLabel.setY(40);
				scoreList.setPosition((GameView.screenWidth - scoreList.getWidth()) / 2
						- 4,
						(titleLabel.getY() + titleLabel.getHeight()
								+ localTab.getHeight() + 30));
			}

			// The tabs sit directly above the list, each overlapping the previous one by 8 pixels
			// (6 on small screens).
			localTab.setPosition(scoreList.getX(), scoreList.getY()
					- localTab.getHeight());
			onlineTab.setPosition(localTab.getX() + localTab.getWidth() - 8,
					localTab.getY());
			achievementsTab.setPosition(onlineTab.getX() + onlineTab.getWidth() - 8,
					localTab.getY());
		} else {
			titleLabel.setY(15);
			scoreList = new ScoreListView(4);
			scoreList.setPosition(
					(GameView.screenWidth - scoreList.getWidth()) / 2 - 4,
					(titleLabel.getY() + titleLabel.getHeight()
							+ localTab.getHeight() + 10));

			localTab.setPosition(scoreList.getX(), scoreList.getY()
					- localTab.getHeight());
			onlineTab.setPosition(localTab.getX() + localTab.getWidth() - 6,
					localTab.getY());
			achievementsTab.setPosition(onlineTab.getX() + onlineTab.getWidth() - 6,
					localTab.getY());
		}

		// Only x changes here, so the y set above is kept.
		titleLabel.setCenterX(GameView.screenWidth / 2);
		// The paging buttons copy this button's y, so it must be placed first; they sit 10 px in
		// from each side.
		requestScoresButton.setPosition(GameView.screenWidth / 2 - requestScoresButton.getWidth() / 2,
				GameView.screenHeight - requestScoresButton.getHeight() - 10);
		nextPageButton.setPosition(GameView.screenWidth - nextPageButton.getWidth() - 10,
				requestScoresButton.getY());
		previousPageButton.setPosition(10, requestScoresButton.getY());
	}

	@Override
	public final void onTick(int tick) {
		background.onTick(tick);
		titleLabel.onTick(tick);
		scoreList.onTick(tick);
		localTab.onTick(tick);
		onlineTab.onTick(tick);
		achievementsTab.onTick(tick);
		requestScoresButton.onTick(tick);
		nextPageButton.onTick(tick);
		previousPageButton.onTick(tick);
	}

	@Override
	public final void onMessage(InputHandler input, int sceneId) {
		// The title and the background are not attached here, so they take no input.
		input.attachScene(scoreList, sceneId);
		input.attachScene(localTab, sceneId);
		input.attachScene(onlineTab, sceneId);
        input.attachScene(achievementsTab, sceneId);
		input.attachScene(requestScoresButton, sceneId);
        input.attachScene(nextPageButton, sceneId);
        input.attachScene(previousPageButton, sceneId);
	}

	@Override
	public final void onUpdate() {
		if (isActive()) {
			GameActivity.bannerTimer.update();

			// Cancelling after dispatch means message 22 goes out once per firing, not on every
			// later update.
			if (GameActivity.bannerTimer.isFired()) {
				handler.dispatch(22);
				GameActivity.bannerTimer.cancel();
			}

			scoreList.update();

			background.update();

			// One-shot: showOnlineScores() sets showOnline, and this block applies the online list
			// once, then clears both flags.
			if (showOnline) {
				requestScoresButton.activate();

				// Paging state is read at the moment the online list is applied.
				if (ScoreloopManager.hasPreviousScores()) {
					previousPageButton.activate();
				} else {
					previousPageButton.deactivate();
				}

				if (ScoreloopManager.hasNextScores()) {
					nextPageButton.activate();
				} else {
					nextPageButton.deactivate();
				}

				// Online view: onlineTab selected first, the other two tabs second, the reverse of
				// resetView().
				localTab.selectSecond();
				onlineTab.selectFirst();
				achievementsTab.selectSecond();

				scoreList.setOnlineScores(ScoreloopManager.getScoreList());

				// Clearing the flag makes this block run once for each showOnlineScores call.
				showOnline = false;
				needsRefresh = false;
			}
		}
	}

	/**
	 * Back to the local list. The buttons stay disabled until showOnlineScores() runs and the next
	 * update applies it.
	 */
	public final void resetView() {
		this.needsRefresh = true;
		this.showOnline = false;

		requestScoresButton.deactivate();
		previousPageButton.deactivate();
		nextPageButton.deactivate();

		achievementsTab.selectSecond();
		onlineTab.selectSecond();

		localTab.selectFirst();
		background.spread();

		// update to the latest records
		scoreList.setLocalScores(GameFacade.getRecords());
    }

	/**
	 * A resetView call before the next active update clears this flag again, so the online view is
	 * then never applied.
	 */
	public final void showOnlineScores() {
        showOnline = true;
	}
}
