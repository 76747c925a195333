/*
 * Maps a character code to a cell on an eight-column glyph sheet and moves the drawable there.
 * loadGlyph overrides the TextSprite hook: each call writes the inherited cellColumn and cellRow,
 * then passes them to drawable.setPosition. The drawable keeps showing that cell until the next
 * call.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.TextSprite;

/**
 * Picks the cell of an eight-column glyph sheet for a character.
 *
 * <p>Letters A-Z (either case) come first in alphabetical order, then the
 * digits 0-9, then a fixed set of symbols; any other character uses the
 * last cell.</p>
 */
public final class KeyPositionMapper extends TextSprite {
	public KeyPositionMapper() {}

	public KeyPositionMapper(byte marker) {
		super((byte) 0);
	}

	/**
	 * Cells follow one running order: index n maps to cellColumn = n % 8 and cellRow = n / 8.
	 * A-Z take 0-25 and '0'-'9' take 26-35. Then @ & # ! $ % ^ * ( ) _ < > ? ~ / \ : . take 36-54,
	 * and any other code takes 55. Inserting a character means renumbering every branch after it
	 * to match the sheet.
	 */
	@Override
	protected final void loadGlyph(int code) {
		// The outer test separates ASCII letters from everything else. Upper and lower case share
		// one cell, so 'B' (66) and 'b' (98) both land at column 1, row 0.
		if (((code >= 65) && (code <= 90)) || ((code >= 97) && (code <= 122)))
		{
			// A letter's index is its offset from 'A', with row = index / 8 and column = index %
			// 8. For example, 'q' (113) is index 16, which gives column 0, row 2.
			if ((code == 65) || (code == 97))
			{
				cellColumn = 0;
				cellRow = 0;
			}
			else if ((code == 66) || (code == 98))
			{
				cellColumn = 1;
				cellRow = 0;
			}
			else if ((code == 67) || (code == 99))
			{
				cellColumn = 2;
				cellRow = 0;
			}
			else if ((code == 68) || (code == 100))
			{
				cellColumn = 3;
				cellRow = 0;
			}
			else if ((code == 69) || (code == 101))
			{
				cellColumn = 4;
				cellRow = 0;
			}
			else if ((code == 70) || (code == 102))
			{
				cellColumn = 5;
				cellRow = 0;
			}
			else if ((code == 71) || (code == 103))
			{
				cellColumn = 6;
				cellRow = 0;
			}
			else if ((code == 72) || (code == 104))
			{
				cellColumn = 7;
				cellRow = 0;
			}
			else if ((code == 73) || (code == 105))
			{
				// 'I' is index 8, the first to wrap, so it starts row 1 at column 0.
				cellColumn = 0;
				cellRow = 1;
			}
			else if ((code == 74) || (code == 106))
			{
				cellColumn = 1;
				cellRow = 1;
			}
			else if ((code == 75) || (code == 107))
			{
				cellColumn = 2;
				cellRow = 1;
			}
			else if ((code == 76) || (code == 108))
			{
				cellColumn = 3;
				cellRow = 1;
			}
			else if ((code == 77) || (code == 109))
			{
				cellColumn = 4;
				cellRow = 1;
			}
			else if ((code == 78) || (code == 110))
			{
				cellColumn = 5;
				cellRow = 1;
			}
			else if ((code == 79) || (code == 111))
			{
				cellColumn = 6;
				cellRow = 1;
			}
			else if ((code == 80) || (code == 112))
			{
				cellColumn = 7;
				cellRow = 1;
			}
			else if ((code == 81) || (code == 113))
			{
				cellColumn = 0;
				cellRow = 2;
			}
			else if ((code == 82) || (code == 114))
			{
				cellColumn = 1;
				cellRow = 2;
			}
			else if ((code == 83) || (code == 115))
			{
				cellColumn = 2;
				cellRow = 2;
			}
			else if ((code == 84) || (code == 116))
			{
				cellColumn = 3;
				cellRow = 2;
			}
			else if ((code == 85) || (code == 117))
			{
				cellColumn = 4;
				cellRow = 2;
			}
			else if ((code == 86) || (code == 118))
			{
				cellColumn = 5;
				cellRow = 2;
			}
			else if ((code == 87) || (code == 119))
			{
				cellColumn = 6;
				cellRow = 2;
			}
			else if ((code == 88) || (code == 120))
			{
				cellColumn = 7;
				cellRow = 2;
			}
			else if ((code == 89) || (code == 121))
			{
				cellColumn = 0;
				cellRow = 3;
			}
			else
			{
				// Only 'Z' and 'z' reach this branch, because the outer test admits nothing else.
				// Index 25 gives column 1, row 3.
				cellColumn = 1;
				cellRow = 3;
			}
		}
		else if (code == 48)
		{
			// Digits continue right after 'Z': '0' (48) is index 26, which gives column 2, row 3.
			cellColumn = 2;
			cellRow = 3;
		}
		else if (code == 49)
		{
			cellColumn = 3;
			cellRow = 3;
		}
		else if (code == 50)
		{
			cellColumn = 4;
			cellRow = 3;
		}
		else if (code == 51)
		{
			cellColumn = 5;
			cellRow = 3;
		}
		else if (code == 52)
		{
			cellColumn = 6;
			cellRow = 3;
		}
		else if (code == 53)
		{
			cellColumn = 7;
			cellRow = 3;
		}
		else if (code == 54)
		{
			// '6' (54) is index 32, the first digit to wrap, so it starts row 4.
			cellColumn = 0;
			cellRow = 4;
		}
		else if (code == 55)
		{
			cellColumn = 1;
			cellRow = 4;
		}
		else if (code == 56)
		{
			cellColumn = 2;
			cellRow = 4;
		}
		else if (code == 57)
		{
			cellColumn = 3;
			cellRow = 4;
		}
		else if (code == 64)
		{
			// '@' (64) opens the symbol run at index 36, column 4, row 4. The symbols are not in
			// code order, so each symbol's cell follows its place in the branch chain rather than
			// its code.
			cellColumn = 4;
			cellRow = 4;
		}
		else if (code == 38)
		{
			cellColumn = 5;
			cellRow = 4;
		}
		else if (code == 35)
		{
			cellColumn = 6;
			cellRow = 4;
		}
		else if (code == 33)
		{
			cellColumn = 7;
			cellRow = 4;
		}
		else if (code == 36)
		{
			cellColumn = 0;
			cellRow = 5;
		}
		else if (code == 37)
		{
			cellColumn = 1;
			cellRow = 5;
		}
		else if (code == 94)
		{
			cellColumn = 2;
			cellRow = 5;
		}
		else if (code == 42)
		{
			cellColumn = 3;
			cellRow = 5;
		}
		else if (code == 40)
		{
			cellColumn = 4;
			cellRow = 5;
		}
		else if (code == 41)
		{
			cellColumn = 5;
			cellRow = 5;
		}
		else if (code == 95)
		{
			cellColumn = 6;
			cellRow = 5;
		}
		else if (code == 60)
		{
			cellColumn = 7;
			cellRow = 5;
		}
		else if (code == 62)
		{
			// '>' (62) is index 48, which wraps to the start of row 6.
			cellColumn = 0;
			cellRow = 6;
		}
		else if (code == 63)
		{
			cellColumn = 1;
			cellRow = 6;
		}
		else if (code == 126)
		{
			cellColumn = 2;
			cellRow = 6;
		}
		else if (code == 47)
		{
			cellColumn = 3;
			cellRow = 6;
		}
		else if (code == 92)
		{
			cellColumn = 4;
			cellRow = 6;
		}
		else if (code == 58)
		{
			cellColumn = 5;
			cellRow = 6;
		}
		else if (code == 46)
		{
			cellColumn = 6;
			cellRow = 6;
		}
		else
		{
			// Any code left over uses index 55, the last cell at column 7, row 6. This includes a
			// space (32), a comma (44) and digits outside '0'-'9'.
			cellColumn = 7;
			cellRow = 6;
		}
		// setPosition takes cellColumn first, then cellRow.
		drawable.setPosition(cellColumn, cellRow);
	}
}
