/*
 * Places sprites into six fixed-size arrays by priority, with 5 the front layer, 1 to 4 the middle
 * layers and any other value the back layer. Each stored sprite gets a tag equal to its index plus
 * its layer offset, and addSprite accepts only sprites whose tag is negative. updateAll calls
 * updateFrame on every sprite, sorts each layer and then renumbers the tags to match the new
 * positions. draw paints the layers back to front, and clearAll untags and empties all six.
 */
package com.android.nic.gameframework.base;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds sprites in six priority layers, sorts each layer and draws them back to front.
 */
public final class SpriteLayers {
    private final int capacity;
    private int backCount, lowCount, midCount, highCount, topCount, frontCount;
    private SpriteBase[] backLayer;
    private SpriteBase[] lowLayer;
    private SpriteBase[] midLayer;
    private SpriteBase[] highLayer;
    private SpriteBase[] topLayer;
    private SpriteBase[] frontLayer;

    /**
     * With capacity 40, back tags are 0-39, low 40-79, mid 80-119, high 120-159, top 160-199 and
     * front 200-239, so a tag gives both the layer and the index.
     */
    private final int backOffset, lowOffset, midOffset, highOffset, topOffset; // tag offsets that keep tags unique across layers
    private int loopIndex, sortIndex;
    private static boolean backgroundVisible = true;

    public int sceneId;

    public SpriteLayers()
    {
        sceneId = 0;
        // The default constructor keeps sceneId 0 and 40 slots per layer; the id constructor gives
        // 80 slots.
        capacity = 40; // at most 40 sprites per layer
        backCount = 0;lowCount = 0; midCount = 0;highCount = 0;topCount = 0;frontCount = 0; // Empty buckets
        backLayer = new SpriteBase[capacity];lowLayer = new SpriteBase[capacity]; midLayer = new SpriteBase[capacity]; highLayer = new SpriteBase[capacity]; topLayer = new SpriteBase[capacity]; frontLayer = new SpriteBase[capacity];
        backOffset = capacity;
        lowOffset = capacity*2;
        midOffset = capacity*3;
        highOffset = capacity*4;
        topOffset = capacity*5;
    }

    public SpriteLayers(int id)
    {
        sceneId = id;
        capacity = 80; // at most 80 sprites per layer
        backCount = 0;lowCount = 0; midCount = 0;highCount = 0;topCount = 0;frontCount = 0; // Empty buckets
        backLayer = new SpriteBase[capacity];lowLayer = new SpriteBase[capacity]; midLayer = new SpriteBase[capacity]; highLayer = new SpriteBase[capacity]; topLayer = new SpriteBase[capacity]; frontLayer = new SpriteBase[capacity];
        backOffset = capacity;
        lowOffset = capacity*2;
        midOffset = capacity*3;
        highOffset = capacity*4;
        topOffset = capacity*5;
    }

    public final boolean addSprite(SpriteBase item)// the layer is chosen by the sprite's priority
    {
        // A tag of 0 or more means the sprite already sits in a layer, so the same sprite cannot
        // be added twice until clearAll resets its tag to -1.
        if (null != item && item.getTag() < 0) { // only sprites without a tag can be added
            if (item.priority == 5) {
                if (frontCount < capacity) {
                    frontLayer[frontCount] = item;
                    frontLayer[frontCount].setTag(frontCount + topOffset);
                    frontCount++;
                } else {
                    // A full layer rejects the sprite and leaves its tag untouched, so it can be
                    // added elsewhere later.
                    return false;
                }
            } else if (item.priority == 4) {
                if (topCount < capacity) {
                    topLayer[topCount] = item;
                    topLayer[topCount].setTag(topCount + highOffset);
                    topCount++;
                } else {
                    return false;
                }
            } else if (item.priority == 3) {
                if (highCount < capacity) {
                    highLayer[highCount] = item;
                    highLayer[highCount].setTag(highCount + midOffset);
                    highCount++;
                } else {
                    return false;
                }
            } else if (item.priority == 2) {
                if (midCount < capacity) {
                    midLayer[midCount] = item;
                    midLayer[midCount].setTag(midCount + lowOffset);
                    midCount++;
                } else {
                    return false;
                }
            } else if (item.priority == 1) {
                if (lowCount < capacity) {
                    lowLayer[lowCount] = item;
                    lowLayer[lowCount].setTag(lowCount + backOffset);
                    lowCount++;
                } else {
                    return false;
                }
            } else {
                // Priority 0, negative priorities and any value above 5 all land in the back
                // layer.
                if (backCount < capacity) {
                    backLayer[backCount] = item;
                    backLayer[backCount].setTag(backCount);
                    backCount++;
                } else {
                    return false;
                }
            }
        } else return false; // item is null or the same ref is being appended

        return true;
    }

    /**
     * Rewrites tags from the current array order, which the sort may have changed.
     */
    private void assignIds(int layer) // used to give a tag to each active sprites, so that their id matches the internal array and tags are consistent
    {
        if (layer == 0) {
            for(sortIndex = 0; sortIndex < backCount; ++sortIndex) backLayer[sortIndex].setTag(sortIndex);
        } else if (layer == 1) {
            for(sortIndex = 0; sortIndex < lowCount; ++sortIndex) lowLayer[sortIndex].setTag(sortIndex+backOffset);
        } else if (layer == 2) {
            for(sortIndex = 0; sortIndex < midCount; ++sortIndex) midLayer[sortIndex].setTag(sortIndex+lowOffset);
        } else if (layer == 3) {
            for(sortIndex = 0; sortIndex < highCount; ++sortIndex) highLayer[sortIndex].setTag(sortIndex+midOffset);
        } else if (layer == 4) {
            for(sortIndex = 0; sortIndex < topCount; ++sortIndex) topLayer[sortIndex].setTag(sortIndex+highOffset);
        } else {
            for(sortIndex = 0; sortIndex < frontCount; ++sortIndex) frontLayer[sortIndex].setTag(sortIndex+topOffset);
        }
    }

