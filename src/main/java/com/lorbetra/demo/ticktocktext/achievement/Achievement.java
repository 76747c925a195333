package com.lorbetra.demo.ticktocktext.achievement;

/**
 * One achievement: its index, string resource ids and icon cell. Only unlocked can change, and
 * only from false to true, because nothing here resets it.
 */
public final class Achievement {
   public final int iconColumn;
   public final int iconRow;
   private boolean unlocked;
   public final int titleId;
   public final int descriptionId;
   public final int rankId;
   public final int index;

   public Achievement(int index, int titleId, int rankId, int descriptionId, int iconColumn, int iconRow) {
      this.titleId = titleId;
      this.descriptionId = descriptionId;
      this.rankId = rankId;
      this.index = index;
      this.iconColumn = iconColumn;
      this.iconRow = iconRow;
      this.unlocked = false;
   }

   public final void unlock() {
      this.unlocked = true;
   }

   public final boolean isUnlocked() {
      return this.unlocked;
   }
}
