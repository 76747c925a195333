/*
 * Draws an animated title logo: a main frame with five decorative sprites that spin while it is
 * active. Every position setter calls layoutSprites, which places the decorations in a chain, each
 * from the one before, with separate offsets for large and small screens. On each call, update
 * turns the top and pip sprites forward by 1 and the tail by 2, and turns the badge back by 1.5
 * and the tag by 2.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.TextureSprite;

import javax.microedition.khronos.opengles.GL10;

public final class TitleLogo extends TextureSprite {
	private TextureSprite badgeSprite;
	private TextureSprite topSprite;
	private TextureSprite pipSprite;
	private TextureSprite tagSprite;
	private TextureSprite tailSprite;

	public TitleLogo() {
		setCropped(true);
		setFlags(false, false, false);
		GameView.applyFrame(this, 24);
		topSprite = new TextureSprite();
		topSprite.setFlags(false, false, true);
		GameView.applyFrame(topSprite, 25);
		badgeSprite = new TextureSprite();
		badgeSprite.setFlags(false, false, true);
		GameView.applyFrame(badgeSprite, 26);
		pipSprite = new TextureSprite();
		pipSprite.setFlags(false, false, true);
		GameView.applyFrame(pipSprite, 27);
		tagSprite = new TextureSprite();
		tagSprite.setFlags(false, false, true);
		GameView.applyFrame(tagSprite, 28);
		tailSprite = new TextureSprite();
		tailSprite.setFlags(false, false, true);
		// The tail is given the same frame argument as the tag.
		GameView.applyFrame(tailSprite, 28);
	}

	/**
	 * Order matters: the badge is placed from the top sprite, the pip a third across and halfway
	 * down the badge, the tag from the pip and the tail from the tag, so changing one step shifts
	 * everything after it. On a large screen with x at 0, the top sits at x 60 and the badge at 60
	 * plus the top's width minus 30.
	 */
	private void layoutSprites() {
		if (GameView.isLargeScreen()) {
			topSprite.setPosition(x + 60f, y);
			badgeSprite.setPosition(topSprite.getX() + topSprite.getWidth() - 30f, y - 8);
			pipSprite.setPosition(badgeSprite.getX() + badgeSprite.getWidth() / 3,
					badgeSprite.getY() + badgeSprite.getHeight() / 2);
			// The tag is aligned to the logo's bottom edge (y + height minus its own height).
			tagSprite.setPosition(pipSprite.getX() - tagSprite.getWidth() + 21, y + height - tagSprite.getHeight());
			tailSprite.setPosition(tagSprite.getX() - tagSprite.getWidth() + 21,
					tagSprite.getY() - tagSprite.getHeight() / 4);
		} else {
			topSprite.setPosition(x + 45f, y);
			badgeSprite.setPosition(topSprite.getX() + topSprite.getWidth() - 10, y - 5);
			pipSprite.setPosition(badgeSprite.getX() + badgeSprite.getWidth() / 3,
					badgeSprite.getY() + badgeSprite.getHeight() / 2);
			tagSprite.setPosition(pipSprite.getX() - tagSprite.getWidth() + 14, y + height - tagSprite.getHeight());
			tailSprite.setPosition(tagSprite.getX() - tagSprite.getWidth() + 16,
					tagSprite.getY() - tagSprite.getHeight() / 4);
		}
	}

	@Override
	public final void update() {
		if (active == true) {
			topSprite.rotate(1f);
			badgeSprite.unrotate(1.5f);
			pipSprite.rotate(1);
			tagSprite.unrotate(2);
			tailSprite.rotate(2);
		}
	}

	@Override
	public final void setCenterX(float x) {
		super.setCenterX(x);
		layoutSprites();
	}

	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		layoutSprites();
	}

	@Override
	public final void draw(GL10 gl) {
		if (visible == true) {
			topSprite.draw(gl);
			badgeSprite.draw(gl);
			pipSprite.draw(gl);
			tagSprite.draw(gl);
			tailSprite.draw(gl);
			// The main frame is drawn after the decorations so it appears over them.
			drawFrame(gl);
		}
	}

	@Override
	public final void updateFrame() {
		super.updateFrame();
		topSprite.updateFrame();
		badgeSprite.updateFrame();
		pipSprite.updateFrame();
		tagSprite.updateFrame();
		tailSprite.updateFrame();
	}

	@Override
	public final void setCenterY(float y) {
		super.setCenterY(y);
		layoutSprites();
	}

	@Override
	public final void setCenter(float x, float y) {
		super.setCenter(x, y);
		layoutSprites();
	}

	@Override
	public final void setX(float x) {
		super.setX(x);
		layoutSprites();
	}

	@Override
	public final void setY(float y) {
		super.setY(y);
		layoutSprites();
	}

}