    /**
     * Hides only the back layer's drawing; updateAll still updates those sprites.
     */
    public static void setBackgroundHidden(boolean invisible) {backgroundVisible = !invisible;} // shared by all instances; only hides the back layer

    public static boolean isBackgroundHidden() {return !backgroundVisible;}

    /**
     * Steps run in a fixed order: update every sprite, sort each layer, then renumber the tags.
     * Renumbering must follow the sort, because the sort moves sprites and their old tags would no
     * longer match their slots.
     */
    public final void updateAll() {
        // refresh every sprite
        if (backCount>0){ for(loopIndex = 0; loopIndex < backCount; loopIndex++) {
            backLayer[loopIndex].updateFrame();
        }
        }

        if (lowCount>0){ for(loopIndex = 0; loopIndex < lowCount; loopIndex++) {
            lowLayer[loopIndex].updateFrame();
        }
        }

        if (midCount>0){ for(loopIndex = 0; loopIndex < midCount; loopIndex++) {
            midLayer[loopIndex].updateFrame();
        }
        }

        if (highCount>0){ for(loopIndex = 0; loopIndex < highCount; loopIndex++) {
            highLayer[loopIndex].updateFrame();
        }
        }

        if (topCount>0){ for(loopIndex = 0; loopIndex < topCount; loopIndex++) {
            topLayer[loopIndex].updateFrame();
        }
        }

        if (frontCount>0){ for(loopIndex = 0; loopIndex < frontCount; loopIndex++) {
            frontLayer[loopIndex].updateFrame();
        }
        }

        // Only the filled part of each layer is sorted, so the null cells beyond the count are
        // never compared. The order comes from SpriteBase's natural ordering.
        if(backCount > 0) Arrays.sort(backLayer, 0, backCount);
        if(lowCount > 0) Arrays.sort(lowLayer, 0, lowCount);
        if(midCount > 0) Arrays.sort(midLayer, 0, midCount);
        if(highCount > 0) Arrays.sort(highLayer, 0, highCount);
        if(topCount > 0) Arrays.sort(topLayer, 0, topCount);
        if(frontCount > 0) Arrays.sort(frontLayer, 0, frontCount);

        assignIds(0);
        assignIds(1);
        assignIds(2);
        assignIds(3);
        assignIds(4);
        assignIds(5);
    }

    public final void draw(GL10 gl) {
        // The back layer is checked against the static flag, so hiding it affects every
        // SpriteLayers instance.
        if (backCount>0 && backgroundVisible){ for(loopIndex = 0; loopIndex < backCount; loopIndex++) {
            backLayer[loopIndex].draw(gl);
        }
        }

        if (lowCount>0){ for(loopIndex = 0; loopIndex < lowCount; loopIndex++) {
            lowLayer[loopIndex].draw(gl);
        }
        }

        if (midCount>0){ for(loopIndex = 0; loopIndex < midCount; loopIndex++) {
            midLayer[loopIndex].draw(gl);
        }
        }

        if (highCount>0){ for(loopIndex = 0; loopIndex < highCount; loopIndex++) {
            highLayer[loopIndex].draw(gl);
        }
        }

        if (topCount>0){ for(loopIndex = 0; loopIndex < topCount; loopIndex++) {
            topLayer[loopIndex].draw(gl);
        }
        }

        if (frontCount>0) { for (loopIndex = 0; loopIndex < frontCount; loopIndex++) {
               frontLayer[loopIndex].draw(gl);
        }
        }
    }

    /**
     * Empties all layers for reuse.
     */
    public final void clearAll()
    {
        // untag every sprite so that it can be added again
        for(sortIndex = 0; sortIndex < backCount; sortIndex++) backLayer[sortIndex].setTag(-1);
        for(sortIndex = 0; sortIndex < lowCount; sortIndex++) lowLayer[sortIndex].setTag(-1);
        for(sortIndex = 0; sortIndex < midCount; sortIndex++) midLayer[sortIndex].setTag(-1);
        for(sortIndex = 0; sortIndex < highCount; sortIndex++) highLayer[sortIndex].setTag(-1);
        for(sortIndex = 0; sortIndex < topCount; sortIndex++) topLayer[sortIndex].setTag(-1);
        for(sortIndex = 0; sortIndex < frontCount; sortIndex++) frontLayer[sortIndex].setTag(-1);

        // Nulls every slot up to capacity, not just the filled ones, so no layer keeps a reference
        // to a removed sprite.
        for(sortIndex = 0; sortIndex < capacity; sortIndex++) {
            backLayer[sortIndex] = null;
            lowLayer[sortIndex] = null;
            midLayer[sortIndex] = null;
            highLayer[sortIndex] = null;
            topLayer[sortIndex] = null;
            frontLayer[sortIndex] = null;
        }
        backCount = 0;lowCount = 0; midCount = 0;highCount = 0;topCount = 0;frontCount = 0;
    }
}
