package com.lorbetra.demo.ticktocktext.achievement;

import android.content.Context;
import android.util.Log;

import com.android.nic.gameframework.base.GameView;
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

/**
 * Best-score trackers, looked up by id. They are persisted as pairs of ints, (id, best), one pair
 * per entry.
 */
public final class RecordsList {
	private int cursor;
	private List entries;
	private boolean changed = false;
	private int entryCount = 0;

	public RecordsList() {
		entries = new ArrayList();
	}

	/**
	 * Builds the fixed set of eight trackers and sets entryCount, which bounds every loop here.
	 * Puzzle entries start at 5999 with PositiveFirstComparator; the others start at 0.
	 */
	private void buildEntries() {
		entries.clear();

		entries.add(new BestTracker(0, R.string.classic_best, R.string.classic_subtext, 0, new AscendingIntComparator(
				this), 0));

		entries.add(new BestTracker(1, R.string.dynamite_best, R.string.dynamite_subtext, 1, new AscendingIntComparator(
				this), 0));

		entries.add(new BestTracker(2, R.string.puzzle_best, R.string.puzzle_diff1, 2, new PositiveFirstComparator(
				this), 5999));
		entries.add(new BestTracker(3, R.string.puzzle_best, R.string.puzzle_diff2, 2, new PositiveFirstComparator(
				this), 5999));
		entries.add(new BestTracker(4, R.string.puzzle_best, R.string.puzzle_diff3, 2, new PositiveFirstComparator(
				this), 5999));
		entries.add(new BestTracker(5, R.string.puzzle_best, R.string.puzzle_diff4, 2, new PositiveFirstComparator(
				this), 5999));
		entries.add(new BestTracker(6, R.string.puzzle_best, R.string.puzzle_diff5, 2, new PositiveFirstComparator(
				this), 5999));

		entries.add(new BestTracker(7, R.string.bubble_best, R.string.classic_subtext, 4, new AscendingIntComparator(
				this), 0));

		entryCount = entries.size();
	}

	/**
	 * Searches and retrieves the entry represented by the specified index
	 * 
	 * @param index the index value
	 * @return matching entry or null if entry could not found
	 */
	public final BestTracker findEntry(int index) {
		// Returns the first match. Returns null for an unknown index, or while entryCount is still
		// 0 before any load.
		for (cursor = 0; cursor < entryCount; cursor++) {
			if (((BestTracker) entries.get(cursor)).id == index) {
				return (BestTracker) entries.get(cursor);
			}
		}

		return null;
	}

	/**
	 * Access entry collection
	 * 
	 * @return the entries
	 */
	public final List getEntries() {
		return entries;
	}

	/**
	 * Adds a record to the list if it qualifies
	 * 
	 * @param index the index
	 * @param score the score
	 * @return true if the record was set as best, false otherwise
	 */
	public final boolean recordScore(int index, int score) {
		for (cursor = 0; cursor < entryCount; cursor++) {
			// The entry matching the index decides whether the score is a new best
			if (((BestTracker) entries.get(cursor)).id == index) {
				// Marked changed even when the score is not a new best, so the next save still
				// writes.
				changed = true;
				return ((BestTracker) entries.get(cursor)).offerBest(score);
			}
		}

		// An unknown index leaves changed untouched.
		return false;
	}

	/**
	 * Saves current record set
	 * 
	 */
	public final void save() {

		// Nothing is written unless a score was recorded since the last load or save.
		if (changed == false) {
			if (GameFacade.debug) {
				Log.d("RecordsList", "no new records...");
			}

			return;
		}

		ObjectOutputStream os = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			if (GameFacade.debug) {
				Log.d("RecordsList", "SAVING Records...");
			}

			// Create a new file output stream, buffered stream and a object stream
			fos = GameView.context.openFileOutput(GameView.context.getString(R.string.savepath_records),
					Context.MODE_PRIVATE);
			bos = new BufferedOutputStream(fos);
			os = new ObjectOutputStream(bos);

			// load reads exactly entryCount pairs back in this same order, so both sides must
			// agree on the entry count.
			for (int c = 0; c < entryCount; c++) {
				os.writeInt(((BestTracker) entries.get(c)).id);
				os.writeInt(((BestTracker) entries.get(c)).getBest());
			}

		} catch (Throwable throwable) {
			// If save failed then delete file
			GameView.context.deleteFile(GameView.context.getString(R.string.savepath_records));
			if (GameFacade.debug) {
				Log.e("RecordsList", "error saving game data!");
			}
		} finally {
			// Cleared even after a failed save, so that save is not retried until another score is
			// recorded.
			changed = false;
			try {
				// Flush and close output streams
				if (os != null)
					os.close();
				if (bos != null)
					bos.close();
				if (fos != null)
					fos.close();
			} catch (IOException ioe) {
				Log.d("RecordsList", "IOException in cleanup");
			}
		}

	}

	/**
	 * Loads a previously saved record set. If the record list cannot be loaded for some reason, then a
	 * fresh list of records is created
	 * 
	 * @param fileName string resource id of the save file name
	 */
	public final void load(int fileName) {
		ObjectInputStream is = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		int f;

		// Start from a fresh entry list
		buildEntries();
		try {
			if (GameFacade.debug) {
				Log.d("RecordsList", "LOADING Records...");
			}

			// Create input streams for loading the data
			fis = GameView.context.openFileInput(GameView.context.getString(fileName));
			bis = new BufferedInputStream(fis);
			is = new ObjectInputStream(bis);

			int index, score;
			for (f = 0; f < entryCount; f++) {
				index = is.readInt();
				score = is.readInt();
				// Each stored value passes through offerBest, so it replaces the default only if
				// the comparator accepts it. Unknown indices are ignored.
				recordScore(index, score);
			}

		} catch (FileNotFoundException e1) {
			// A missing file keeps the defaults. A short file keeps the pairs read before EOF.
			changed = false;
		} catch (EOFException eofe) {
			changed = false;
		} catch (Throwable e) {
			// If load fails then reset list and delete file
			buildEntries();
			GameView.context.deleteFile(GameView.context.getString(fileName));

			if (GameFacade.debug) {
				Log.e("RecordsList", "error saving game data!");
			}
		} finally {
			// recordScore set changed during the load; values just loaded must not count as new
			// records.
			changed = false;
			// Close any open input streams
			try {
				if (is != null)
					is.close();
				if (bis != null)
					bis.close();
				if (fis != null)
					fis.close();
			} catch (IOException ioe) {
				if (GameFacade.debug) {
					Log.d("RecordsList", "IOException in cleanup");
				}
			}
		}
	}
}
