/*
 * A selectable letter tile that glides toward a target centre and can wobble, carrying a
 * LetterDial that is re-centred on the tile whenever it moves. setTargetX and setTargetY fix a
 * per-axis step from the current distance, and each update moves the centre by that step until it
 * lands on the target. startSwayAt or startSway starts the wobble, update advances it, and draw
 * applies it as image padding. typeLetter with '[' enters typing mode (mode 1), where the wobble
 * holds steady, and setSlotIndex returns to mode 0.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import android.util.FloatMath;

import com.android.nic.gameframework.base.AnimatedSprite;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.Sprite;
import com.lorbetra.demo.ticktocktext.R;

import javax.microedition.khronos.opengles.GL10;

public final class BubbleTile extends AnimatedSprite {
  /**
   * Counts updates between rotation steps: mode 0 rotates when it has reached 2, mode 1 when it is
   * above 0.
   */
  private int frameCounter;

  /**
   * Current wobble offset, used as padding in draw; mode 0 accumulates it, mode 1 recomputes it
   * from the rotation.
   */
  private float sway;
  private float swayAmplitude;

  private float targetY;
  private float targetX;

  private float speedX;
  private float speedY;

  /**
   * 0 is the normal mode, 1 the typing mode entered by typeLetter('[').
   */
  private int mode = 0;
  private int slotIndex;
  private boolean animating;

  private LetterDial letterView = new LetterDial();

  /**
   * Initializes a letter tile.
   */
  public BubbleTile() {
    GameView.applyFrame(letterView, 54);
    letterView.setCropped(true);
    this.speed = 1.2f;
    this.speedX = 0;
    this.speedY = 0;
    this.targetX = 0;
    this.targetY = 0;
    makeSelectable();
    setFlags(false, false, false);
    this.animating = false;
  }

  /**
   * Starts the sway animation with the given amplitude.
   * 
   * @param amplitude	starting wobble amplitude
   */
  private void startSwayAt(float amplitude){
    animating = true;
    sway = 0;
    swayAmplitude = amplitude;
    this.setRotation(0);
    this.frameCounter = 0;
  }

  @Override
  public final void update() {
    if (active) {
      // Positions are compared on the tile centre. Exact float equality is reached because an
      // overshooting step is clamped onto the target, which ends movement on that axis.
      if (x + halfWidth != targetX) {
        if (x + halfWidth < targetX) {
          // Example: centre 292, step 12, target 300 gives 304, so x is set to put the centre
          // exactly at 300.
          if (x + halfWidth + speedX > targetX) {
            x = targetX - halfWidth;
          } else {
            x += speedX;
          }
          letterView.setCenter(x + halfWidth, y + halfHeight);

        } else if (x + halfWidth > targetX) {
          if (x + halfWidth - speedX < targetX) {
            x = targetX - halfWidth;
          } else {
            x -= speedX;
          }
          letterView.setCenter(x + halfWidth, y + halfHeight);
        }
      }

      if (y + halfHeight != targetY) {
        if (y + halfHeight < targetY) {
          if (y + halfHeight + speedY > targetY) {
            y = targetY - halfHeight;
          } else {
            y += speedY;
          }
          letterView.setCenter(x + halfWidth, y + halfHeight);

        } else if (y + halfHeight > targetY) {
          if (y + halfHeight - speedY < targetY) {
            y = targetY - halfHeight;
          } else {
            y -= speedY;
          }
          letterView.setCenter(x + halfWidth, y + halfHeight);
        }
      }

      //handle animation
      if (animating) {
        if (mode == 0) {
          //let the sway die down
          if (swayAmplitude > 0) {
            // Amplitude 3 falls by 0.05 per update, so it runs out after about 60 updates (about
            // 80 from 4); then the padding is cleared and the wobble stops.
            swayAmplitude -= 0.05f;
          } else {
            image.setPadding(0);
            animating = false;
          }

          //only rotate every third frame
          if (frameCounter < 2) {
            frameCounter++;
          } else {
            frameCounter = 0;
            rotate(1f);
          }

          // In mode 0 the offset accumulates, each update adding cos(rotation) times the shrinking
          // amplitude.
          sway += FloatMath.cos(rotation) * swayAmplitude;
        } else {
          //used in typing mode; steady sway
          if (frameCounter <= 0) {
            frameCounter++;
          } else {
            frameCounter = 0;
            rotate(1);
            sway = FloatMath.cos(rotation) * swayAmplitude;
          }
        }
      }
    }
  }

  /**
   * Updates the tile to display the given letter value.
   * 
   * @param letter	letter value
   */
  public final void typeLetter(char letter) {
    // '[' switches the frame to mode 1, starts the wobble at amplitude 3 and hides the dial while
    // still handing it the character.
    if (letter == '[') {
      //switch to typing mode
      mode = 1;

      setFrame(slotIndex, mode);

      //start tile wobble animation
      startSwayAt(3);

      this.letterView.deactivate();
      this.letterView.setLetter(letter);

    } else {
      setFrame(slotIndex, mode);

      //set the letter dial content
      this.letterView.activate();
      this.letterView.setLetter(letter);
    }
  }

  @Override
  public final void setPosition(float x, float y) {
    super.setPosition(x, y);
    letterView.setCenter(x + halfWidth, y + halfHeight);
  }

  @Override
  public final void onTick(int timePassed) {
    super.onTick(timePassed);
    letterView.onTick(timePassed);
  }

  @Override
  public final void draw(GL10 gl) {
    if (visible) {
      if (animating) {
        image.setPadding(sway);
        drawFrame(gl);
        Sprite.boundWidth = -1;
        Sprite.boundHeight = -1;
      } else {
        drawFrame(gl);
      }
    }
  }

  @Override
  public final void setCenter(float x, float y) {
    super.setCenter(x,  y);
    letterView.setCenter(x,  y);
  }

  /**
   * Sets the colour slot, the frame column that typeLetter and refreshSlot show.
   * 
   * @param index	colour slot
   */
  public final void setSlotIndex(int index){
    slotIndex = index;
    // Choosing a slot also leaves typing mode.
    mode = 0;
  }

  /**
   * Sets the flickering animation on the tile and plays the select sound.
   */
  public final void playSelect(){
    GameView.playSound(R.raw.bubble_select);
    // Frame column 4 is shown with the current mode; the wobble restarts at amplitude 4 only
    // outside typing mode, so a typing tile keeps its steady sway.
    setFrame(4, mode);
    if (mode == 0) {
      startSwayAt(4);
    }
  }

  @Override
  public final void setX(float x) {
    super.setX(x);
    letterView.setCenter(x + halfWidth, y + halfHeight);

  }

  @Override
  public final void setY(float y) {
    super.setY(y);
    letterView.setCenter(x + halfWidth, y + halfHeight);

  }

  @Override
  public final void deactivate() {
    super.deactivate();
    this.letterView.deactivate();
    this.setDead(true);
    this.animating = false;
  }

  public final void refreshSlot(){
    setFrame(slotIndex, mode);
  }

  public final int getSlotIndex() {
    return slotIndex;
  }

  public final void setTargetX(float x) {
    targetX = x;
    // The step is a twentieth of the current centre distance times speed. With speed 1.2, centre
    // 100 and target 300 the step is 12, and the centre reaches 300 on the 17th update. Moving the
    // tile afterwards does not recompute the step.
    speedX = (Math.abs(targetX - (this.x + halfWidth)) / 20) * speed;
  }

  public final void setTargetY(float y) {
    targetY = y;
    speedY = (Math.abs(targetY - (this.y + halfHeight)) / 20) * speed;
  }

  public final boolean isTyping() {
    return mode == 1;
  }

  /**
   * Same reset as startSwayAt(3).
   */
  public final void startSway() {
    animating = true;
    sway = 0;
    swayAmplitude = 3;
    this.setRotation(0);
    this.frameCounter = 0;
  }

  @Override
  public final void activate() {
    super.activate();
    this.letterView.activate();
    this.setDead(false);
    this.animating = false;
  }

  @Override
  public final void release() {
    // Does nothing without a state. Otherwise it clears the state's locked flag before posting
    // message 30 with this tile.
    if (state != null) {
      state.selected = false;
      state.dispatcher.dispatchData(30, this);
    }
  }

  public final char getLetter() {
    return letterView.getLetter();
  }
}
