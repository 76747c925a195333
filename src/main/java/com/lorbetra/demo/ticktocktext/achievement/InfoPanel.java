package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.TextureSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Panel sprite with a right-aligned label that follows it on every position change.
 */
public final class InfoPanel extends TextureSprite {
  private TickCounter infoLabel = new TickCounter();

  public InfoPanel() {
    this.infoLabel.setAlignRight(true);
    GameView.applyFrame(infoLabel, 63);
  }

  private void layoutLabel() {
    this.infoLabel.setCenterX(x + halfWidth);
    // The label's bottom sits 35 px above the panel's bottom edge, 22 px in portrait, as in
    // setCenterY and setY.
    this.infoLabel.setY(y + height - infoLabel.getHeight() - (GameView.isLargeScreen() ? 35 : 22));

  }

  @Override
  public final void setCenterX(float x) {
    super.setCenterX(x);

    this.infoLabel.setCenterX(this.x + halfWidth);
  }

  /**
   * A null tracker leaves the label unchanged. The header shows the best as a number, the footer
   * as a time.
   */
  public final void setHeaderValue(BestTracker tracker) {
    if (tracker != null) {
      this.infoLabel.setNumber(tracker.getBest());
    }
  }

  @Override
  public final void draw(GL10 gl){
    if(visible){
      drawFrame(gl);
      // The label is drawn after the frame so it appears on top.
      this.infoLabel.draw(gl);
    }
  }

  @Override
  public final void updateFrame() {
    super.updateFrame();
    this.infoLabel.updateFrame();
  }

  @Override
  public final void setCenterY(float y) {
    super.setCenterY(y);

    if (GameView.isLargeScreen()) {
      this.infoLabel.setY(this.y + height - infoLabel.getHeight() - 35);
    } else {
      this.infoLabel.setY(this.y + height - infoLabel.getHeight() - 22);
    }
  }

  @Override
  public final void setPosition(float f, float f2) {
    super.setPosition(f, f2);

    layoutLabel();
  }

  @Override
  public final void setCenter(float f, float f2) {
    super.setCenter(f, f2);

    layoutLabel();
  }

  public final void setFooterValue(BestTracker tracker) {
    if (tracker != null) {
      this.infoLabel.setTime(tracker.getBest());
    }
  }

  @Override
  public final void setX(float f) {
    super.setX(f);

    this.infoLabel.setCenterX(x + halfWidth);
  }

  @Override
  public final void deactivate() {
    super.deactivate();
    this.infoLabel.deactivate();
  }

  @Override
  public final void setY(float f) {
    super.setY(f);

    if (GameView.isLargeScreen()) {
      this.infoLabel.setY(this.y + height - infoLabel.getHeight() - 35);
    } else {
      this.infoLabel.setY(this.y + height - infoLabel.getHeight() - 22);
    }
  }

  @Override
  public final void activate() {
    super.activate();
    this.infoLabel.activate();
  }
}
