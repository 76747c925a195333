/*
 * Shows one list row inside a framed background in one of three layouts: a ranking entry with
 * place, name, value and percentage (layout 0), an achievement with icon and lock badge (layout
 * 1), or a best-score record with title, subtitle and value (layout 2). setRanking, setAchievement
 * and setRecord choose the content, activate only the child sprites that layout uses and store
 * layoutMode, but they move nothing. Each position setter calls layoutElements, so a row must be
 * positioned after its content is set for the new layout to take effect. A null argument to any
 * content setter hides every child.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.AnimatedSprite;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.SpriteBase;
import com.android.nic.gameframework.base.TextureSprite;
import com.scoreloop.client.android.core.c.aa;

import javax.microedition.khronos.opengles.GL10;

public final class EntryRow extends SpriteBase {
	/**
	 * Names longer than this many characters are cut by setRanking; a 16-letter name keeps only
	 * its first 14.
	 */
	private static int MAX_NAME_LENGTH = 14;
	private KeyPositionMapper valueLabel;
	private KeyPositionMapper prefixLabel;
	private KeyPositionMapper titleLabel;
	private KeyPositionMapper subtitleLabel;
	private AnimatedSprite icon;
	private TextureSprite badge;
	private TextureSprite frame;

	/**
	 * 0 for a ranking, 1 for an achievement, 2 for a record; set by the last content setter and
	 * read only by layoutElements.
	 */
	private int layoutMode;

	public EntryRow(int width, int height) {
		valueLabel = new KeyPositionMapper();
		GameView.applyFrame(valueLabel, 121);
		valueLabel.setCropped(true);
		valueLabel.setAlignCenter();

		prefixLabel = new KeyPositionMapper((byte) 0);
		GameView.applyFrame(prefixLabel, 121);
		prefixLabel.setCropped(true);
		prefixLabel.setSpacing(2);

		titleLabel = new KeyPositionMapper((byte) 0);
		GameView.applyFrame(titleLabel, 121);
		titleLabel.setCropped(true);

		subtitleLabel = new KeyPositionMapper((byte) 0);
		GameView.applyFrame(subtitleLabel, 122);
		subtitleLabel.setCropped(true);

		icon = new AnimatedSprite();
		GameView.applyFrame(icon, 114);
		icon.setCropped(true);

		badge = new TextureSprite();
		GameView.applyFrame(badge, 115);
		badge.setCropped(true);

		frame = new TextureSprite();
		frame.setCropped(true);
		GameView.applyFrame(frame, 85);

		setWidth(width);
		setHeight(height);

		// Small screens shrink the title and subtitle text (zoom 0.8 and 0.7) and tighten their
		// spacing.
		if (!GameView.isLargeScreen()) {
			titleLabel.setFlags(false, true);
			titleLabel.setSpacing(2);
			titleLabel.setZoom(0.8f);
			subtitleLabel.setFlags(false, true);
			subtitleLabel.setSpacing(2);
			subtitleLabel.setZoom(0.7f);
		}
	}

	/**
	 * Centres the frame on the row first, then places each child from the frame or from a child
	 * placed before it, so the order of these steps matters.
	 */
	private void layoutElements() {
		frame.setCenter(x + halfWidth, y + halfHeight);
		if (layoutMode == 0) {
			prefixLabel.setX(frame.getX() + 5);
			prefixLabel.setY(frame.getY() + 10);
			// The title follows the prefix's text width; a prefix at x 105 with 30 px of text puts
			// the title at x 145, centred vertically on the prefix.
			titleLabel.setX(prefixLabel.getX() + prefixLabel.getTextWidth() + 10);
			titleLabel.setCenterY(prefixLabel.getY() + prefixLabel.getHeight() / 2);
			// The value is anchored 10 px in from the frame's right and bottom edges; the subtitle
			// sits 10 px in from the bottom-left corner.
			valueLabel.setX(frame.getX() + frame.getWidth() - 10);
			valueLabel.setY(frame.getY() + frame.getHeight() - valueLabel.getHeight() - 10);
			subtitleLabel.setX(frame.getX() + 10);
			subtitleLabel.setY(frame.getY() + frame.getHeight() - subtitleLabel.getHeight() - 10);
		} else if (layoutMode == 1) {
			// The icon is centred vertically in the row and the title starts just right of it;
			// large screens use wider gaps (10 and 5 px) than small ones (6 and 2 px).
			icon.setCenterY(y + halfHeight);
			if (GameView.isLargeScreen()) {
				icon.setX(frame.getX() + 10);
				titleLabel.setX(icon.getX() + icon.getWidth() + 5);
				titleLabel.setCenterY(y + halfHeight);
				subtitleLabel.setX(titleLabel.getX());
				subtitleLabel.setY(titleLabel.getY() + titleLabel.getHeight() + 5);
			} else {
				icon.setX(frame.getX() + 6);
				titleLabel.setX(icon.getX() + icon.getWidth() + 2);
				titleLabel.setCenterY(y + halfHeight);
				subtitleLabel.setX(titleLabel.getX());
				// On small screens the subtitle starts 6 px above the title's bottom edge, so the
				// two lines overlap slightly.
				subtitleLabel.setY(titleLabel.getY() + titleLabel.getHeight() - 6);
			}
			// The lock badge is placed on the icon's top-left corner.
			badge.setPosition(icon.getX(), icon.getY());
		} else {
			// Record layout: title and subtitle stacked at the top-left, value 10 px in from the
			// right edge and centred vertically.
			titleLabel.setX(frame.getX() + 5);
			titleLabel.setY(frame.getY() + 10);
			subtitleLabel.setX(titleLabel.getX());
			subtitleLabel.setY(titleLabel.getY() + titleLabel.getHeight() + 5);
			valueLabel.setX(frame.getX() + frame.getWidth() - 10);
			valueLabel.setCenterY(y + halfHeight);
		}
	}

	@Override
	public final void update() {
	}

	@Override
	public final void setCenterX(float x) {
		super.setCenterX(x);
		layoutElements();
	}

	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		layoutElements();
	}

	/**
	 * Fills the row from a best-score tracker and selects layout 2; a title or subtitle id of -1
	 * hides that line.
	 */
	public final void setRecord(BestTracker tracker) {
		if (tracker != null) {
			if (tracker.titleId == -1) {
				titleLabel.deactivate();
			} else {
				titleLabel.activate();
				titleLabel.setText(GameView.context.getString(tracker.titleId));
			}

			if (tracker.subtitleId == -1) {
				subtitleLabel.deactivate();
			} else {
				subtitleLabel.activate();
				subtitleLabel.setText(GameView.context.getString(tracker.subtitleId));
			}

			valueLabel.activate();
			// Modes 2 and 3 (the puzzles) are shown as a time; any other value as a plain number.
			if (tracker.mode == 2 || tracker.mode == 3) {
				valueLabel.setTime(tracker.getBest());
			} else {
				valueLabel.setNumber(tracker.getBest());
			}

			prefixLabel.deactivate();
			icon.deactivate();
			badge.deactivate();
		} else {
			valueLabel.deactivate();
			prefixLabel.deactivate();
			titleLabel.deactivate();
			subtitleLabel.deactivate();
			icon.deactivate();
			badge.deactivate();
		}
		layoutMode = 2;
	}

	public final void setAchievement(Achievement achievement) {
		if (achievement != null) {
			subtitleLabel.activate();
			titleLabel.activate();
			icon.activate();
			// The subtitle was activated above and is hidden again when there is no rank text
			// (rankId -1).
			if (achievement.rankId != -1) {
				subtitleLabel.setText(GameView.context.getString(achievement.rankId));
			} else {
				subtitleLabel.deactivate();
			}

			// The achievement's index is stored in groupId, a field the row inherits.
			groupId = achievement.index;
			titleLabel.setText(GameView.context.getString(achievement.titleId));
			// The icon frame is picked by the achievement's column and row.
			icon.setFrame(achievement.iconColumn, achievement.iconRow);
			// The badge is visible only while the achievement is locked.
			badge.setVisible(!achievement.isUnlocked());
			valueLabel.deactivate();
			prefixLabel.deactivate();
		} else {
			valueLabel.deactivate();
			prefixLabel.deactivate();
			titleLabel.deactivate();
			subtitleLabel.deactivate();
			icon.deactivate();
			badge.deactivate();
		}
		layoutMode = 1;
	}

	public final void setRanking(aa ranking) {
		if (ranking != null) {
			valueLabel.activate();
			prefixLabel.activate();
			titleLabel.activate();
			subtitleLabel.activate();

			// A ranking whose g() value is 2 or 3 shows e() as a time; any other shows i() as a
			// plain number.
			if (ranking.g().intValue() == 2 || ranking.g().intValue() == 3) {
				valueLabel.setTime(ranking.e().intValue());
			} else {
				valueLabel.setNumber(ranking.i().intValue());
			}

			// The prefix becomes h() followed by a colon, and the subtitle reads as a percentage
			// bound, so an f() of 5 gives "<5%".
			prefixLabel.setText(ranking.h() + ":");
			subtitleLabel.setText("<" + ranking.f().intValue() + "%");
			// Surrounding whitespace is trimmed before the length check, so leading or trailing
			// spaces never count toward the 14-character limit.
			String name = ranking.j().g().trim();
			if (name.length() > MAX_NAME_LENGTH) {
				titleLabel.setText(name.substring(0, MAX_NAME_LENGTH));
			} else {
				titleLabel.setText(name);
			}
			icon.deactivate();
			badge.deactivate();
		} else {
			valueLabel.deactivate();
			prefixLabel.deactivate();
			titleLabel.deactivate();
			subtitleLabel.deactivate();
			icon.deactivate();
			badge.deactivate();
		}
		layoutMode = 0;
	}

	@Override
	public final void draw(GL10 gl) {
		// The frame is drawn first so it lies beneath the text, and the badge last so it covers
		// the icon.
		frame.draw(gl);
		prefixLabel.draw(gl);
		valueLabel.draw(gl);
		titleLabel.draw(gl);
		subtitleLabel.draw(gl);
		icon.draw(gl);
		badge.draw(gl);
	}

	@Override
	public final void updateFrame() {
		frame.updateFrame();
		valueLabel.updateFrame();
		prefixLabel.updateFrame();
		titleLabel.updateFrame();
		icon.updateFrame();
		badge.updateFrame();
		subtitleLabel.updateFrame();
	}

	@Override
	public final void setCenterY(float y) {
		super.setCenterY(y);
		layoutElements();
	}

	@Override
	public final void setCenter(float x, float y) {
		super.setCenter(x, y);
		layoutElements();
	}

	/**
	 * Hides every child but keeps layoutMode and all text; only a later content setter makes
	 * children visible again.
	 */
	public final void clearAll() {
		valueLabel.deactivate();
		prefixLabel.deactivate();
		titleLabel.deactivate();
		subtitleLabel.deactivate();
		icon.deactivate();
		badge.deactivate();
	}

	@Override
	public final void setX(float x) {
		super.setX(x);
		layoutElements();
	}

	@Override
	public final void setY(float y) {
		super.setY(y);
		layoutElements();
	}
}
