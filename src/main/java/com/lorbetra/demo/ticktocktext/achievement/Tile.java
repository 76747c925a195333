package com.lorbetra.demo.ticktocktext.achievement;

/**
 * Fixed geometry for one slot. Only consumed can change, and only from false to true, because
 * nothing here resets it.
 */
public final class Tile {
   public final int width;
   public final int height;
   private boolean consumed;
   public final int left;
   public final int right;
   public final int top;
   public final int index;

   public Tile(int index, int left, int top, int right, int width, int height) {
      this.left = left;
      this.right = right;
      this.top = top;
      this.index = index;
      this.width = width;
      this.height = height;
      this.consumed = false;
   }

   public final void consume() {
      this.consumed = true;
   }

   public final boolean isConsumed() {
      return this.consumed;
   }
}
