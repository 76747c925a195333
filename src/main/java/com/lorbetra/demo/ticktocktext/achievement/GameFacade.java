/*
 * Gives the rest of the game one static entry point to four shared stores, all built once when the
 * class initialises: four word banks split by length, the achievement list, the best-score records
 * and a letter pool. Progress checks from each game mode are forwarded unchanged to the
 * achievement list, and word lookups are sent to the bank whose length matches the word. Saved
 * progress travels through a Map: exportProgress writes achievement state and then eight record
 * values under fixed keys, and importProgress reads the same keys back into the same record
 * indices. loadSprites registers drawable regions under numeric ids, using one of two sheet sets,
 * so drawing code can ask for an id at either quality. Word banks are filled by loadWordBank and
 * emptied together by resetWordBanks, so refilling means calling the reset first and then loading
 * each length again.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.CharBuffer;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.R;

import java.util.List;
import java.util.Map;

/**
 * The Class GameFacade.
 */
public abstract class GameFacade
{
	public static boolean debug = false;
	/**
	 * Created once, when the class is first initialised, and shared by every caller through this
	 * single final reference; no method below reads it.
	 */
	public static final LetterPool letterPool = new LetterPool();
	/**
	 * One bank per word length, at index length - 3: wordBanks[0] holds three-letter words and
	 * wordBanks[3] six-letter ones. checkInput, checkWord, loadWordBank and getWordLetters all
	 * depend on this layout.
	 */
	private static WordList[] wordBanks = new WordList[4];
	/**
	 * Every achievement-related method in this class forwards to this one instance: the progress
	 * checks, the listener registration, the save and load calls, and the Map export and import.
	 */
	private static AchievementList achievementList;
	/**
	 * Holds the best scores. Entries are looked up by index, using the 0 to 7 order that
	 * exportProgress pairs with its save keys.
	 */
	private static RecordsList records;
	
	/**
	 * Static initialisers run in textual order, so the wordBanks array created by its field
	 * initialiser already exists when this block fills its four slots. Because the block runs
	 * before any static method can be called, none of these methods can meet a null bank,
	 * achievement list or record list.
	 */
	static
	{
		// Each bank is built with the length its slot stands for (slot index plus 3), so the index
		// arithmetic in loadWordBank, checkInput and checkWord lands on a bank of matching length.
		wordBanks[0] = new WordList(3);
		wordBanks[1] = new WordList(4);
		wordBanks[2] = new WordList(5);
		wordBanks[3] = new WordList(6);
		// Both stores are built here, before loadAchievements or loadRecords can be called to fill
		// them from a resource.
		achievementList = new AchievementList();
		records = new RecordsList();
	}
	
	/**
	 * Nothing is checked here: index is passed straight to findAchievement, and what an
	 * out-of-range index gives back is decided by the achievement list.
	 */
	public static Achievement getAchievement(final int index)
	{
		return achievementList.findAchievement(index);
	}
	
	/**
	 * Returns the achievement list's own List result as a raw, untyped List, so callers must cast
	 * the elements they read.
	 */
	public static List getAchievements()
	{
		return achievementList.getAchievements();
	}
	
	/**
	 * Forwards a solved puzzle (difficulty, failed checks, seconds taken) to the achievement
	 * list's puzzle progress check.
	 */
	public static void checkPuzzleProgress(final int difficulty, final int failedChecks, final int seconds)
	{
		achievementList.checkPuzzleProgress(difficulty, failedChecks, seconds);
	}
	
	/**
	 * Forwards a bubble-mode word (the score so far, whether its tiles shared one colour, and its
	 * length) to the bubble progress check.
	 */
	public static void checkBubbleProgress(final int score, final boolean sharedColour, final int wordLength)
	{
		achievementList.checkBubbleProgress(score, sharedColour, wordLength);
	}
	
	/**
	 * The listener is handed straight to the achievement list, which decides when, and with what
	 * event, to call it.
	 */
	public static void addListener(final TouchListener listener)
	{
		achievementList.registerListener(listener);
	}
	
