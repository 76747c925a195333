/*
 * Orders Integers largest first: compare(3, 5) gives 1 and compare(5, 3) gives -1. A non-positive
 * first value below the second gives 0, for example compare(-2, 5).
 */
package com.lorbetra.demo.ticktocktext.achievement;

import java.util.Comparator;

final class PositiveFirstComparator implements Comparator {
   private RecordsList owner;

   PositiveFirstComparator(RecordsList owner) {
      this.owner = owner;
   }

   @Override
   public final int compare(Object first, Object second) {
      return ((Integer)first).intValue() < ((Integer)second).intValue() && ((Integer)first).intValue() > 0?1:(((Integer)first).intValue() > ((Integer)second).intValue()?-1:0);
   }
}
