/*
 * Draws a short string or number by loading one glyph at a time into a single shared Sprite
 * through the subclass's loadGlyph, then drawing it at a per-character x position. setText,
 * setNumber and setTime fill a CharBuffer and set length, startIndex, textWidth and offsetX from
 * spacing, halfWidth and the alignment flags. draw walks length characters from startIndex.
 * updateFrame binds the GameView texture selected by depth, which FrameList.applyFrame sets, with
 * the cell size the first time one is found, and later only refreshes its texture id.
 */
package com.android.nic.gameframework.base;

import javax.microedition.khronos.opengles.GL10;

/*
 * Draws a string or a number as a row of glyph sprites; subclasses select the glyph frame for each character.
 */
public abstract class TextSprite extends SpriteBase {
    protected Sprite drawable = new Sprite();
    private CharBuffer buffer;
    private float offsetX; // localizes each character offset
    private int textWidth, cellWidth, spacing, length, startIndex, charIndex, glyph, placeValue, digitIndex; // bookkeeping
    private boolean alignRight, alignCenter;
    protected int cellHeight, cellRow, cellColumn;

    public TextSprite()
    {
        super();
        setFlags(true, false);
        cropped = true;
        spacing = 8;
        // The 9-character buffer limits setNumber to nine digits; the byte constructor allocates a
        // 1-character buffer.
        buffer = new CharBuffer(9);
        startIndex = 0;
        length = 0;
        textWidth = 0;
        cellWidth = 16;
        cellHeight = 16;
        cellRow = 0;
        cellColumn = 0;
        alignRight = false;
        alignCenter = false;
        priority = 5;
    }

    public TextSprite(byte empty)
    {
        super();
        setFlags(true, false);
        cropped = true;
        spacing = 8;
        buffer = new CharBuffer(1);
        startIndex = 0;
        length = 0;
        textWidth = 0;
        cellWidth = 16;
        cellHeight = 16;
        cellRow = 0;
        cellColumn = 0;
        alignRight = false;
        alignCenter = false;
        priority = 5;
    }

    @Override
    public void update() {}

    public final void setCellSize(int x,int y) {
        cellWidth = x;
        cellHeight = y;
    }

    public final void setRect(int X, int Y, int width, int height) {
        drawable.setSourceRect(X, Y, width, height);
        // Size is derived only while both are zero: a 256 by 64 image with 16 by 16 cells gives
        // width 16 and height 4.
        if (this.width == 0 && this.height == 0) {
            setWidth(drawable.getImageWidth()/cellWidth);
            setHeight(drawable.getImageHeight()/cellHeight);
        }
    }

    public final void setText(String text) {
        buffer.setString(text);
        length = text.length();
        startIndex = 0;

        if (length == 1) { // lazy single char
            textWidth = 0;
            if (alignRight) {
                offsetX = halfWidth;
            } else if (alignCenter) {
                offsetX = halfWidth;
            } else offsetX = 0.0f;
        } else {
            // With length 4, spacing 8 and halfWidth 8, textWidth is 8*3 + 8*3 = 48. Right
            // alignment then gives offsetX -24 + 8 = -16, and center alignment gives 56, which
            // draw subtracts from x.
            textWidth = spacing*(length-1)+(halfWidth)*(length-1);
            if (alignRight) {
                offsetX = -textWidth/2 + (halfWidth);
            } else if (alignCenter) {
                offsetX = textWidth + (halfWidth);
            } else offsetX = 0.0f;
        }
    }

    public final void setFlags(boolean tinted,boolean scaled) {
        drawable.setFlags(tinted,scaled,false);
    }

    protected abstract void loadGlyph(int glyph);

    public final void setAlignRight(boolean align) {
        alignRight = align;
        if (align) alignCenter = false;
    }

    public final void setAlignCenter() {
        alignCenter = true;
        alignRight = false;
    }

    public final int getTextWidth() {
        return textWidth + halfWidth;
    }

    /**
     * 125 seconds gives minutes 2 and seconds 5, written as "02:05". digitChar turns any value
     * outside 1 to 9 into '0', so 100 minutes show '0' as the tens digit.
     */
    public final void setTime(int  value) { // formats seconds as mm:ss
        buffer.resetFiveChars();
        placeValue = value/60;
        digitIndex = value%60;
        length = 5;
        startIndex = 0;
        buffer.setCharAt(0, digitChar(placeValue/10));
        buffer.setCharAt(1, digitChar(placeValue%10));
        buffer.setCharAt(2, ':');
        buffer.setCharAt(3, digitChar(digitIndex/10));
        buffer.setCharAt(4, digitChar(digitIndex%10));

        textWidth = spacing*(length-1)+(halfWidth)*(length-1);
        if (alignRight) {
            offsetX = -textWidth/2 + (halfWidth);
        } else if (alignCenter) {
            offsetX = textWidth + (halfWidth);
        } else offsetX = 0.0f;
    }

