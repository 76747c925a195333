/*
 * Animates a sprite that rises by speed on each update while drifting sideways, with the drift
 * changed on a timer. Once it has fully left the top of the screen it respawns below the bottom
 * edge with a random row, zoom, drift and speed. Speed is zoom times 0.09, so larger clouds move
 * faster. updateFrame also picks a random row after the base frame update.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.AnimatedSprite;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.StepCounter;

import java.util.Random;

public final class Cloud extends AnimatedSprite {
   private Random random = new Random();
   private StepCounter timer;
   private float drift;

   @Override
   public final void update() {
      if(this.active) {
         this.y -= this.speed;
         // Sideways motion is skipped on any step that would put x below -halfWidth or x +
         // halfWidth past the screen width. Drift itself is kept, so the cloud can hold still at
         // an edge until the timer changes drift.
         if(!(this.x + this.drift < -this.halfWidth) && !(this.x + this.halfWidth + this.drift > GameView.screenWidth)) {
            this.x += this.drift;
         }

         this.timer.advance();
         if(this.timer.isFinished()) {
            // The next interval is 250 to 399 steps. Drift then moves by up to 0.1 against its
            // sign, and a drift of exactly 0 takes the else branch and turns negative.
            this.timer.setLimit(this.random.nextInt(150) + 250);
            this.timer.start();
            if(this.drift < 0.0F) {
               this.drift += this.random.nextFloat() * 0.1F;
            } else {
               this.drift -= this.random.nextFloat() * 0.1F;
            }
         }

         // once the cloud has left the top of the screen, respawn it below with a new look
         if(this.y + this.height < 0.0F) {
            switch(this.random.nextInt(3)) {
            case 0:
               if(this.row != 0) {
                  this.setFrame(0, 0);
               }
               break;
            case 1:
               if(this.row != 1) {
                  this.setFrame(0, 1);
               }
               break;
            default:
               if(this.row != 2) {
                  this.setFrame(0, 2);
               }
            }

            // zoom falls in [0, 1.3) and is raised to at least 0.8, so zoom 1.0 gives speed 0.09.
            // drift is up to 0.3 in either direction.
            this.zoom = this.random.nextFloat() + this.random.nextFloat() * 0.3F;
            this.drift = this.random.nextFloat() * 0.3F;
            if(this.random.nextBoolean()) {
               this.drift *= -1.0F;
            }

            if(this.zoom < 0.8F) {
               this.zoom = 0.8F;
            }

            this.speed = this.zoom * 0.09F;
            this.x = this.random.nextInt(GameView.screenWidth) - this.halfWidth;
            this.y = GameView.screenHeight + this.halfHeight * this.zoom;
         }

      }
   }

   @Override
   public final void updateFrame() {
      super.updateFrame();
      switch(this.random.nextInt(3)) {
      case 0:
         if(this.row != 0) {
            this.setFrame(0, 0);
         }
         break;
      case 1:
         if(this.row != 1) {
            this.setFrame(0, 1);
         }
         break;
      default:
         if(this.row != 2) {
            this.setFrame(0, 2);
         }
      }

   }

   public final void resetX() {
      // Adding two draws makes positions near mid-screen more likely than positions near the
      // edges, and the result is shifted left by halfWidth.
      this.x = this.random.nextInt(GameView.screenWidth / 2) + this.random.nextInt(GameView.screenWidth / 2) - this.halfWidth;
   }

   public Cloud() {
      this.priority = 0;
      this.drift = 0.0F;
      this.cropped = true;
      this.setFlags(false, true, false);
      GameView.applyFrame(this, 109);
      this.timer = new StepCounter();
      this.timer.setLimit(this.random.nextInt(150) + 250);
      this.timer.start();
      // At construction zoom can reach 1.4, against 1.3 on respawn. drift starts at 0, so the
      // cloud has no sideways motion until the timer first finishes.
      this.zoom = this.random.nextFloat() + this.random.nextFloat() * 0.4F;
      if(this.zoom < 0.8F) {
         this.zoom = 0.8F;
      }

      this.speed = this.zoom * 0.09F;
   }
}
