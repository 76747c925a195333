package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.AnimatedSprite;
import com.android.nic.gameframework.base.GameView;

/**
 * Sprite showing one letter tile. The frame depends on the letter and on the orientation captured
 * at construction.
 */
public final class LetterDial extends AnimatedSprite
{

    private boolean largeScreen;
    private char letter;

    public LetterDial()
    {
        // The screen size is read once here, so a later change does not switch the frame
        // layout.
        largeScreen = GameView.isLargeScreen();
        // setLetter is not called here, so no frame is chosen until the first setLetter call.
        letter = ' ';
        priority = 5;
    }

    /**
     * Does no per-frame work. LetterWheel sets the dial's center and rotation.
     */
    @Override
    public final void update()
    {
    }

    public final char getLetter()
    {
        return letter;
    }

    /**
     * Stores the letter even when it has no frame of its own, then selects a sprite-sheet cell and
     * applies it with image.setPosition.
     */
    public final void setLetter(char c)
    {
        letter = c;
        if (largeScreen)
        {
            // Large-screen sheet: A to M fill row 0 in columns 0 to 12, and N to Z fill row 1 the
            // same way, so 'P' is column 2, row 1. '[' sits at column 13, row 1, and any other
            // character at column 13, row 0.
            switch (letter)
            {
            default:
                column = 13;
                row = 0;
                break;

            case 65: // 'A'
                column = 0;
                row = 0;
                break;

            case 66: // 'B'
                column = 1;
                row = 0;
                break;

            case 67: // 'C'
                column = 2;
                row = 0;
                break;

            case 68: // 'D'
                column = 3;
                row = 0;
                break;

            case 69: // 'E'
                column = 4;
                row = 0;
                break;

            case 70: // 'F'
                column = 5;
                row = 0;
                break;

            case 71: // 'G'
                column = 6;
                row = 0;
                break;

            case 72: // 'H'
                column = 7;
                row = 0;
                break;

            case 73: // 'I'
                column = 8;
                row = 0;
                break;

            case 74: // 'J'
                column = 9;
                row = 0;
                break;

            case 75: // 'K'
                column = 10;
                row = 0;
                break;

            case 76: // 'L'
                column = 11;
                row = 0;
                break;

            case 77: // 'M'
                column = 12;
                row = 0;
                break;

            case 78: // 'N'
                column = 0;
                row = 1;
                break;

            case 79: // 'O'
                column = 1;
                row = 1;
                break;

            case 80: // 'P'
                column = 2;
                row = 1;
                break;

            case 81: // 'Q'
                column = 3;
                row = 1;
                break;

            case 82: // 'R'
                column = 4;
                row = 1;
                break;

            case 83: // 'S'
                column = 5;
                row = 1;
                break;

            case 84: // 'T'
                column = 6;
                row = 1;
                break;

            case 85: // 'U'
                column = 7;
                row = 1;
                break;

            case 86: // 'V'
                column = 8;
                row = 1;
                break;

            case 87: // 'W'
                column = 9;
                row = 1;
                break;

            case 88: // 'X'
                column = 10;
                row = 1;
                break;

            case 89: // 'Y'
                column = 11;
                row = 1;
                break;

            case 90: // 'Z'
                column = 12;
                row = 1;
                break;

            case 91: // '['
                column = 13;
                row = 1;
                break;
            }
        } else
        {
            // Small-screen sheet: A to M are row 1 and N to Z are row 2, in columns 0 to 12, so 'P' is
            // column 2, row 2. '[' uses column 0, row 0, and any other character column 5, row 0.
            switch (letter)
            {
            default:
                column = 5;
                row = 0;
                break;

            case 65: // 'A'
                column = 0;
                row = 1;
                break;

            case 66: // 'B'
                column = 1;
                row = 1;
                break;

            case 67: // 'C'
                column = 2;
                row = 1;
                break;

            case 68: // 'D'
                column = 3;
                row = 1;
                break;

            case 69: // 'E'
                column = 4;
                row = 1;
                break;

            case 70: // 'F'
                column = 5;
                row = 1;
                break;

            case 71: // 'G'
                column = 6;
                row = 1;
                break;

            case 72: // 'H'
                column = 7;
                row = 1;
                break;

            case 73: // 'I'
                column = 8;
                row = 1;
                break;

            case 74: // 'J'
                column = 9;
                row = 1;
                break;

            case 75: // 'K'
                column = 10;
                row = 1;
                break;

            case 76: // 'L'
                column = 11;
                row = 1;
                break;

            case 77: // 'M'
                column = 12;
                row = 1;
                break;

            case 78: // 'N'
                column = 0;
                row = 2;
                break;

            case 79: // 'O'
                column = 1;
                row = 2;
                break;

            case 80: // 'P'
                column = 2;
                row = 2;
                break;

            case 81: // 'Q'
                column = 3;
                row = 2;
                break;

            case 82: // 'R'
                column = 4;
                row = 2;
                break;

            case 83: // 'S'
                column = 5;
                row = 2;
                break;

            case 84: // 'T'
                column = 6;
                row = 2;
                break;

            case 85: // 'U'
                column = 7;
                row = 2;
                break;

            case 86: // 'V'
                column = 8;
                row = 2;
                break;

            case 87: // 'W'
                column = 9;
                row = 2;
                break;

            case 88: // 'X'
                column = 10;
                row = 2;
                break;

            case 89: // 'Y'
                column = 11;
                row = 2;
                break;

            case 90: // 'Z'
                column = 12;
                row = 2;
                break;

            case 91: // '['
                column = 0;
                row = 0;
                break;
            }
        }
        // column and row are inherited sprite fields, and every switch case sets both before this
        // call.
        image.setPosition(column, row);
    }
}
