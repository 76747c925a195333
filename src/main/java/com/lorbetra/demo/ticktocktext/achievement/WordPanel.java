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
 * Panel showing the local and online score lists.
 */
public final class WordPanel extends GameLogic {

	private TextureSprite titleLabel;

	// word panel buttons
	ModeToggle optionA;
	ModeToggle optionB;
	ModeToggle optionC;

	ScoreListView wordLabel;
	ButtonActor helpButton;
	ButtonActor deleteButton;

	ButtonActor submitButton;

	private SpinnerGroup subPanel;

	boolean needsRefresh;
	boolean active;


	/**
	 * The list view takes the touch listener directly, besides the handler.
	 */
	public final void setListener(TouchListener listener) {
		handler.setListener(listener);
		wordLabel.addListener(listener);
	}

	public WordPanel() {
		titleLabel = new TextureSprite();
		GameView.drawSpriteAt(titleLabel, 83);

		optionA = new ModeToggle();
		optionA.groupId = 0;
		GameView.drawActor(optionA, 82);
		optionA.addListener(new ActionListener(this));

		optionB = new ModeToggle();
		optionB.groupId = 1;
		GameView.drawActor(optionB, 81);
		optionB.addListener(new ActionListener(this));

		optionC = new ModeToggle();
		optionC.groupId = 2;
		GameView.drawActor(optionC, 80);
		optionC.addListener(new ActionListener(this));

		submitButton = new ButtonActor(3);
		submitButton.enableVibration();
		GameView.drawActor(submitButton, 84);
		submitButton.addListener(new ActionListener(this));

		deleteButton = new ButtonActor(4);
		deleteButton.enableVibration();
		GameView.drawActor(deleteButton, 91);
		deleteButton.addListener(new ActionListener(this));

		helpButton = new ButtonActor(5);
		helpButton.enableVibration();
		GameView.drawActor(helpButton, 90);
		helpButton.addListener(new ActionListener(this));

		subPanel = new SpinnerGroup(5, false);
		needsRefresh = false;
		active = false;

		// Landscape shows 5 rows, portrait 4. Screens up to 800 pixels high use smaller top gaps.
		if (GameView.isLandscape()) {
			wordLabel = new ScoreListView(5);

			if (GameView.screenHeight <= 800) {
				titleLabel.setY(15);
				wordLabel.setPosition((GameView.screenWidth - wordLabel.getWidth()) / 2
						- 4,
						(titleLabel.getY() + titleLabel.getHeight()
								+ optionA.getHeight() + 15));
			} else {
				titleLabel.setY(40);
				wordLabel.setPosition((GameView.screenWidth - wordLabel.getWidth()) / 2
						- 4,
						(titleLabel.getY() + titleLabel.getHeight()
								+ optionA.getHeight() + 30));
			}

			// The tabs sit directly above the list, each overlapping the previous one by 8 pixels
			// (6 in portrait).
			optionA.setPosition(wordLabel.getX(), wordLabel.getY()
					- optionA.getHeight());
			optionB.setPosition(optionA.getX() + optionA.getWidth() - 8,
					optionA.getY());
			optionC.setPosition(optionB.getX() + optionB.getWidth() - 8,
					optionA.getY());
		} else {
			titleLabel.setY(15);
			wordLabel = new ScoreListView(4);
			wordLabel.setPosition(
					(GameView.screenWidth - wordLabel.getWidth()) / 2 - 4,
					(titleLabel.getY() + titleLabel.getHeight()
							+ optionA.getHeight() + 10));

			optionA.setPosition(wordLabel.getX(), wordLabel.getY()
					- optionA.getHeight());
			optionB.setPosition(optionA.getX() + optionA.getWidth() - 6,
					optionA.getY());
			optionC.setPosition(optionB.getX() + optionB.getWidth() - 6,
					optionA.getY());
		}

		titleLabel.setCenterX(GameView.screenWidth / 2);
		// The bottom row shares one y, with a 10-pixel margin from the screen edges.
		submitButton.setPosition((float) (GameView.screenWidth / 2 - submitButton.getWidth() / 2),
				(float) (GameView.screenHeight - submitButton.getHeight() - 10));
		deleteButton.setPosition(GameView.screenWidth - deleteButton.getWidth() - 10,
				submitButton.getY());
		helpButton.setPosition(10, submitButton.getY());
	}

	@Override
	public final void onTick(int tick) {
		subPanel.onTick(tick);
		titleLabel.onTick(tick);
		wordLabel.onTick(tick);
		optionA.onTick(tick);
		optionB.onTick(tick);
		optionC.onTick(tick);
		submitButton.onTick(tick);
		deleteButton.onTick(tick);
		helpButton.onTick(tick);
	}

	@Override
	public final void onMessage(InputHandler processor, int message) {
		processor.attachScene(wordLabel, message);
		processor.attachScene(optionA, message);
		processor.attachScene(optionB, message);
        processor.attachScene(optionC, message);
		processor.attachScene(submitButton, message);
        processor.attachScene(deleteButton, message);
        processor.attachScene(helpButton, message);
	}

	@Override
	public final void onUpdate() {
		if (isActive()) {
			GameActivity.bannerTimer.update();

			if (GameActivity.bannerTimer.isFired()) {
				handler.dispatch(22);
				GameActivity.bannerTimer.cancel();
			}

			wordLabel.update();

			subPanel.update();

			// One-shot: activate3() sets active, and this block applies the online list once, then
			// clears both flags.
			if (active) {
				submitButton.activate();

				// Each button is enabled only while its ScoreloopManager state is ready.
				if (ScoreloopManager.hasPreviousScores()) {
					helpButton.activate();
				} else {
					helpButton.deactivate();
				}

				if (ScoreloopManager.hasNextScores()) {
					deleteButton.activate();
				} else {
					deleteButton.deactivate();
				}

				// Online view: optionB selected first, A and C second, the reverse of resetView().
				optionA.selectSecond();
				optionB.selectFirst();
				optionC.selectSecond();

				wordLabel.setOnlineScores(ScoreloopManager.getScoreList());

				active = false;
				needsRefresh = false;
			}
		}
	}

	/**
	 * Back to the local list. The buttons stay disabled until activate3() runs and the next update
	 * applies it.
	 */
	public final void resetView() {
		this.needsRefresh = true;
		this.active = false;

		submitButton.deactivate();
		helpButton.deactivate();
		deleteButton.deactivate();

		optionC.selectSecond();
		optionB.selectSecond();

		optionA.selectFirst();
		subPanel.spread();

		// update to the latest records
		wordLabel.setLocalScores(GameFacade.getRecords());
    }

	public final void activate3() {
        active = true;
	}
}
