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

	/**
	 * The marker is ignored; the superclass always gets 0.
	 */
	public KeyPositionMapper(byte marker) {
		super((byte) 0);
	}

	/**
	 * Cells follow one running order: index n maps to cellOffsetY = n % 8 and cellOffsetX = n / 8.
	 * A-Z take 0-25 and '0'-'9' take 26-35. Then @ & # ! $ % ^ * ( ) _ < > ? ~ / \ : . take 36-54,
	 * and any other code takes 55. Inserting a character means renumbering every branch after it
	 * to match the sheet.
	 */
	@Override
	protected final void loadGlyph(int code) {
		// Upper- and lower-case letters share one cell.
		if (((code >= 65) && (code <= 90)) || ((code >= 97) && (code <= 122)))
		{
			if ((code == 65) || (code == 97))
			{
				cellOffsetY = 0;
				cellOffsetX = 0;
			}
			else if ((code == 66) || (code == 98))
			{
				cellOffsetY = 1;
				cellOffsetX = 0;
			}
			else if ((code == 67) || (code == 99))
			{
				cellOffsetY = 2;
				cellOffsetX = 0;
			}
			else if ((code == 68) || (code == 100))
			{
				cellOffsetY = 3;
				cellOffsetX = 0;
			}
			else if ((code == 69) || (code == 101))
			{
				cellOffsetY = 4;
				cellOffsetX = 0;
			}
			else if ((code == 70) || (code == 102))
			{
				cellOffsetY = 5;
				cellOffsetX = 0;
			}
			else if ((code == 71) || (code == 103))
			{
				cellOffsetY = 6;
				cellOffsetX = 0;
			}
			else if ((code == 72) || (code == 104))
			{
				cellOffsetY = 7;
				cellOffsetX = 0;
			}
			else if ((code == 73) || (code == 105))
			{
				cellOffsetY = 0;
				cellOffsetX = 1;
			}
			else if ((code == 74) || (code == 106))
			{
				cellOffsetY = 1;
				cellOffsetX = 1;
			}
			else if ((code == 75) || (code == 107))
			{
				cellOffsetY = 2;
				cellOffsetX = 1;
			}
			else if ((code == 76) || (code == 108))
			{
				cellOffsetY = 3;
				cellOffsetX = 1;
			}
			else if ((code == 77) || (code == 109))
			{
				cellOffsetY = 4;
				cellOffsetX = 1;
			}
			else if ((code == 78) || (code == 110))
			{
				cellOffsetY = 5;
				cellOffsetX = 1;
			}
			else if ((code == 79) || (code == 111))
			{
				cellOffsetY = 6;
				cellOffsetX = 1;
			}
			else if ((code == 80) || (code == 112))
			{
				cellOffsetY = 7;
				cellOffsetX = 1;
			}
			else if ((code == 81) || (code == 113))
			{
				cellOffsetY = 0;
				cellOffsetX = 2;
			}
			else if ((code == 82) || (code == 114))
			{
				cellOffsetY = 1;
				cellOffsetX = 2;
			}
			else if ((code == 83) || (code == 115))
			{
				cellOffsetY = 2;
				cellOffsetX = 2;
			}
			else if ((code == 84) || (code == 116))
			{
				cellOffsetY = 3;
				cellOffsetX = 2;
			}
			else if ((code == 85) || (code == 117))
			{
				cellOffsetY = 4;
				cellOffsetX = 2;
			}
			else if ((code == 86) || (code == 118))
			{
				cellOffsetY = 5;
				cellOffsetX = 2;
			}
			else if ((code == 87) || (code == 119))
			{
				cellOffsetY = 6;
				cellOffsetX = 2;
			}
			else if ((code == 88) || (code == 120))
			{
				cellOffsetY = 7;
				cellOffsetX = 2;
			}
			else if ((code == 89) || (code == 121))
			{
				cellOffsetY = 0;
				cellOffsetX = 3;
			}
			else
			{
				cellOffsetY = 1;
				cellOffsetX = 3;
			}
		}
		else if (code == 48)
		{
			// '0' is index 26, giving 26 % 8 = 2 and 26 / 8 = 3.
			cellOffsetY = 2;
			cellOffsetX = 3;
		}
		else if (code == 49)
		{
			cellOffsetY = 3;
			cellOffsetX = 3;
		}
		else if (code == 50)
		{
			cellOffsetY = 4;
			cellOffsetX = 3;
		}
		else if (code == 51)
		{
			cellOffsetY = 5;
			cellOffsetX = 3;
		}
		else if (code == 52)
		{
			cellOffsetY = 6;
			cellOffsetX = 3;
		}
		else if (code == 53)
		{
			cellOffsetY = 7;
			cellOffsetX = 3;
		}
		else if (code == 54)
		{
			cellOffsetY = 0;
			cellOffsetX = 4;
		}
		else if (code == 55)
		{
			cellOffsetY = 1;
			cellOffsetX = 4;
		}
		else if (code == 56)
		{
			cellOffsetY = 2;
			cellOffsetX = 4;
		}
		else if (code == 57)
		{
			cellOffsetY = 3;
			cellOffsetX = 4;
		}
		else if (code == 64)
		{
			cellOffsetY = 4;
			cellOffsetX = 4;
		}
		else if (code == 38)
		{
			cellOffsetY = 5;
			cellOffsetX = 4;
		}
		else if (code == 35)
		{
			cellOffsetY = 6;
			cellOffsetX = 4;
		}
		else if (code == 33)
		{
			cellOffsetY = 7;
			cellOffsetX = 4;
		}
		else if (code == 36)
		{
			cellOffsetY = 0;
			cellOffsetX = 5;
		}
		else if (code == 37)
		{
			cellOffsetY = 1;
			cellOffsetX = 5;
		}
		else if (code == 94)
		{
			cellOffsetY = 2;
			cellOffsetX = 5;
		}
		else if (code == 42)
		{
			cellOffsetY = 3;
			cellOffsetX = 5;
		}
		else if (code == 40)
		{
			cellOffsetY = 4;
			cellOffsetX = 5;
		}
		else if (code == 41)
		{
			cellOffsetY = 5;
			cellOffsetX = 5;
		}
		else if (code == 95)
		{
			cellOffsetY = 6;
			cellOffsetX = 5;
		}
		else if (code == 60)
		{
			cellOffsetY = 7;
			cellOffsetX = 5;
		}
		else if (code == 62)
		{
			cellOffsetY = 0;
			cellOffsetX = 6;
		}
		else if (code == 63)
		{
			cellOffsetY = 1;
			cellOffsetX = 6;
		}
		else if (code == 126)
		{
			cellOffsetY = 2;
			cellOffsetX = 6;
		}
		else if (code == 47)
		{
			cellOffsetY = 3;
			cellOffsetX = 6;
		}
		else if (code == 92)
		{
			cellOffsetY = 4;
			cellOffsetX = 6;
		}
		else if (code == 58)
		{
			cellOffsetY = 5;
			cellOffsetX = 6;
		}
		else if (code == 46)
		{
			cellOffsetY = 6;
			cellOffsetX = 6;
		}
		else
		{
			cellOffsetY = 7;
			cellOffsetX = 6;
		}
		// setPosition takes cellOffsetY first, then cellOffsetX.
		drawable.setPosition(cellOffsetY, cellOffsetX);
	}
}