	/**
	 * Passes the accepted word, the score so far and the bonus digit to the classic-mode progress
	 * check.
	 */
	public static void checkClassicProgress(final CharBuffer word, final int score, final char bonus)
	{
		achievementList.checkClassicProgress(word, score, bonus);
	}
	
	/**
	 * Achievement state is written first, and exportUnlocked receives save even when it is null;
	 * the record part below is skipped for a null map. Each record's getBest value is stored under
	 * its key, for example a classic best of 1200 under REC_CLASSIC, and importProgress later
	 * casts that value to Integer.
	 */
	public static void exportProgress(final Map save)
	{
		achievementList.exportUnlocked(save);
		// This null check guards only the record keys; a null map has already been passed on to
		// exportUnlocked.
		if(save != null)
		{
			// These eight key names are paired with record indices 0 to 7 (0 classic, 1 dynamite,
			// 2 to 6 puzzles 1 to 5, 7 bubble). importProgress reads the same keys into the same
			// indices and casts each value to Integer, so a rename or reorder must be made in both
			// methods.
			save.put("REC_CLASSIC", records.findEntry(0).getBest());
			save.put("REC_DYNAMITE", records.findEntry(1).getBest());
			save.put("REC_PUZZLE_1", records.findEntry(2).getBest());
			save.put("REC_PUZZLE_2", records.findEntry(3).getBest());
			save.put("REC_PUZZLE_3", records.findEntry(4).getBest());
			save.put("REC_PUZZLE_4", records.findEntry(5).getBest());
			save.put("REC_PUZZLE_5", records.findEntry(6).getBest());
			save.put("REC_BUBBLE", records.findEntry(7).getBest());
		}
	}
	
