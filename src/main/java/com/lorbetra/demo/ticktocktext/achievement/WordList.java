/*
 * Holds a dictionary in 26 buckets keyed by first letter 'A' to 'Z'. loadList fills the buckets
 * from a serialized raw resource, sorting each one so searchBucket can binary-search it. It also
 * reads an optional list of (bucket, index) pairs that randomWord draws from. containsText and
 * randomWord both write into one shared buffer, so calls must not overlap.
 */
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

public final class WordList
{

    private final int alphabetSize = 26;
    private CharBuffer buffer;
    private int pairIndex;
    private ArrayList pairs;
    private WordBucket buckets[];
    private Random random;
    private final String tag;
    private int bucketIndex;
    private int wordLength;

    public WordList(int wordLength)
    {
        pairs = null;
        tag = "WordList";
        // The bucket index is the first letter minus 'A', so 'D' words live in buckets[3].
        buckets = new WordBucket[alphabetSize];
        random = new Random();
        this.wordLength = wordLength;
        buffer = new CharBuffer(this.wordLength);
        for (bucketIndex = 0; bucketIndex < buckets.length; bucketIndex++)
        {
            buckets[bucketIndex] = new WordBucket(this);
        }

    }

    // Binary search over the sorted words that share the first letter
    private boolean searchBucket(int bucket, CharBuffer word, int low, int high)
    {
        // The range is inclusive and mid is (low + high) / 2. With 5 words, low 0 and high 4 probe
        // index 2 first, then 0 to 1 or 3 to 4. The search assumes the bucket is ordered the way
        // compareTo orders it.
        while (high >= low)
        {
            if (word.equalsChars((char[])buckets[bucket].words.get((low + high) / 2)))
            {
                return true;
            }
            if (word.compareTo((char[])buckets[bucket].words.get((low + high) / 2)) < 0)
            {
                high = (low + high) / 2 - 1;
            } else
            {
                low = (low + high) / 2 + 1;
            }
        }
        return false;
    }

    public final void clear()
    {
        for (bucketIndex = 0; bucketIndex < buckets.length;)
        {
            buckets[bucketIndex].words.clear();
            // Resetting count makes lookups treat the bucket as empty and skip the search.
            buckets[bucketIndex].count = 0;
            bucketIndex++;
        }

        if (pairs != null)
        {
            pairs.clear();
        }
    }

    /**
     * The first character must be 'A' to 'Z'. Any other value indexes outside buckets.
     */
    public final boolean containsText(String text)
    {
        buffer.setString(text);
        // An empty bucket returns false without searching.
        if (buckets[buffer.charAt(0) - 65].count == 0)
        {
            return false;
        } else
        {
            return searchBucket(buffer.charAt(0) - 65, buffer, 0, buckets[buffer.charAt(0) - 65].count - 1);
        }
    }

    public final boolean containsWord(CharBuffer word)
    {
        return buckets[word.charAt(0) - 65].count != 0 && searchBucket(word.charAt(0) - 65, word, 0, buckets[word.charAt(0) - 65].count - 1);
    }

    public final void loadList(int listResource)
    {
        if (GameFacade.debug)
        {
            Log.d("WordList", "Starting to loadList");
        }
        try
        {
            InputStream inputstream = GameView.context.getResources().openRawResource(listResource);
            BufferedInputStream bufferedinputstream = new BufferedInputStream(inputstream);
            ObjectInputStream objectinputstream = new ObjectInputStream(bufferedinputstream);
            // The stream must hold 26 lists of Strings, one per letter in order, followed by the
            // pairs object.
            for (int j = 0; j < alphabetSize; j++)
            {
                ArrayList words = (ArrayList)objectinputstream.readObject();
                Collections.sort(words);
                int size = words.size();
                for (int k = 0; k < size; k++)
                {
                    // Words are appended after sorting, so call clear before loading again, or the
                    // bucket mixes two sorted runs.
                    WordBucket bucket = buckets[j];
                    bucket.words.add(((String)words.get(k)).toCharArray());
                    bucket.count = bucket.count + 1;
                }

                buckets[j].count = buckets[j].words.size();
            }

            pairs = (ArrayList)objectinputstream.readObject();
            objectinputstream.close();
            bufferedinputstream.close();
            inputstream.close();
        }
        catch (Throwable throwable)
        {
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
            pairIndex = random.nextInt(pairs.size());
            // Each pair is a short[] whose element 0 is a bucket index and element 1 a word index
            // in that bucket.
            WordBucket bucket = buckets[((short[])pairs.get(pairIndex))[0]];
            short wordIndex = ((short[])pairs.get(pairIndex))[1];
            // An index outside the bucket falls back to its first word.
            if (wordIndex < 0 || wordIndex >= bucket.count)
            {
                wordIndex = 0;
            }
            buffer.setChars((char[])bucket.words.get(wordIndex));
            return buffer.getChars();
        } else
        {
            // Without pairs, a bucket is chosen uniformly by letter, so words in small buckets
            // come up more often than words in large ones. An empty bucket makes nextInt(0) throw
            // IllegalArgumentException.
            WordBucket bucket = buckets[random.nextInt(alphabetSize)];
            buffer.setChars((char[])bucket.words.get(bucket.list.random.nextInt(bucket.count)));
            return buffer.getChars();
        }
    }
}
