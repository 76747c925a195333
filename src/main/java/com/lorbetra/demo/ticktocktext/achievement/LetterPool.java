/*
 * Builds weighted random bags of characters and scores words. The constructor walks the glyph
 * table once. It adds count copies of each symbol to aAllLetters, and the non-vowel, non-'[' ones
 * also to aConsonants. It then fills fixed vowel and digit bags, so every random method is a
 * uniform pick whose odds follow the copy counts. scoreWord reads each glyph's points, and
 * containsWord scans a static word array that setFilteredWords installs once for all instances.
 * The constructor, scoreWord and containsWord share scratch fields such as aIdx, so calls on one
 * instance must not overlap.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.CharBuffer;

import java.util.ArrayList;
import java.util.Random;

public final class LetterPool
{

    private static final char arAE[] = {
        'A', 'E'
    };
    private static final char arMH[] = {
        'M', 'H'
    };
    private static final char arAJ[] = {
        'A', 'J'
    };
    private static final char arKH[] = {
        'K', 'H'
    };
    private static final char arMD[] = {
        'M', 'D'
    };
    private static final char arQI[] = {
        'Q', 'I'
    };
    private static final char arRH[] = {
        'R', 'H'
    };
    private static final char arTS[] = {
        'T', 'S'
    };
    private static final char arLW[] = {
        'L', 'W'
    };
    private static final char arPF[] = {
        'P', 'F'
    };
    private static final char arIX[] = {
        'I', 'X'
    };
    private static final char arZY[] = {
        'Z', 'Y'
    };
    private static final char arYT[] = {
        'Y', 'T'
    };
    private static final char arICT[] = {
        'I', 'C', 'T'
    };
    private static final char arEYR[] = {
        'E', 'Y', 'R'
    };
    private static final char arPYX[] = {
        'P', 'Y', 'X'
    };
    /**
     * Shared by every LetterPool and null until setFilteredWords runs.
     */
    private static String filteredWords[] = null;
    /**
     * There is one glyph per symbol from 'A' to '['. The array index is the symbol minus 'A', and
     * getAngle and scoreWord depend on that order. '[' must stay last, because
     * randomLetterNoSpecial trims its copies from the end of aAllLetters.
     */
    private final Glyph aGlyphs[] = {
        new Glyph(this, 'A', 1, 6, 29), new Glyph(this, 'B', 9, 4, 30), new Glyph(this, 'C', 9, 4, 31), new Glyph(this, 'D', 6, 5, 32), new Glyph(this, 'E', 1, 6, 33), new Glyph(this, 'F', 12, 3, 34), new Glyph(this, 'G', 6, 5, 35), new Glyph(this, 'H', 12, 3, 36), new Glyph(this, 'I', 1, 6, 37), new Glyph(this, 'J', 9, 3, 38), 
        new Glyph(this, 'K', 14, 3, 39), new Glyph(this, 'L', 3, 6, 40), new Glyph(this, 'M', 9, 4, 41), new Glyph(this, 'N', 3, 6, 42), new Glyph(this, 'O', 1, 6, 43), new Glyph(this, 'P', 9, 4, 44), new Glyph(this, 'Q', 20, 1, 45), new Glyph(this, 'R', 3, 6, 46), new Glyph(this, 'S', 3, 6, 47), new Glyph(this, 'T', 3, 6, 48), 
        new Glyph(this, 'U', 1, 6, 49), new Glyph(this, 'V', 12, 3, 50), new Glyph(this, 'W', 12, 3, 51), new Glyph(this, 'X', 20, 1, 52), new Glyph(this, 'Y', 12, 3, 53), new Glyph(this, 'Z', 20, 1, 54), new Glyph(this, '[', 1, 20, -1)
    };
    /**
     * Holds every glyph's copies in table order, so the '[' copies form the tail of the list.
     */
    private ArrayList aAllLetters;
    /**
     * Letters other than A, E, I, O, U and '['. Y counts as a consonant here.
     */
    private ArrayList aConsonants;
    private ArrayList aDigits;
    /**
     * Loop index shared by the constructor, scoreWord and containsWord.
     */
    private int aIdx;
    private int aLetterCount;
    private char aLetterTemp;
    private int aCopy;
    private Random aRand;
    private int aRunningTotal;
    private ArrayList aVowels;
    private int aWordLength;

    public LetterPool()
    {
        aRand = new Random();
        aConsonants = new ArrayList();
        aVowels = new ArrayList();
        aAllLetters = new ArrayList();
        aDigits = new ArrayList();
        aIdx = 0;
        // Adds count copies of each glyph's symbol. The loop ends by returning from inside once
        // aIdx passes the last glyph.
        do
        {
            // Past the last glyph, the vowel and digit bags are filled with fixed contents rather
            // than taken from glyph counts.
            if (aIdx >= aGlyphs.length)
            {
                aVowels.add(Character.valueOf('A'));
                aVowels.add(Character.valueOf('A'));
                aVowels.add(Character.valueOf('A'));
                aVowels.add(Character.valueOf('I'));
                aVowels.add(Character.valueOf('I'));
                aVowels.add(Character.valueOf('I'));
                aVowels.add(Character.valueOf('I'));
                aVowels.add(Character.valueOf('E'));
                aVowels.add(Character.valueOf('E'));
                aVowels.add(Character.valueOf('O'));
                aVowels.add(Character.valueOf('O'));
                aVowels.add(Character.valueOf('U'));
                aVowels.add(Character.valueOf('U'));
                // 10 entries: seven '0', one '1' and two '2', so randomDigit returns '0' seven
                // times in ten.
                aDigits.add(Character.valueOf('0'));
                aDigits.add(Character.valueOf('0'));
                aDigits.add(Character.valueOf('0'));
                aDigits.add(Character.valueOf('0'));
                aDigits.add(Character.valueOf('0'));
                aDigits.add(Character.valueOf('1'));
                aDigits.add(Character.valueOf('2'));
                aDigits.add(Character.valueOf('2'));
                aDigits.add(Character.valueOf('0'));
                aDigits.add(Character.valueOf('0'));
                return;
            }
            for (aCopy = 0; aCopy < aGlyphs[aIdx].count; aCopy++)
            {
                // Vowels and '[' go only into aAllLetters.
                if (aGlyphs[aIdx].symbol != 'A' && aGlyphs[aIdx].symbol != 'I' && aGlyphs[aIdx].symbol != 'E' && aGlyphs[aIdx].symbol != 'O' && aGlyphs[aIdx].symbol != 'U' && aGlyphs[aIdx].symbol != '[')
                {
                    aConsonants.add(Character.valueOf(aGlyphs[aIdx].symbol));
                }
                aAllLetters.add(Character.valueOf(aGlyphs[aIdx].symbol));
            }

            aIdx++;
        } while (true);
    }

    /**
     * Only the first non-null array is kept and later calls are ignored. Passing null leaves the
     * field null, so a later call can still set it.
     */
    public static void setFilteredWords(String words[])
    {
        if (filteredWords == null)
        {
            filteredWords = words;
        }
    }

    public final char randomDigit()
    {
        return ((Character)aDigits.get(aRand.nextInt(aDigits.size()))).charValue();
    }

    /**
     * Returns the glyph's angle. Characters below 'A' are clamped to 'A'. The argument must not be
     * above '[', the last table entry.
     */
    public final int getAngle(char c)
    {
        char c1 = c;
        if (c1 < 'A')
        {
            c1 = 'A';
        }
        // The index is c1 - 'A', so 'C' reads aGlyphs[2].
        return aGlyphs[c1 - 65].angle;
    }

    /**
     * Each letter A to Z adds its glyph's points, tripled for the first letter and doubled for the
     * rest, and other characters add nothing. The sum is then scaled by length, and lengths 4 to 6
     * get a bonus. Example: a four-letter word whose weighted sum is 10 becomes 10 + 4 × 10 = 50,
     * then 50 + 50 = 100, then 100 × 1.2 = 120.
     */
    public final int scoreWord(CharBuffer word)
    {
        aRunningTotal = 0;
        aWordLength = word.length();
        aIdx = 0;
        do
        {
            if (aIdx >= aWordLength)
            {
                // Multiplies the sum by wordLength + 1, so an empty word scores 0.
                aRunningTotal = aRunningTotal + aWordLength * aRunningTotal;
                switch (aWordLength)
                {
                default:
                    return aRunningTotal;

                case 4: // '\004'
                    aRunningTotal += 50;
                    // The cast truncates toward zero, so 101 × 1.2 = 121.2 gives 121.
                    aRunningTotal = (int)(aRunningTotal * 1.2D);
                    return aRunningTotal;

                case 5: // '\005'
                    aRunningTotal += 150;
                    aRunningTotal *= 2;
                    return aRunningTotal;

                case 6: // '\006'
                    aRunningTotal += 250;
                    aRunningTotal *= 3;
                    // Falls out of the switch to the shared return below, which has the same
                    // effect as returning here. Length 6 example: a sum of 100 gives 700, then
                    // 950, then 2850.
                    break;
                }
                return aRunningTotal;
            }
            aLetterTemp = word.charAt(aIdx);
            // '@' and '[' sit just outside 'A' to 'Z', so only capital letters score and the glyph
            // index stays in 0 to 25.
            if (aLetterTemp > '@' && aLetterTemp < '[')
            {
                if (aIdx == 0)
                {
                    aRunningTotal = aRunningTotal + aGlyphs[aLetterTemp - 65].points * 3;
                } else
                {
                    aRunningTotal = aRunningTotal + aGlyphs[aLetterTemp - 65].points * 2;
                }
            }
            aIdx++;
        } while (true);
    }

    public final char randomLetter()
    {
        // Can return '[' because its copies are in the bag.
        return ((Character)aAllLetters.get(aRand.nextInt(aAllLetters.size()))).charValue();
    }

    /**
     * Linear scan of the static filtered words. It returns false until setFilteredWords has been
     * given an array.
     */
    public final boolean containsWord(CharBuffer word)
    {
        if (filteredWords == null)
        {
            return false;
        }
        aIdx = 0;
        do
        {
label0:
            {
                if (aIdx < filteredWords.length)
                {
                    break label0;
                }
                return false;
            }
            if (word.equalsString(filteredWords[aIdx]))
            {
                return true;
            }
            aIdx++;
        } while (true);
    }

    public final char randomLetterNoSpecial()
    {
        // Drawing below size minus the '[' copy count leaves out the tail, which holds exactly the
        // '[' copies because '[' is the last glyph.
        return ((Character)aAllLetters.get(aRand.nextInt(aAllLetters.size() - aGlyphs[26].count))).charValue();
    }

    public final char randomConsonant()
    {
        // Uniform over consonant copies, so a glyph's copy count sets its odds.
        return ((Character)aConsonants.get(aRand.nextInt(aConsonants.size()))).charValue();
    }

    public final char randomVowel()
    {
        return ((Character)aVowels.get(aRand.nextInt(aVowels.size()))).charValue();
    }

}
