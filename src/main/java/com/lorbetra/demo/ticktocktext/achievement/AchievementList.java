/*
 * Holds the game's achievement table, builds it for the screen size, decides unlocks from each
 * mode's results and stores which entries are unlocked. load must run first, because it calls
 * populate, which fills the list and sets count; until then count is 0 and every loop does
 * nothing. Each check method walks the list once and tests the current entry's index against its
 * mode's thresholds. It calls unlock for entries that pass and sends each newly unlocked entry to
 * the registered listener through the event dispatcher. unlock sets dirty, which save reads to
 * decide whether to write anything, and exportUnlocked and importFromMap carry the same unlocked
 * state through a key-value map.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import android.content.Context;
import android.util.Log;

import com.android.nic.gameframework.base.CharBuffer;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.event.EventDispatcher;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AchievementList {
  
  /**
   * Shared position for the check loops, unlock and findAchievement. unlock leaves it on the entry
   * whose index it matched. That is the entry the check loop was already on, because each index
   * appears once in the populated list, so the loop can keep using it after the call.
   */
  private int   cursor;
  /**
   * A separate position for isUnlocked, so the calls made inside a check loop do not move cursor
   * away from the entry being checked.
   */
  private int   checkCursor;
  /**
   * Prefix for map keys, so index 9 becomes the key "ACH_ID9".
   */
  private final String idPrefix = "ACH_ID";
  /**
   * Set only by unlock when an entry actually changes from locked to unlocked. load clears it, so
   * unlocks replayed from the file do not count as changes.
   */
  private boolean dirty = false;

  private List<Achievement> achievements = new ArrayList<>();
  /**
   * Mirrors achievements.size() after populate; every loop bounds itself by this value, not by the
   * list.
   */
  private int   count        = 0;
  /**
   * Constructed with this object as its source; the listener it delivers to comes from
   * registerListener.
   */
  private EventDispatcher eventDispatcher = new EventDispatcher(this);
  
  public AchievementList() { }
  
  /**
   * Rebuilds the list from scratch with new Achievement objects, so any unlock state held by
   * earlier entries is dropped. Both branches add the same 32 indices with the same text
   * resources. Only the last two constructor numbers differ: the large-screen table uses 0–5 for
   * both, and the other uses 0–3 and 0–8.
   */
  private void populate() {
    achievements.clear();
    if (GameView.isLargeScreen()) {
      achievements.add(new Achievement( 4, R.string.achie_title_cls1,  R.string.achie_rank1,     R.string.achie_desc_cls1   , 1, 0));
      achievements.add(new Achievement( 5, R.string.achie_title_cls1,  R.string.achie_rank2,     R.string.achie_desc_cls2   , 2, 0));
      achievements.add(new Achievement( 6, R.string.achie_title_cls1,  R.string.achie_rank3,     R.string.achie_desc_cls3   , 3, 0));
      achievements.add(new Achievement( 7, R.string.achie_title_cls1,  R.string.achie_rank4,     R.string.achie_desc_cls4   , 4, 0));
      achievements.add(new Achievement( 8, R.string.achie_title_cls1,  R.string.achie_rank5,     R.string.achie_desc_cls5   , 5, 0));
      achievements.add(new Achievement(10, R.string.achie_title_dyna1, R.string.achie_rank1,     R.string.achie_desc_dyna1  , 3, 1));
      achievements.add(new Achievement(11, R.string.achie_title_dyna1, R.string.achie_rank2,     R.string.achie_desc_dyna2  , 4, 2));
      achievements.add(new Achievement(12, R.string.achie_title_dyna1, R.string.achie_rank3,     R.string.achie_desc_dyna3  , 5, 1));
      achievements.add(new Achievement(13, R.string.achie_title_dyna1, R.string.achie_rank4,     R.string.achie_desc_dyna4  , 0, 2));
      achievements.add(new Achievement(14, R.string.achie_title_dyna1, R.string.achie_rank5,     R.string.achie_desc_dyna5  , 1, 2));
      achievements.add(new Achievement(20, R.string.achie_title_puzz1, R.string.achie_rank1,     R.string.achie_desc_puzz1  , 3, 2));
      achievements.add(new Achievement(21, R.string.achie_title_puzz1, R.string.achie_rank2,     R.string.achie_desc_puzz2  , 4, 1));
      achievements.add(new Achievement(22, R.string.achie_title_puzz1, R.string.achie_rank3,     R.string.achie_desc_puzz3  , 5, 2));
      achievements.add(new Achievement(23, R.string.achie_title_puzz1, R.string.achie_rank4,     R.string.achie_desc_puzz4  , 0, 3));
      achievements.add(new Achievement(24, R.string.achie_title_puzz1, R.string.achie_rank5,     R.string.achie_desc_puzz5  , 1, 3));
      achievements.add(new Achievement(30, R.string.achie_title_bubb1, R.string.achie_rank1,     R.string.achie_desc_bubb1  , 2, 4));
      achievements.add(new Achievement(31, R.string.achie_title_bubb1, R.string.achie_rank2,     R.string.achie_desc_bubb2  , 3, 4));
      achievements.add(new Achievement(32, R.string.achie_title_bubb1, R.string.achie_rank3,     R.string.achie_desc_bubb3  , 4, 4));
      achievements.add(new Achievement(33, R.string.achie_title_bubb1, R.string.achie_rank4,     R.string.achie_desc_bubb4  , 5, 4));
      achievements.add(new Achievement(34, R.string.achie_title_bubb1, R.string.achie_rank5,     R.string.achie_desc_bubb5  , 0, 5));
      
      // special ones
      achievements.add(new Achievement( 1, R.string.achie_title_cls2   , R.string.achie_empty,    R.string.achie_desc_cls6   , 0, 1));
      achievements.add(new Achievement( 2, R.string.achie_title_cls3   , R.string.achie_empty,    R.string.achie_desc_cls7   , 1, 1));
      achievements.add(new Achievement( 3, R.string.achie_title_cls4   , R.string.achie_empty,    R.string.achie_desc_cls8   , 2, 1));
      achievements.add(new Achievement(15, R.string.achie_title_dyna2  , R.string.achie_rank1,    R.string.achie_desc_dyna6  , 2, 2));
      achievements.add(new Achievement(16, R.string.achie_title_dyna2  , R.string.achie_rank2,    R.string.achie_desc_dyna7  , 1, 4));
      achievements.add(new Achievement(25, R.string.achie_title_puzz2  , R.string.achie_rank1,    R.string.achie_desc_puzz6  , 2, 3));
      achievements.add(new Achievement(26, R.string.achie_title_puzz2  , R.string.achie_rank2,    R.string.achie_desc_puzz7  , 3, 3));
      achievements.add(new Achievement(35, R.string.achie_title_bubb2  , R.string.achie_empty,    R.string.achie_desc_bubb6  , 2, 5));
      
      // master achievements
      achievements.add(new Achievement( 9, R.string.achie_title_cls1   , R.string.achie_rank_master,R.string.achie_desc_cls_master  , 4, 3));
      achievements.add(new Achievement(17, R.string.achie_title_dyna1  , R.string.achie_rank_master,R.string.achie_desc_dyna_master , 5, 3));
      achievements.add(new Achievement(27, R.string.achie_title_puzz1  , R.string.achie_rank_master,R.string.achie_desc_puzz_master , 0, 4));
      achievements.add(new Achievement(36, R.string.achie_title_bubb1  , R.string.achie_rank_master,R.string.achie_desc_bubb_master , 1, 5));
    } else {
      achievements.add(new Achievement( 4, R.string.achie_title_cls1,  R.string.achie_rank1,     R.string.achie_desc_cls1   , 1, 0));
      achievements.add(new Achievement( 5, R.string.achie_title_cls1,  R.string.achie_rank2,     R.string.achie_desc_cls2   , 2, 0));
      achievements.add(new Achievement( 6, R.string.achie_title_cls1,  R.string.achie_rank3,     R.string.achie_desc_cls3   , 3, 0));
      achievements.add(new Achievement( 7, R.string.achie_title_cls1,  R.string.achie_rank4,     R.string.achie_desc_cls4   , 1, 1));
      achievements.add(new Achievement( 8, R.string.achie_title_cls1,  R.string.achie_rank5,     R.string.achie_desc_cls5   , 2, 1));
      achievements.add(new Achievement(10, R.string.achie_title_dyna1, R.string.achie_rank1,     R.string.achie_desc_dyna1  , 2, 2));
      achievements.add(new Achievement(11, R.string.achie_title_dyna1, R.string.achie_rank2,     R.string.achie_desc_dyna2  , 2, 4));
      achievements.add(new Achievement(12, R.string.achie_title_dyna1, R.string.achie_rank3,     R.string.achie_desc_dyna3  , 0, 3));
      achievements.add(new Achievement(13, R.string.achie_title_dyna1, R.string.achie_rank4,     R.string.achie_desc_dyna4  , 1, 3));
      achievements.add(new Achievement(14, R.string.achie_title_dyna1, R.string.achie_rank5,     R.string.achie_desc_dyna5  , 2, 3));
      achievements.add(new Achievement(20, R.string.achie_title_puzz1, R.string.achie_rank1,     R.string.achie_desc_puzz1  , 1, 4));
      achievements.add(new Achievement(21, R.string.achie_title_puzz1, R.string.achie_rank2,     R.string.achie_desc_puzz2  , 3, 2));
      achievements.add(new Achievement(22, R.string.achie_title_puzz1, R.string.achie_rank3,     R.string.achie_desc_puzz3  , 3, 4));
      achievements.add(new Achievement(23, R.string.achie_title_puzz1, R.string.achie_rank4,     R.string.achie_desc_puzz4  , 0, 5));
      achievements.add(new Achievement(24, R.string.achie_title_puzz1, R.string.achie_rank5,     R.string.achie_desc_puzz5  , 1, 5));
      achievements.add(new Achievement(30, R.string.achie_title_bubb1, R.string.achie_rank1,     R.string.achie_desc_bubb1  , 0, 7));
      achievements.add(new Achievement(31, R.string.achie_title_bubb1, R.string.achie_rank2,     R.string.achie_desc_bubb2  , 1, 7));
      achievements.add(new Achievement(32, R.string.achie_title_bubb1, R.string.achie_rank3,     R.string.achie_desc_bubb3  , 2, 7));
      achievements.add(new Achievement(33, R.string.achie_title_bubb1, R.string.achie_rank4,     R.string.achie_desc_bubb4  , 3, 7));
      achievements.add(new Achievement(34, R.string.achie_title_bubb1, R.string.achie_rank5,     R.string.achie_desc_bubb5  , 0, 8));

      // special ones
      achievements.add(new Achievement( 1, R.string.achie_title_cls2   , R.string.achie_empty,    R.string.achie_desc_cls6   , 3, 1));
      achievements.add(new Achievement( 2, R.string.achie_title_cls3   , R.string.achie_empty,    R.string.achie_desc_cls7   , 0, 2));
      achievements.add(new Achievement( 3, R.string.achie_title_cls4   , R.string.achie_empty,    R.string.achie_desc_cls8   , 1, 2));
      achievements.add(new Achievement(15, R.string.achie_title_dyna2  , R.string.achie_rank1,    R.string.achie_desc_dyna6  , 3, 3));
      achievements.add(new Achievement(16, R.string.achie_title_dyna2  , R.string.achie_rank2,    R.string.achie_desc_dyna7  , 3, 6));
      achievements.add(new Achievement(25, R.string.achie_title_puzz2  , R.string.achie_rank1,    R.string.achie_desc_puzz6  , 2, 5));
      achievements.add(new Achievement(26, R.string.achie_title_puzz2  , R.string.achie_rank2,    R.string.achie_desc_puzz7  , 3, 5));
      achievements.add(new Achievement(35, R.string.achie_title_bubb2  , R.string.achie_empty,    R.string.achie_desc_bubb6  , 2, 8));
      
      // master achievements
      achievements.add(new Achievement( 9, R.string.achie_title_cls1   , R.string.achie_rank_master,R.string.achie_desc_cls_master  , 0, 6));
      achievements.add(new Achievement(17, R.string.achie_title_dyna1  , R.string.achie_rank_master,R.string.achie_desc_dyna_master , 1, 6));
      achievements.add(new Achievement(27, R.string.achie_title_puzz1  , R.string.achie_rank_master,R.string.achie_desc_puzz_master , 2, 6));
      achievements.add(new Achievement(36, R.string.achie_title_bubb1  , R.string.achie_rank_master,R.string.achie_desc_bubb_master , 1, 8));
    }
    // Fixed at 32 here, whichever branch ran.
    count = achievements.size();
  }

  /**
   * Returns true only on a locked-to-unlocked change. An already unlocked match breaks out and
   * returns false, with cursor on that entry. An unknown index also returns false, and cursor ends
   * at count.
   */
  private boolean unlock(int index) {
    for (cursor = 0; cursor < count; cursor++) {
      if (achievements.get(cursor).index == index) {
        if (!achievements.get(cursor).isUnlocked()) {
          dirty = true;
          achievements.get(cursor).unlock();
          return true;
        } else break;
      }
    }
    return false;
  }
  
  /**
   * Returns false both for a locked entry and for an index not in the list.
   */
  private boolean isUnlocked(int index) {
    for (checkCursor = 0; checkCursor < count; checkCursor++) {
      if (achievements.get(checkCursor).index == index) {
        return achievements.get(checkCursor).isUnlocked();
      }
    }
    return false;
  }

  /**
   * Moves the shared cursor and returns null when no entry has the index.
   */
  public final Achievement findAchievement(int index) {
    for (cursor = 0; cursor < count; cursor++) {
      if (achievements.get(cursor).index == index) {
        return achievements.get(cursor);
      }
    }
    return null;
  }
  
  /**
   * Returns the live list itself, so changes made through it reach this object directly.
   */
  public final List getAchievements() {
    return achievements;
  }


  /**
   * Tiles 10–14 unlock at levels 15, 25, 35, 45 and 60. Tiles 15 and 16 need 25 and 35 words
   * solved without a miss, and 17 follows 14.
   */
  public final void checkDynamiteProgress(int level, int perfectWords) {
    // unlock rewinds cursor and scans forward again, but it stops on this same entry, so the loop
    // still advances one entry per pass.
    cursor = 0;
    while (cursor < count) {
      boolean newlyUnlocked   = false;
      int idx = achievements.get(cursor).index;
      switch (idx) {
        case 10:
        	// Thresholds are inclusive and independent of each other. A first call with level 45
        	// passes 15, 25, 35 and 45, so it unlocks 10–13 together, and each of them is
        	// dispatched separately.
        	if (level >= 15) newlyUnlocked = unlock(idx);
          break;
        case 11:
        	if (level >= 25) newlyUnlocked = unlock(idx);
          break; 
        case 12:
        	if (level >= 35) newlyUnlocked = unlock(idx);
          break;        
        case 13:
        	if (level >= 45) newlyUnlocked = unlock(idx);
          break;
        case 14:
        	if (level >= 60) newlyUnlocked = unlock(idx);
          break;
          // special ones
        case 15:
        	if (perfectWords >= 25) newlyUnlocked = unlock(idx);
          break;
        case 16:
        	if (perfectWords >= 35) newlyUnlocked = unlock(idx);
          break;
        case 17:
          // 14 lies earlier in the list, so a call that reaches level 60 unlocks 14 and then 17 in
          // the same pass.
          if (isUnlocked(14)) newlyUnlocked = unlock(idx);
          break;
      }      
      if (newlyUnlocked) {
          // notify the listener about the newly unlocked achievement
          try{
            // Event code 13 travels with the unlocked Achievement. Exceptions are swallowed so the
            // remaining entries are still checked.
            eventDispatcher.dispatchData(13, achievements.get(cursor));
          } catch (Exception e) { }
      }
      cursor++;
    }
    
  }

  /**
   * Tiles 20–24 each belong to one difficulty (0–4) and need that puzzle solved within a time
   * limit in seconds. Tiles 25 and 26 need no failed check at difficulty 3 or 4.
   */
  public final void checkPuzzleProgress(int difficulty, int failedChecks, int seconds) {
    cursor = 0;
    while (cursor < count) {
      boolean newlyUnlocked   = false;
      int idx = achievements.get(cursor).index;
      switch (idx) {
        case 20:
        	// Difficulty must match exactly and the time limit is inclusive. At difficulty 0, 10
        	// seconds unlocks 20 and 11 does not; a fast solve at difficulty 4 never unlocks 20.
        	if (difficulty == 0 && seconds <= 10) newlyUnlocked = unlock(idx);
          break;
        case 21:
        	if (difficulty == 1 && seconds <= 25) newlyUnlocked = unlock(idx);
          break; 
        case 22:
        	if (difficulty == 2 && seconds <= 40) newlyUnlocked = unlock(idx);
          break;        
        case 23:
        	if (difficulty == 3 && seconds <= 120) newlyUnlocked = unlock(idx);
          break;
        case 24:
        	// Difficulties 3 and 4 share the same 120-second limit.
        	if (difficulty == 4 && seconds <= 120) newlyUnlocked = unlock(idx);
          break;
          // special ones
        case 25:
        	// The time taken plays no part here; a solve at difficulty 3 with zero failed checks
        	// qualifies even past 120 seconds.
        	if (difficulty == 3 && failedChecks == 0) newlyUnlocked = unlock(idx);
          break;
        case 26:
        	if (difficulty == 4 && failedChecks == 0) newlyUnlocked = unlock(idx);
          break;
        case 27:
          if (isUnlocked(24)) newlyUnlocked = unlock(idx);
          break;
      }      
      if (newlyUnlocked) {
          try{
            eventDispatcher.dispatchData(13, achievements.get(cursor));
          } catch (Exception e) { }
      }
      cursor++;
    }
    
  }
  
  /**
   * Score thresholds run from 15000 to 80000 for tiles 30–34. Tile 35 needs a word of exactly 6
   * letters whose tiles share one colour.
   */
  public final void checkBubbleProgress(int score, boolean sharedColour, int wordLength) {
    cursor = 0;
    while (cursor < count) {
      boolean newlyUnlocked   = false;
      int idx = achievements.get(cursor).index;
      switch (idx) {
        case 30:
        	// Score 60000 passes the first four thresholds and unlocks 30–33, but 34 still needs
        	// 80000.
        	if (score >= 15000) newlyUnlocked = unlock(idx);
          break;
        case 31:
        	if (score >= 25000) newlyUnlocked = unlock(idx);
          break; 
        case 32:
        	if (score >= 35000) newlyUnlocked = unlock(idx);
          break;        
        case 33:
        	if (score >= 60000) newlyUnlocked = unlock(idx);
          break;
        case 34:
        	if (score >= 80000) newlyUnlocked = unlock(idx);
          break;
          // special ones
        case 35:
        	// Both conditions are required, and the length must be exactly 6: a 7-letter word in
        	// one colour does not count.
        	if (wordLength == 6 && sharedColour) newlyUnlocked = unlock(idx);
          break;
        case 36:
          // Unlocked in the same pass as 34, since 34 lies earlier in the list.
          if (isUnlocked(34)) newlyUnlocked = unlock(idx);
          break;
      }      
      if (newlyUnlocked) {
          try{
            eventDispatcher.dispatchData(13, achievements.get(cursor));
          } catch (Exception e) { }
      }
      cursor++;
    }
    
  }

  /**
   * bonus is compared as a character, '1' or '2', not as a number.
   */
  public final void checkClassicProgress(CharBuffer word, int score, char bonus) {
    cursor = 0;
    while (cursor < count) {
      boolean newlyUnlocked   = false;
      int idx = achievements.get(cursor).index;
      switch (idx) {
        case 4:
          // A score of 16000 passes 5000, 10000 and 16000, so it unlocks 4, 5 and 6 in one call.
          if (score >= 5000) newlyUnlocked = unlock(idx);
          break;
        case 5:
          if (score >= 10000) newlyUnlocked = unlock(idx);
          break;
        case 6:
          if (score >= 16000) newlyUnlocked = unlock(idx);
          break;
        case 7:
          if (score >= 25000) newlyUnlocked = unlock(idx);
          break;
        case 8:
          if (score >= 35000) newlyUnlocked = unlock(idx);
          break;
        // special ones
        case 1:
          // Exactly 6 characters long; a 6-letter word with bonus '2' unlocks 2 instead of 1.
          if (word.length() == 6 && bonus == '1') newlyUnlocked = unlock(idx);
          break;
        case 2:
          if (word.length() == 6 && bonus == '2') newlyUnlocked = unlock(idx);
          break;
        case 3:
          // The three counts are summed. Counts of 1 for Q, 1 for Z and 0 for X give 2, which is
          // enough.
          if ((word.countChar('X') + word.countChar('Q') + word.countChar('Z')) >= 2) newlyUnlocked = unlock(idx);
          break;
        case 9:
          // 8 lies earlier in the list, so reaching 35000 unlocks 8 and then 9 in the same call.
          if (isUnlocked(8)) newlyUnlocked = unlock(idx);
          break;
      }      
      if (newlyUnlocked) {
          try{
          eventDispatcher.dispatchData(13, achievements.get(cursor));
          } catch (Exception e) { }
      }
      cursor++;
    }
  }

  /**
   * That listener receives the code-13 events the check methods dispatch.
   */
  public final void registerListener(TouchListener listener) { eventDispatcher.setListener(listener); }
  
  public final void exportUnlocked(Map map) {
    if (map != null) {
      for (int i = 0; i < count; i++) {
        // Adds only unlocked entries, mapping the prefixed key to the index autoboxed as an
        // Integer, for example "ACH_ID9" to 9. Keys already in the map for locked entries are left
        // alone.
        if (achievements.get(i).isUnlocked()) map.put(idPrefix + achievements.get(i).index, achievements.get(i).index);
      }
    }
  }
  
  public final void importFromMap(Map map) {
    if (map != null) {
      // Any exception, such as a value that is not an Integer, silently ends the loop; entries
      // restored before it stay unlocked. Restored entries go through unlock and set dirty, so the
      // next save writes them.
      try {
	      for (int i = 0; i < count; i++) {
	    	  // Keys are built exactly as exportUnlocked builds them, so the two methods
	    	  // round-trip.
	    	  String key = idPrefix + achievements.get(i).index;
	    	  if (map.containsKey(key)) {
	    		  if (GameFacade.debug) Log.d("AchievementList", "restored achievement: " + key);
	    		  // The stored value, not the key, decides which index is unlocked.
	    		  unlock(((Integer)map.get(key)).intValue());
	    	  }
	      }
      } catch (Exception e) { }
      // Requested only when a non-null map was given.
      System.gc();
    }
  } 
  
  public final void save() {
    FileOutputStream fos = null;
    BufferedOutputStream bos = null;
    ObjectOutputStream oos = null;
    
    try {
        // When nothing changed, no file is opened and any existing file keeps its contents.
        if (dirty) {
            if (GameFacade.debug) Log.d("AchievementList", "SAVING Achievements...");
            // MODE_PRIVATE replaces any earlier file.
            fos = GameView.context.openFileOutput(GameView.context.getString(R.string.savepath_achievements), Context.MODE_PRIVATE);
            bos = new BufferedOutputStream(fos);
            oos = new ObjectOutputStream(bos);

            // The file holds the stream header followed by one int per unlocked entry in list
            // order, with no count; load detects the end through EOFException.
            for (int i = 0; i < count; i++) {
              if (achievements.get(i).isUnlocked())
                oos.writeInt(achievements.get(i).index);
            }
        } else {
          if (GameFacade.debug) Log.d("AchievementList", "no new achievements...");
        }
    } catch (Throwable t) {
        // Any failure deletes the file, so the next load finds no file instead of a partly written
        // one.
        GameView.context.deleteFile(GameView.context.getString(R.string.savepath_achievements));
        if (GameFacade.debug) Log.e("AchievementList", "error saving game data!");
    } finally {
        try {
            // Closing the object stream flushes the buffered ints and closes the streams beneath
            // it, so the later closes have nothing left to do.
            if (oos != null)  oos.close();
            if (bos != null) bos.close();
            if (fos != null) fos.close();
        } catch (IOException e) {
          if (GameFacade.debug) Log.d("AchievementList", "IOException in cleanup");
        }
    }
  }

  
  /**
   * filename is a string resource id whose value names the file. populate runs first so the list
   * starts fresh before anything is replayed.
   */
  public final void load(int filename) {
    FileInputStream fis = null;
    BufferedInputStream bis = null;
    ObjectInputStream ois = null;
    
    populate();
    
    try {
        if (GameFacade.debug) Log.d("AchievementList", "LOADING Achievements...");
        
        // A missing file lands in the FileNotFoundException handler and leaves the freshly
        // populated, unchanged list.
        fis = GameView.context.openFileInput(GameView.context.getString(filename));
        bis = new BufferedInputStream(fis);
        ois = new ObjectInputStream(bis);
        
        // Reads at most count ints, since save writes at most one per entry. A shorter file ends
        // in EOFException and keeps the unlocks already applied; for example, a file with three
        // ints unlocks three entries and then stops.
        for (int i = 0; i < count; i++) {
            int index = ois.readInt();
            // An index not in the table makes unlock return false and is otherwise ignored.
            unlock(index);         
        }      
     
    } catch (FileNotFoundException e) {
        // no file exists -> skip.
    } catch (EOFException e) {
        // skip, do nothing - we may have reached the end sequence
    } catch (Throwable t) {
        // Any other failure rebuilds the list, discarding the unlocks already replayed, and
        // deletes the file.
        populate();
        GameView.context.deleteFile(GameView.context.getString(filename));
        if (GameFacade.debug) Log.e("AchievementList", "error saving game data!");
    } finally {
        // Cleared on every path, so the unlocks replayed here alone never make save write.
        dirty = false;
        try {
            if (ois != null) ois.close();
            if (bis != null) bis.close();
            if (fis != null) fis.close();
        } catch (IOException e) {
          if (GameFacade.debug) Log.d("AchievementList", "IOException in cleanup");
        }
    }
  }
}
