/*
 * A panel sprite that carries a right-aligned TickCounter label near its bottom edge and shows the
 * best value from a BestTracker, as a number or as a time. Each position setter moves the panel
 * first and then places the label from the new position and size. setX and setCenterX only
 * re-centre it horizontally, setY and setCenterY only place it vertically, and setPosition and
 * setCenter do both through layoutLabel. Drawing, frame updates, activation and deactivation pass
 * on to the label, which is drawn after the panel so it shows on top.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.TextureSprite;

import javax.microedition.khronos.opengles.GL10;

public final class InfoPanel extends TextureSprite {
  private TickCounter infoLabel = new TickCounter();

  public InfoPanel() {
    this.infoLabel.setAlignRight(true);
    GameView.applyFrame(infoLabel, 63);
  }

  /**
   * Example on a large screen: panel y 100, height 200 and label height 40 give label y 225, so
   * its bottom is at 265, 35 px above the panel's bottom at 300.
   */
  private void layoutLabel() {
    this.infoLabel.setCenterX(x + halfWidth);
    // The label's bottom sits 35 px above the panel's bottom edge, 22 px on small screens, as in
    // setCenterY and setY.
    this.infoLabel.setY(y + height - infoLabel.getHeight() - (GameView.isLargeScreen() ? 35 : 22));

  }

  @Override
  public final void setCenterX(float x) {
    super.setCenterX(x);

    // Reads this.x after super has moved the panel, so the label follows the new centre.
    this.infoLabel.setCenterX(this.x + halfWidth);
  }

  /**
   * A null tracker leaves the label unchanged. showBestNumber shows the best as a number,
   * showBestTime as a time.
   */
  public final void showBestNumber(BestTracker tracker) {
    if (tracker != null) {
      this.infoLabel.setNumber(tracker.getBest());
    }
  }

  @Override
  public final void draw(GL10 gl){
    if(visible){
      drawFrame(gl);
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
  public final void setPosition(float x, float y) {
    super.setPosition(x, y);

    layoutLabel();
  }

  @Override
  public final void setCenter(float x, float y) {
    super.setCenter(x, y);

    layoutLabel();
  }

  public final void showBestTime(BestTracker tracker) {
    if (tracker != null) {
      this.infoLabel.setTime(tracker.getBest());
    }
  }

  @Override
  public final void setX(float x) {
    super.setX(x);

    this.infoLabel.setCenterX(this.x + halfWidth);
  }

  @Override
  public final void deactivate() {
    super.deactivate();
    this.infoLabel.deactivate();
  }

  @Override
  public final void setY(float y) {
    super.setY(y);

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
