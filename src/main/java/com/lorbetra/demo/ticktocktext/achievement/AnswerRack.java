package com.lorbetra.demo.ticktocktext.achievement;

import javax.microedition.khronos.opengles.GL10;

public final class AnswerRack extends TileRack {
   private int i = 0;
   private int k = 0;
   private int count = 0;

   public AnswerRack() {
      super(1, true);
   }

   @Override
   public final void lockTiles() {
      // Locks every slot up to slotCount, while lockCorrectLetters and returnLettersTo only look at the
      // first targetCount tiles.
      for(this.k = 0; this.k < this.slotCount; ++this.k) {
         this.tiles[this.k].setActive(false);
         this.tiles[this.k].setDead(true);
         this.tiles[this.k].setSelected(false);
      }

   }

   /**
    * A guess of a different length from targetCount returns 0. Each tile is compared only with the
    * letter at the same position, so the result counts positional matches among active tiles.
    */
   public final int lockCorrectLetters(char[] letters) {
      this.count = 0;
      if(letters.length == this.targetCount) {
         for(this.k = 0; this.k < this.targetCount; ++this.k) {
            if(this.tiles[this.k].getLetter() == letters[this.k] && this.tiles[this.k].isActive()) {
               this.tiles[this.k].setActive(false);
               this.tiles[this.k].setDead(true);
               this.tiles[this.k].setSelected(false);
               ++this.count;
            }
         }
      }

      return this.count;
   }

   /**
    * The letters of the first targetCount slots, a space for each empty slot, as load restores them.
    */
   public final String getSlotLetters() {
      char[] letters = new char[this.targetCount];
      for(this.k = 0; this.k < this.targetCount; ++this.k) {
         letters[this.k] = this.tiles[this.k].isVisible() ? this.tiles[this.k].getLetter() : ' ';
      }

      return new String(letters);
   }

   @Override
   public final void updateFrame() {
   }

   @Override
   public final void update() {
      if(this.active) {
         for(this.i = 0; this.i < this.slotCount; ++this.i) {
            this.tiles[this.i].update();
         }

         super.updateTouch();
         this.frame.update();
      }

   }

   @Override
   public final void draw(GL10 gl) {
   }

   /**
    * Because && short-circuits, rack.typeChar is called only for active tiles. Each tile it
    * accepts is deactivated, blanked to a space and counted.
    */
   public final int returnLettersTo(TileRack rack) {
      this.count = 0;

      for(this.k = 0; this.k < this.targetCount; ++this.k) {
         if(this.tiles[this.k].isActive() && rack.typeChar(this.tiles[this.k].getLetter())) {
            this.tiles[this.k].deactivate();
            this.tiles[this.k].setDead(true);
            this.tiles[this.k].setLetter(' ');
            ++this.count;
         }
      }

      return this.count;
   }
}