	/**
	 * Registers the sprite regions, from the full-size sheets when hq is set, else from the small ones.
	 */
	public static void loadSprites(final boolean hq)
	{
		// The two branches register many of the same ids against different sheets and coordinates,
		// for example id 29 from sheet_c_logo at 512 by 512 or from sheet_c_logo_sm at 256 by 256,
		// so code that draws by id does not need to know which set was loaded.
		if(hq)
		{
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_title, 25, 0, 219, 167, 169);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_title, 26, 350, 350, 128, 128);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_title, 27, 166, 220, 178, 178);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_title, 28, 344, 219, 128, 128);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_title, 24, 0, 0, 466, 216);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_c_logo, 29, 0, 0, 512, 512);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_score, 63, 193, 358, 319, 42, 11, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_score, 64, 0, 1, 500, 63, 10, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_score, 65, 0, 63, 500, 63, 10, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_score, 66, 0, 126, 476, 176, 7, 2);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_score, 67, 0, 399, 480, 113);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_score, 60, 0, 348, 166, 39);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_score, 62, 0, 306, 254, 39);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_tiles, 58, 489, 299, 72, 88);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_tiles, 52, 858, 322, 166, 190);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_tiles, 53, 0, 0, 1000, 200, 10, 2);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_tiles, 50, 0, 200, 984, 198, 12, 2);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_tiles, 51, 410, 299, 79, 97, 1, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_tiles, 75, 700, 107, 258, 86, 3, 1);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_tiles, 76, 561, 299, 86, 86);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_tiles, 54, 0, 400, 812, 112, 14, 2);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_tiles, 130, 646, 318, 80, 80);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_tiles, 131, 732, 312, 88, 86);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_badge, 114, 0, 0, 1020, 510, 6, 6);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_badge, 115, 0, 0, 170, 85);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.background_main, 110, 0, 0, 288, 512);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.background_balloon, 108, 0, 0, 307, 512);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.background_balloon, 109, 343, 0, 118, 513, 1, 3);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.background_play, 106, 0, 0, 307, 512);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.background_play, 107, 0, 0, 307, 256);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.background_play, 103, 308, 193, 158, 319);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard, 121, 0, 344, 192, 168, 8, 7);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard, 122, 192, 351, 184, 161, 8, 7);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard, 82, 0, 29, 312, 56, 2, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard, 81, 0, 85, 312, 56, 2, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard, 80, 0, 141, 312, 56, 2, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard, 84, 312, 30, 76, 156, 1, 2);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_leaderboard, 83, 0, 198, 401, 42);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_leaderboard, 85, 0, 242, 425, 101);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_leaderboard, 86, 0, 0, 452, 4);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_leaderboard, 87, 0, 4, 452, 20);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_leaderboard, 89, 474, 0, 38, 95);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard, 90, 460, 99, 52, 152, 1, 2);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard, 91, 460, 251, 52, 152, 1, 2);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock, 30, 0, 170, 480, 342);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock, 34, 538, 416, 470, 89);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock, 38, 591, 155, 117, 117);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock, 37, 708, 155, 122, 122);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock, 40, 816, 0, 105, 104);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock, 39, 921, 0, 103, 104);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock, 45, 830, 104, 194, 194);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock, 41, 661, 0, 155, 155);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_main_menu, 0, 0, 252, 606, 606);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_main_menu, 1, 0, 1, 488, 249);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_main_menu, 4, 773, 256, 251, 256);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_main_menu, 5, 773, 512, 251, 256);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_main_menu, 6, 773, 768, 251, 256);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_main_menu, 7, 773, 0, 251, 256);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_main_menu, 9, 132, 868, 102, 102, 1, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_main_menu, 10, 234, 868, 102, 102, 1, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_main_menu, 8, 336, 868, 202, 156, 1, 1);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_dynamite, 61, 749, 332, 275, 181);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_dynamite, 16, 0, 0, 480, 361);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_dynamite, 19, 0, 373, 480, 139);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_dynamite, 20, 942, 0, 48, 97, 2, 1);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_dynamite, 17, 690, 231, 100, 100);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_dynamite, 18, 513, 361, 151, 152);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_dynamite, 21, 521, 0, 421, 345, 5, 3);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_bubble, 59, 0, 152, 480, 192, 5, 2);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bubble, 68, 0, 0, 476, 105);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bubble, 69, 0, 345, 480, 137);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bubble, 70, 7, 482, 466, 30);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bubble, 132, 0, 109, 43, 43);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bubble, 133, 51, 110, 39, 42);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_loading, 22, 0, 184, 480, 328);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_loading, 23, 0, 0, 480, 70);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bottom, 46, 0, 208, 480, 304);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_bottom, 47, 198, 0, 198, 138, 1, 2);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_bottom, 48, 0, 0, 198, 138, 1, 2);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_bottom, 49, 0, 138, 396, 69, 2, 1);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bottom, 99, 0, 434, 480, 78);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_puzzle, 100, 0, 217, 459, 294);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_puzzle, 101, 0, 0, 237, 176);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_puzzle, 102, 466, 275, 46, 237);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_puzzle, 104, 380, 20, 133, 132);
		}
		else
		{
			// Some ids come from a different sheet in this branch than in the full-size one. For
			// example, id 1 is taken from sheet_title_sm rather than the main-menu sheet, and id
			// 58 from sheet_bottom_sm rather than the tiles sheet.
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_title_sm, 25, 317, 0, 106, 106);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_title_sm, 26, 425, 93, 82, 82);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_title_sm, 27, 310, 106, 116, 117);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_title_sm, 28, 421, 1, 91, 91);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_c_logo_sm, 29, 0, 0, 256, 256);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_title_sm, 24, 0, 0, 310, 143);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_title_sm, 1, 0, 274, 320, 167);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_title_sm, 9, 5, 443, 68, 68, 1, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_title_sm, 10, 73, 443, 68, 68, 1, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_title_sm, 8, 7, 151, 135, 105, 1, 1);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_main_menu_sm, 0, 0, 2, 330, 328);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_main_menu_sm, 4, 0, 338, 170, 174);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_main_menu_sm, 5, 340, 338, 171, 174);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_main_menu_sm, 6, 341, 0, 171, 174);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_main_menu_sm, 7, 171, 338, 167, 174);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_loading_sm, 22, 0, 50, 320, 206);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_loading_sm, 23, 0, 0, 320, 47);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.background_main_sm, 110, 0, 0, 171, 256);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.background_balloon_sm, 108, 0, 0, 171, 256);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.background_balloon_sm, 109, 180, 0, 57, 256, 1, 3);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.background_play_sm, 106, 0, 0, 172, 256);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.background_play_sm, 107, 0, 0, 172, 85);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.background_play_sm, 103, 172, 86, 84, 170);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock_sm, 30, 0, 52, 320, 204);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock_sm, 34, 0, 0, 312, 52);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock_sm, 38, 345, 131, 81, 81);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock_sm, 37, 434, 134, 78, 78);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock_sm, 40, 313, 0, 69, 69);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock_sm, 39, 313, 0, 69, 69);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock_sm, 45, 382, 0, 130, 129);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_clock_sm, 41, 345, 131, 81, 81);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bottom_sm, 46, 0, 51, 320, 205);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_bottom_sm, 47, 380, 0, 132, 92, 1, 2);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_bottom_sm, 48, 380, 92, 132, 92, 1, 2);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_bottom_sm, 49, 0, 0, 264, 47, 2, 1);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bottom_sm, 99, 0, 204, 320, 52);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bottom_sm, 58, 464, 196, 48, 60);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_tiles2_sm, 52, 146, 0, 110, 128);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_tiles2_sm, 76, 48, 0, 57, 59);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_tiles2_sm, 130, 0, 64, 52, 54);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_tiles2_sm, 131, 59, 60, 56, 58);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_tiles_sm, 50, 1, 0, 504, 134, 9, 2);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_tiles_sm, 51, 447, 67, 54, 66, 1, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_tiles_sm, 75, 39, 134, 150, 44, 3, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_tiles_sm, 54, 1, 139, 494, 117, 13, 3);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_score_sm, 63, 178, 145, 209, 30, 11, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_score_sm, 64, 0, 58, 340, 43, 10, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_score_sm, 65, 0, 101, 340, 43, 10, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_score_sm, 66, 0, 0, 460, 58, 10, 1);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_score_sm, 67, 192, 180, 320, 75);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_score_sm, 60, 0, 173, 110, 27);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_score_sm, 62, 0, 144, 170, 27);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_dynamite_sm, 61, 330, 81, 183, 120);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_dynamite_sm, 16, 0, 0, 324, 238);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_dynamite_sm, 19, 0, 420, 320, 92);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_dynamite_sm, 20, 324, 0, 33, 65, 2, 1);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_dynamite_sm, 17, 399, 314, 68, 68);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_dynamite_sm, 18, 378, 206, 101, 101);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_dynamite_sm, 21, 0, 237, 336, 154, 6, 2);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_bubble_sm, 59, 0, 16, 320, 128, 5, 2);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bubble_sm, 69, 0, 145, 320, 92);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bubble_sm, 70, 4, 237, 312, 20);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bubble_sm, 132, 328, 228, 28, 28);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_bubble_sm, 133, 362, 228, 26, 28);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_puzzle_sm, 100, 0, 0, 307, 198);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_puzzle_sm, 101, 307, 4, 159, 118);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_puzzle_sm, 102, 481, 0, 31, 159);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_puzzle_sm, 104, 342, 151, 87, 87);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard_sm, 82, 0, 130, 210, 36, 2, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard_sm, 81, 0, 167, 210, 36, 2, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard_sm, 80, 0, 205, 210, 36, 2, 1);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard_sm, 84, 219, 136, 50, 104, 1, 2);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_leaderboard_sm, 83, 8, 23, 267, 28);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_leaderboard_sm, 85, 2, 60, 283, 67);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_leaderboard_sm, 86, 0, 4, 302, 4);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_leaderboard_sm, 87, 0, 7, 302, 12);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_leaderboard_sm, 89, 321, 10, 26, 63);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard_sm, 90, 478, 3, 33, 100, 1, 2);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard_sm, 91, 478, 104, 32, 100, 1, 2);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard_sm, 121, 289, 89, 184, 161, 8, 7);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_leaderboard2_sm, 122, 36, 47, 184, 161, 8, 7);
			com.android.nic.gameframework.base.GameView.defineSpriteFrames(R.drawable.sheet_badge_sm, 114, 0, 0, 456, 513, 4, 9);
			com.android.nic.gameframework.base.GameView.defineSprite(R.drawable.sheet_badge_sm, 115, 0, 0, 114, 57);
		}
	}
	
	/**
	 * index selects a record by the index order laid out in exportProgress; the boolean is passed
	 * through from recordScore unchanged.
	 */
	public static boolean checkRecord(final int index, final int score)
	{
		// importProgress restores saved bests through this same recordScore call, so a loaded
		// value goes through whatever comparison recordScore applies to a score from a finished
		// game.
		return records.recordScore(index, score);
	}
	
	public static boolean checkInput(final CharBuffer word)
	{
		// Stays false unless a bank of matching length reports the word.
		boolean found = false;
		// Lengths outside 3 to 6, an empty buffer included, yield false without consulting a bank;
		// a null word throws NullPointerException.
		switch(word.length())
		{
			case 3:
				// The bank index is the word length minus three, so a three-letter word is checked
				// against wordBanks[0] and a six-letter word against wordBanks[3].
				found = wordBanks[0].containsWord(word);
				break;
			case 4:
				found = wordBanks[1].containsWord(word);
				break;
			case 5:
				found = wordBanks[2].containsWord(word);
				break;
			case 6:
				found = wordBanks[3].containsWord(word);
				break;
			default:
				break;
		}
		return found;
	}
	
	/**
	 * The String counterpart of checkInput. It uses the same length-to-bank rule but asks
	 * containsText instead of containsWord, and a null word throws NullPointerException when
	 * length() is called.
	 */
	public static boolean checkWord(final String word)
	{
		boolean found = false;
		// As in checkInput, lengths outside 3 to 6, an empty string included, return false without
		// consulting any bank; for example, "at" (length 2) or "letters" (length 7) never match.
		switch(word.length())
		{
			case 3:
				found = wordBanks[0].containsText(word);
				break;
			case 4:
				found = wordBanks[1].containsText(word);
				break;
			case 5:
				found = wordBanks[2].containsText(word);
				break;
			case 6:
				found = wordBanks[3].containsText(word);
				break;
			default:
				break;
		}
		return found;
	}
	
	/**
	 * index uses the same 0 to 7 record indices as exportProgress and importProgress.
	 */
	public static BestTracker getRecord(final int index)
	{
		// Returns whatever findEntry gives back for index; this method adds no range check of its
		// own.
		return records.findEntry(index);
	}
	
	public static List getRecords()
	{
		// Returns the record list's own entries as a raw List, as getAchievements does for
		// achievements.
		return records.getEntries();
	}
	
	/**
	 * Passes the level reached and the count of perfect words to the dynamite-mode check without
	 * changing either value.
	 */
	public static void checkDynamiteProgress(final int level, final int perfectWords)
	{
		achievementList.checkDynamiteProgress(level, perfectWords);
	}
	
	/**
	 * Achievements are restored first, and importFromMap receives load even when it is null.
	 * Records are then restored one key at a time, and a key that is missing leaves its record as
	 * it was.
	 */
	public static void importProgress(final Map load)
	{
		achievementList.importFromMap(load);
		if(load != null)
		{
			// One try covers all eight keys, so the first bad value ends the import at that point.
			// For example, if REC_PUZZLE_2 holds a String, the ClassCastException is caught after
			// records 0 to 2 were restored, and records 3 to 7 are never read. A key that is
			// present but maps to null fails the same way, with a NullPointerException on
			// intValue.
			try
			{
				if(load.containsKey("REC_CLASSIC"))
				{
					records.recordScore(0, ((Integer) load.get("REC_CLASSIC")).intValue());
				}
				if(load.containsKey("REC_DYNAMITE"))
				{
					records.recordScore(1, ((Integer) load.get("REC_DYNAMITE")).intValue());
				}
				if(load.containsKey("REC_PUZZLE_1"))
				{
					records.recordScore(2, ((Integer) load.get("REC_PUZZLE_1")).intValue());
				}
				if(load.containsKey("REC_PUZZLE_2"))
				{
					records.recordScore(3, ((Integer) load.get("REC_PUZZLE_2")).intValue());
				}
				if(load.containsKey("REC_PUZZLE_3"))
				{
					records.recordScore(4, ((Integer) load.get("REC_PUZZLE_3")).intValue());
				}
				if(load.containsKey("REC_PUZZLE_4"))
				{
					records.recordScore(5, ((Integer) load.get("REC_PUZZLE_4")).intValue());
				}
				if(load.containsKey("REC_PUZZLE_5"))
				{
					records.recordScore(6, ((Integer) load.get("REC_PUZZLE_5")).intValue());
				}
				if(load.containsKey("REC_BUBBLE"))
				{
					records.recordScore(7, ((Integer) load.get("REC_BUBBLE")).intValue());
				}
			}
			catch(Exception e)
			{
				// malformed saved records are ignored
			}
			// Asks the runtime for a garbage collection after a non-null map has been read. It
			// runs whether or not an exception was caught above, since it sits after the catch.
			System.gc();
		}
	}
	
	public static void saveRecords()
	{
		// Saving is left entirely to the record list; this class adds no file handling of its own.
		records.save();
	}
	
	public static void loadRecords(final int fileName)
	{
		// fileName is an int and is passed unchanged to records.load; no file name string is built
		// here.
		records.load(fileName);
	}
	
	/**
	 * Each call hands one list resource to one bank's loadList. Whether a second call for the same
	 * length adds to that bank or replaces it is up to WordList, so resetWordBanks is the way to
	 * make sure the banks start empty.
	 */
	public static void loadWordBank(final int length, final int listResource)
	{
		// Only lengths 3 to 6 have a bank, at index length - 3 (length 5 loads into wordBanks[2]);
		// any other value is dropped without error.
		if(length > 2 && length < 7) wordBanks[length - 3].loadList(listResource);
	}
	
	public static void saveAchievements()
	{
		// Forwards to the achievement list, which owns its own saving, in the same way saveRecords
		// does for records.
		achievementList.save();
	}
	
	public static void loadAchievements(final int fileName)
	{
		// Like loadRecords, this takes an int and passes it through unchanged to the achievement
		// list's load.
		achievementList.load(fileName);
	}
	
	public static void resetWordBanks()
	{
		// Clears all four length banks together; loadWordBank refills them one length at a time.
		wordBanks[0].clear();
		wordBanks[1].clear();
		wordBanks[2].clear();
		wordBanks[3].clear();
	}
	
	/**
	 * The char array comes straight from the chosen bank's randomWord. For example, a length of 4
	 * draws from wordBanks[1], and what an empty or unloaded bank returns is decided by WordList.
	 */
	public static char[] getWordLetters(final int length)
	{
		// Any length other than 3, 4 or 5 falls through to the six-letter bank, so a length such as
		// 2 or 7 still returns a word here, whereas loadWordBank ignores it and checkInput reports
		// false.
		return (length == 3) ? wordBanks[0].randomWord() : (length == 4) ? wordBanks[1].randomWord() : (length == 5) ? wordBanks[2].randomWord() : wordBanks[3].randomWord();
	}
}