    /**
     * Writes digits right to left, ending at the last buffer index. If buffer.length() is 9, value
     * 305 writes '5' at 8, then (305 % 100) / 10 = '0' at 7, then (305 % 1000) / 100 = '3' at 6,
     * and stops because 305 % 1000 equals 305. That gives length 3 and startIndex 6.
     */
    public final void setNumber(int value) {
        buffer.clear();
        placeValue = 10;
        digitIndex = buffer.length()-1; // digits are written backwards from the end of the buffer
        length = 0;

        for (;digitIndex >= 0;) {
            ++length;
            if (placeValue == 10) {buffer.setCharAt(digitIndex, digitChar(value%placeValue));} else buffer.setCharAt(digitIndex, digitChar((value % placeValue)/(placeValue /10)));
            // Stops once placeValue exceeds the value, so 0 writes a single '0' and stops.
            if(value % placeValue == value) break;
            placeValue *= 10;
            --digitIndex;
        }

        if (length == 1) {
            textWidth = 0;
            if (alignRight) {
                offsetX = halfWidth;
            } else if (alignCenter) {
                offsetX = halfWidth;
            } else offsetX = 0.0f;
        } else {
            textWidth = spacing*(length-1)+(halfWidth)*(length-1);
            if (alignRight) {
                offsetX = -textWidth/2 + (halfWidth);
            } else if (alignCenter) {
                offsetX = textWidth + (halfWidth);
            } else offsetX = 0.0f;
        }

        startIndex = buffer.length() - length;
    }

    /**
     * Any value other than 1 to 9, negatives included, becomes '0'.
     */
    private static char digitChar(int value)
    {
        return (value == 9) ? '9' : (value == 8) ? '8' : (value == 7) ? '7' : (value == 6) ? '6' :( (value == 5) ? '5' : (value == 4) ? '4' : (value == 3) ? '3' : (value == 2) ? '2' : (value == 1) ? '1' : '0');
    }

    public final void setSpacing(int value){
        spacing = value; // space to skip between letters
    }

    @Override
    public final void draw(GL10 gl)
    {
        if (visible)
        {
            if (alignRight)
            {
                for(charIndex=0; charIndex < length; charIndex++)
                {
                    glyph = buffer.charAt(charIndex+startIndex);
                    // Skipped spaces still take their place, because the x position comes from
                    // charIndex and not from a count of drawn glyphs.
                    if (glyph == ' ') continue;
                    loadGlyph(glyph);
                    drawable.drawTransformed(gl, x+offsetX+(spacing+halfWidth)*charIndex, y+halfHeight, zoom, rotation, alpha, scaleX, scaleY, scaleZ);
                }
            }else if (alignCenter) {
                for( charIndex= 0; charIndex < length; charIndex++)
                {
                    glyph = buffer.charAt(charIndex+startIndex);
                    if (glyph == ' ') continue;
                    loadGlyph(glyph);
                    drawable.drawTransformed(gl, x-offsetX+(spacing+halfWidth)*charIndex, y+halfHeight, zoom, rotation, alpha, scaleX, scaleY, scaleZ);
                }
            } else {
                for(charIndex = 0; charIndex < length; charIndex++)
                {
                    glyph = buffer.charAt(charIndex+startIndex);
                    if (glyph == ' ') {  continue;}
                    loadGlyph(glyph);
                    // Left-aligned text starts half a glyph to the right of x and moves spacing +
                    // halfWidth per character.
                    drawable.drawTransformed(gl, x+halfWidth+(spacing+halfWidth)*charIndex, y+halfHeight, zoom, rotation, alpha, scaleX, scaleY, scaleZ);
                }
            }
        }
    }

    @Override
    public final void updateFrame()
    {
        // After the first bind, each call only refreshes the texture id, so cell size and offsets
        // are computed once.
        if (drawable.isLoaded()) drawable.updateTextureId(GameView.getTexture(depth));
        else {
            final TextureInfo info = GameView.getTexture(depth);
            if (info != null)
            {
                // Guards against a zero cell size reaching bindTexture, which could happen through
                // setCellSize(0, 0).
                if (cellWidth == 0) cellWidth = 1;if (cellHeight == 0) cellHeight = 1; // avoid zero cell sizes
                if (alignRight) {
                    offsetX = -textWidth/2 + (halfWidth);
                } else if (alignCenter) {
                    offsetX = textWidth + (halfWidth);
                } else offsetX = 0.0f;

                // A depth of -1 binds a null texture even when GameView returned one.
                if (depth == -1)
                    drawable.bindTexture(null, cellWidth, cellHeight, cropped && GameRenderer.drawTextureSupported);
                else drawable.bindTexture(info, cellWidth, cellHeight, this.cropped && GameRenderer.drawTextureSupported);
                // As in setRect, the bound size is adopted only if no width and height were set
                // before.
                if (this.width == 0 && this.height == 0)
                {
                    setWidth(drawable.getWidth());
                    setHeight(drawable.getHeight());
                }
            }
        }
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
