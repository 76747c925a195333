package com.lorbetra.demo.ticktocktext.achievement;

import android.graphics.PointF;

import com.android.nic.gameframework.base.AnimatedSprite;
import com.android.nic.gameframework.base.GameView;

/**
 * A tile carrying a LetterDial. Every position change re-centres the dial on the tile's center,
 * and targets, isAt and atTarget compare centers, not corners.
 */
public final class LetterTile extends AnimatedSprite
{
   private LetterDial letterView = new LetterDial();

   // used for moving the tile to a specific position
   private float moveSpeedX;
   private float moveSpeedY;

   private float targetX;
   private float targetY;

   private boolean fading;

   public LetterTile(int groupId)
   {
      // configure the letter shown on the tile
      GameView.applyFrame(letterView, 54);
      letterView.setVisible(true);

      speed = 1.2f;

      moveSpeedX = 0.0f;
      moveSpeedY = 0.0f;

      targetX = 0.0f;
      targetY = 0.0f;

      priority = 3;
      this.groupId = groupId;

      makeSelectable();

      cropped = true;
      setFlags(false, false, false);
      fading = false;

      // prepare the tile for use
      resetSequence();
      resetTimer();
   }

   @Override
   public final void update()
   {
      // while visible, run the animation and any fade; while active,
      // step the tile towards its target position

      if (visible)
      {
         if (playing)
         {
            advance();
         }
         if (fading)
         {
            if (alpha > 0.0f)
            {
               // Alpha falls 0.05 per update, so a fade from 1.0 takes about 20 updates before the
               // tile deactivates.
               alpha -= 0.05f;
            }
            else if (alpha <= 0.0f)
            {
               deactivate();
            }

            letterView.setAlpha(alpha);
         }
      }

      // Movement runs whether or not the tile is visible.
      if (active)
      {
         if (x + halfWidth != targetX)
         {

            if (x + halfWidth < targetX)
            {
               // A step that would pass the target lands on it instead, so the tile stops rather
               // than overshooting back and forth.
               if (x + halfWidth + moveSpeedX > targetX)
               {
                  x = (targetX - halfWidth);
               }
               else
               {
                  x = (x + moveSpeedX);
               }
               letterView.setCenter((x + halfWidth), (y + halfHeight));

            }

            else if (x + halfWidth > targetX)
            {
               if (x + halfWidth - moveSpeedX < targetX)
               {
                  x = (targetX - halfWidth);
               }
               else
               {                  
                  x = (x - moveSpeedX);
               }
               letterView.setCenter((x + halfWidth), (y + halfHeight));
            }
         }

         if (y + halfHeight != targetY)
         {

            if (y + halfHeight < targetY)
            {
               if (y + halfHeight + moveSpeedY > targetY)
               {
                  y = (targetY - halfHeight);
               }
               else
               {
                  y = (y + moveSpeedY);
               }
               letterView.setCenter((x + halfWidth), (y + halfHeight));
            }

            else if (y + halfHeight > targetY)
            {
               if (y + halfHeight - moveSpeedY < targetY)
               {                  
                  y = (targetY - halfHeight);
               }
               else
               {
                  y = (y - moveSpeedY);
               }
               letterView.setCenter((x + halfWidth), (y + halfHeight));
            }
         }
      }
   }

   // change the held letter char
   public final void setLetter(char letter)
   {
      letterView.setLetter(letter);
   }

   // update the position directly
   @Override
   public final void setPosition(float x, float y)
   {
      super.setPosition(x, y);
      letterView.setCenter((x + halfWidth), (y + halfHeight));
   }
   
   // update the game tick for this object and the label view
   @Override
   public final void onTick(int millis)
   {
      super.onTick(millis);
      letterView.onTick(millis);
   }

   // checks whether the tile's center is at the given point
   public final boolean isAt(PointF point)
   {
      // Exact float comparison: a center near but not on the point gives false.
      return (x + halfWidth == point.x
            && y + halfHeight == point.y);
   }

   @Override
   public final void setCenter(float x, float y)
   {
      super.setCenter(x, y);
      letterView.setCenter(x, y);
   }

   // initialize the effect to fade the tile out
   public final void startFade()
   {
      alpha = 1.0f;
      letterView.setAlpha(alpha);
      fading = true;

      setFlags(true, false, false);
      letterView.setFlags(true, false, false);
   }

   // move the tile and its letter
   @Override
   public final void setX(float x)
   {
      super.setX(x);
      letterView.setCenter((x + halfWidth), (y + halfHeight));
   }

   // hide the tile and stop any fade
   @Override
   public final void deactivate()
   {
      super.deactivate();
      letterView.deactivate();
      // A hidden tile is dead (takes no taps), and activate revives it.
      this.setDead(true);
      setFrame(0, 0);
      fading = false;
   }

   @Override
   public final void setY(float y)
   {
      super.setY(y);
      letterView.setCenter((x + halfWidth), (y + halfHeight));
   }

   // true while the tile is hidden, still away from its target or animating
   public final boolean needsMove()
   {
      // True when the tile is inactive, is hidden, is off its target or is playing an animation.
      return !(active && visible && targetY == y + halfHeight
            && targetX == x + halfWidth) || playing;
   }

   // show the tile and its letter
   @Override
   public final void activate()
   {
      super.activate();
      letterView.activate();
      this.setDead(false);
      fading = false;

      setFlags(false, false, false);
      letterView.setFlags(false, false, false);
   }

   public final void setTargetX(float x)
   {
      targetX = x;
      // Speed comes from the distance at call time, so set the position first. For example, 100
      // away gives 100 / 20 × 1.2 = 6 per update and reaches the target in 17 updates. A target
      // set while already there gives speed 0.
      moveSpeedX = ((Math.abs(targetX - (this.x + halfWidth)) / 20.0f) * speed);
   }

   // checks whether the tile's center has reached its target position
   public final boolean atTarget()
   {
      return (targetX == x + halfWidth
            && targetY == y + halfHeight);
   }

   // skip to the target position (end the animation)
   public final void snapToTarget()
   {
      setX((targetX - halfWidth));
      setY((targetY - halfHeight));
   }

   // set the move animation's target position
   public final void setTargetY(float y)
   {
      targetY = y;
      // Same rule as setTargetX, for the vertical axis.
      moveSpeedY = ((Math.abs(targetY - (this.y + halfHeight)) / 20.0f) * speed);
   }

   public final float getTargetX()
   {
      return targetX;
   }

   // release the tile for spawning again
   @Override
   public final void release()
   {
      // A tile with no state is left alone. Otherwise its pressed flag is cleared before the owner
      // is told.
      if (state != null)
      {
         state.selected = false;   // the tile is no longer pressed
         state.dispatcher.dispatchData(31, this);
      }
   }

   public final float getTargetY()
   {
      return targetY;
   }

   // returns the current letter char
   public final char getLetter()
   {
      return letterView.getLetter();
   }
}
