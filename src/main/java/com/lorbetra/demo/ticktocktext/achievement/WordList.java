package com.lorbetra.demo.ticktocktext.achievement;

import android.util.Log;

import com.android.nic.gameframework.base.CharBuffer;
import com.android.nic.gameframework.base.GameView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Dictionary split into 26 buckets by first letter, 'A' to 'Z'. Each bucket is sorted for binary
 * search, and an optional pairs list is used to pick random words.
 */
public final class WordList
{

    private final int alphabetSize = 26;
    private CharBuffer buffer;
    private int index;
    private ArrayList pairs;
    private RackState racks[];
    private Random random;
    private final String tag;
    private int track;
    private int word;

    public WordList(int i)
    {
        pairs = null;
        tag = "WordList";
        racks = new RackState[26];
        random = new Random();
        word = i;
        buffer = new CharBuffer(word);
        for (track = 0; track < racks.length; track++)
        {
            racks[track] = new RackState(this);
        }

    }

    // Binary search over the sorted words that share the first letter
    private boolean searchBucket(int i, CharBuffer charbuffer, int j, int k)
    {
        // Requires the bucket to be sorted in the order CharBuffer.compareTo uses. loadList sorts
        // each bucket in String natural order.
        while (k >= j)
        {
            if (charbuffer.equalsChars((char[])racks[i].tiles.get((j + k) / 2)))
            {
                return true;
            }
            if (charbuffer.compareTo((char[])racks[i].tiles.get((j + k) / 2)) < 0)
            {
                k = (j + k) / 2 - 1;
            } else
            {
                j = (j + k) / 2 + 1;
            }
        }
        return false;
    }

    public final void clear()
    {
        for (track = 0; track < racks.length;)
        {
            ((RackState)racks[track]).tiles.clear();
            ((RackState)racks[track]).count = 0;
            track++;
        }

        // pairs stays non-null but empty, so randomWord must not run until loadList refills it.
        if (pairs != null)
        {
            pairs.clear();
        }
    }

    /**
     * The first character must be 'A' to 'Z'. Any other value indexes outside racks.
     */
    public final boolean containsText(String s)
    {
        buffer.setString(s);
        if (racks[buffer.charAt(0) - 65].count == 0)
        {
            return false;
        } else
        {
            return searchBucket(buffer.charAt(0) - 65, buffer, 0, racks[buffer.charAt(0) - 65].count - 1);
        }
    }

    public final boolean containsWord(CharBuffer charbuffer)
    {
        // Same first-letter rule as containsText.
        return racks[charbuffer.charAt(0) - 65].count != 0 && searchBucket(charbuffer.charAt(0) - 65, charbuffer, 0, racks[charbuffer.charAt(0) - 65].count - 1);
    }

    /**
     * The stream must hold 26 lists of String, one per letter in order, followed by the pairs
     * list. Loading again without clear appends to the buckets.
     */
    public final void loadList(int i)
    {
        if (GameFacade.debug)
        {
            Log.d("WordList", "Starting to loadList");
        }
        try
        {
            InputStream inputstream = GameView.context.getResources().openRawResource(i);
            BufferedInputStream bufferedinputstream = new BufferedInputStream(inputstream);
            ObjectInputStream objectinputstream = new ObjectInputStream(bufferedinputstream);
            for (int j = 0; j < 26; j++)
            {
                ArrayList arraylist = (ArrayList)objectinputstream.readObject();
                Collections.sort(arraylist);
                int size = arraylist.size();
                for (int k = 0; k < size; k++)
                {
                    RackState rackstate = racks[j];
                    rackstate.tiles.add(((String)arraylist.get(k)).toCharArray());
                    rackstate.count = rackstate.count + 1;
                }

                // Resets count to the real bucket size, overriding the per-word increments above.
                racks[j].count = racks[j].tiles.size();
            }

            pairs = (ArrayList)objectinputstream.readObject();
            objectinputstream.close();
            bufferedinputstream.close();
            inputstream.close();
        }
        catch (Throwable throwable)
        {
            // Any failure is swallowed. Buckets read so far stay filled, pairs may stay null, and
            // the loaded message below is still logged.
            if (GameFacade.debug)
            {
                Log.e("WordList", "error loading list!");
            }
        }
        if (GameFacade.debug)
        {
            Log.d("WordList", "List has been loaded");
        }
        System.gc();
        System.gc();
        System.gc();
        System.gc();
    }

    public final char[] randomWord()
    {
        if (pairs != null)
        {
            index = random.nextInt(pairs.size());
            CharBuffer charbuffer = buffer;
            // Each pair is a short array holding a bucket index, then a word index. An
            // out-of-range word index falls back to the bucket's first word.
            RackState rackstate = racks[((short[])pairs.get(index))[0]];
            short wordIndex = ((short[])pairs.get(index))[1];
            if (wordIndex < 0 || wordIndex >= rackstate.count)
            {
                wordIndex = 0;
            }
            charbuffer.setChars((char[])rackstate.tiles.get(wordIndex));
            return buffer.getChars();
        } else
        {
            CharBuffer charbuffer = buffer;
            // Without pairs, the chosen bucket must hold at least one word, since nextInt(0)
            // throws.
            RackState rackstate = racks[random.nextInt(26)];
            charbuffer.setChars((char[])rackstate.tiles.get(rackstate.rack.random.nextInt(rackstate.count)));
            return buffer.getChars();
        }
    }
}
