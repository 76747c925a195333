/*
 * Collects Android touch and key input and hands it to the game during the update phase. Touch
 * positions are mapped into game coordinates with the setTransform values and kept in static
 * fields, which sprites query through isDownOn and isDraggedOn. Key events are copied into one of
 * three reusable slots and queued, integer codes are queued by queueKey, and each update
 * dispatches at most one of each. D-pad presses move focus inside the current FocusManager scene
 * and enter navigation mode. Update leaves that mode after 3 seconds without keys, on a touch, or
 * when forceUnlock is set.
 */
package com.android.nic.gameframework.base;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.nic.gameframework.event.EventDispatcher;
import com.android.nic.gameframework.event.KeyDispatcher;
import com.android.nic.gameframework.event.KeyEventData;
import com.android.nic.gameframework.event.KeyListener;
import com.android.nic.gameframework.event.TouchListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public final class InputHandler {
    /**
     * Widens every hit box by 6 units on each side: a sprite at x 100 with width 50 accepts touchX
     * strictly between 94 and 156.
     */
    private static final int touchSlop = 6;
    /**
     * Static, so all instances and all callers see the position last written by onTouchEvent.
     */
    private static float touchX;
    private static float touchY;
    private static float dragX;
    private static float dragY;
    private static boolean touching;
    /**
     * Set by markIdle and the constructor, and cleared by ACTION_DOWN; while it is false, update
     * refreshes the focus on every call.
     */
    private static boolean idle;
    private static boolean forceUnlock = false;
    private int matchCount;
    private int sceneIndexScan;
    private Queue keyCodes; // marshaller to offload key event dispatch to update phase
    private ArrayList scenes;

    private EventDispatcher keyCodeDispatcher;

    private float offsetX;
    private float offsetY;
    private float scaleX;
    private float scaleY;
    /**
     * Only three events can wait at once; when all three slots are pending, onKeyEvent drops the
     * new event.
     */
    private KeyEventData primaryKeySlot;
    private KeyEventData secondaryKeySlot;
    private KeyEventData tertiaryKeySlot;
    private Queue pendingEvents;
    private KeyDispatcher keyDispatcher;
    private final int timeout = 3000; // 3 seconds to exit navigation mode.
    private long lastKeyTime;
    private boolean navigating;
    private int sceneCount;
    private int currentScene;
    private boolean started;
    private TextureSprite focusSprite;
    public static void markIdle() {idle = true;}

    public InputHandler() {
        offsetX = 0.0f;
        offsetY = 0.0f;
        scaleX = 1.0f;
        scaleY = 1.0f;
        touchX = 0.0f;
        touchY = 0.0f;
        scenes = new ArrayList();
        // Scene index 0 is a default FocusManager, so currentScene points at a valid entry before
        // any scene is attached.
        scenes.add(new FocusManager());
        currentScene = 0;
        sceneCount = 1;

        pendingEvents = new LinkedList();
        keyDispatcher = new KeyDispatcher(this);
        primaryKeySlot = new KeyEventData(this);
        secondaryKeySlot = new KeyEventData(this);
        tertiaryKeySlot = new KeyEventData(this);

        keyCodes = new LinkedList(); // marshaller to offload key event dispatch to update phase
        keyCodeDispatcher = new EventDispatcher(this);
        lastKeyTime = 0;
        touching = false;
        idle = true;
        navigating = false;
        started = true;

        focusSprite = new TextureSprite();
        focusSprite.setFlags(true, false, false);
        focusSprite.setCropped(true);
        focusSprite.setAlpha(0.8f);
        // Priority 5 puts the focus highlight in the front layer of SpriteLayers, which is drawn
        // last.
        focusSprite.priority = 5;
        focusSprite.deactivate();
    }

    public static boolean isDownOn(SpriteBase sprite) {
        if (touchX > sprite.getX() - touchSlop &&
                touchX < (sprite.getX() + sprite.getWidth() + touchSlop) &&
                touchY > sprite.getY() - touchSlop &&
                touchY < (sprite.getY() + sprite.getHeight() + touchSlop))
            return true;
        else
            return false;
    }

    public static boolean isDraggedOn(SpriteBase sprite){
        if (dragX > sprite.getX() - touchSlop &&
                dragX < (sprite.getX() + sprite.getWidth() + touchSlop) &&
                dragY > sprite.getY() - touchSlop &&
                dragY < (sprite.getY() + sprite.getHeight() + touchSlop))
            return true;
        else
            return false;
    }

    public static boolean isTouching() {
        return touching;
    }

    public static boolean isIdle() {
        return idle;
    }

    public static float getTouchX() {
        return touchX;
    }

    public static float getTouchY() {
        return touchY;
    }

    public static float getDragX() {
        return dragX;
    }

    public static float getDragY() {
        return dragY;
    }

    public final void update() {
        // (1) determine whether the user should get out of navigation mode after an idle time
        if (started && navigating) {
            // Uses the time of the last accepted key press, so navigation lasts 3000 ms after the
            // most recent D-pad or other key.
            if (System.currentTimeMillis() - lastKeyTime > timeout || touching || forceUnlock) {

                navigating = false;
                ((FocusManager)scenes.get(currentScene)).clearFocus();
                focusSprite.deactivate();
                if(forceUnlock)
                    forceUnlock = false;
            }
        }

        if (!InputHandler.idle) ((FocusManager)scenes.get(currentScene)).updateFocus();

        // dispatch one pending key event and release its slot
        if (!pendingEvents.isEmpty()) {
            // The slot is dispatched while still at the head of the queue, and only then removed
            // and cleared.
            keyDispatcher.dispatchKey((KeyEventData)pendingEvents.peek());
            ((KeyEventData)pendingEvents.poll()).clear();
        }

        // dispatch one queued code
        if (!keyCodes.isEmpty()) {
            // One code per update, so a burst of N queued codes takes N updates to deliver.
            keyCodeDispatcher.dispatch(((Integer)keyCodes.poll()).intValue());
        }
    }

    public final void setTransform(float x, float y, float scaleFactorX, float scaleFactorY) {
        offsetX = x;
        offsetY = y;
        scaleX = scaleFactorX;
        scaleY = scaleFactorY;
    }

    public final void queueKey(int code) {
        keyCodes.offer(code); // dispatched later in update()
    }

    public final void onKeyEvent(KeyEvent e) {
        if (!primaryKeySlot.isPending()) { // if there is a free slot
            primaryKeySlot.update(e); // store the event in the free slot
            pendingEvents.offer(primaryKeySlot); // queue it for the update phase
        } else if (!secondaryKeySlot.isPending()) {
            secondaryKeySlot.update(e);
            pendingEvents.offer(secondaryKeySlot);
        } else if (!tertiaryKeySlot.isPending()) {
            tertiaryKeySlot.update(e);
            pendingEvents.offer(tertiaryKeySlot);
        }
    }

    /**
     * Maps raw screen coordinates with (raw - offset) * scale; raw x 300, offset 20 and scale 0.5
     * give 140. DOWN also resets the drag point to the touch point, so isDraggedOn tests the down
     * point until a MOVE arrives, and UP moves only the touch point.
     */
    public final void onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (e.getRawX() - offsetX) * scaleX;
            touchY = (e.getRawY() - offsetY) * scaleY;
            dragX = touchX;
            dragY = touchY;
            idle = false;
            touching = true;
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            touchX = (e.getRawX() - offsetX) * scaleX;
            touchY = (e.getRawY() - offsetY) * scaleY;
            touching = false;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            dragX = (e.getRawX() - offsetX) * scaleX;
            dragY = (e.getRawY() - offsetY) * scaleY;
        }
    }

    public final void setKeyCodeListener(TouchListener listener) {
        keyCodeDispatcher.setListener(listener);
    }

    public final void setKeyListener(KeyListener listener) {
        keyDispatcher.setListener(listener);
    }

    /**
     * Adds the sprite to the scene with this id, or creates a new FocusManager scene for it when
     * no scene has that id; disabled sprites are ignored.
     */
    public final void attachScene(SpriteBase sprite, int sceneId) {
        if (!sprite.isEnabled()) return;

        matchCount = 0;
        for (sceneIndexScan = 0; sceneIndexScan < sceneCount; sceneIndexScan++)
            if (((FocusManager)scenes.get(sceneIndexScan)).id == sceneId) {
                ((FocusManager)scenes.get(sceneIndexScan)).addItem(sprite);
                matchCount++;
                break;
            }

        if (matchCount == 0) {
            scenes.add(new FocusManager(sceneId, sprite));
            sceneCount++;
        }
    }

    public final void onKeyPressed(int keyCode) {
       // Presses within 100 ms of the last accepted one are ignored, and a zero lastKeyTime means
       // no press has been accepted yet.
       if (lastKeyTime == 0 || System.currentTimeMillis() - lastKeyTime > 100) {
           // D-pad keys move focus while started is set. All other keys go to the current scene.
           if (started &&(keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                   || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                   || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                // The first D-pad press only restores and draws the focus; later presses move it.
                if (navigating) {
                    ((FocusManager)scenes.get(currentScene)).moveFocus(keyCode);
                    ((FocusManager)scenes.get(currentScene)).drawFocus(focusSprite);
                } else {
                    // not already navigating: enter navigation mode and restart focus
                    ((FocusManager)scenes.get(currentScene)).refreshFocus();
                    ((FocusManager)scenes.get(currentScene)).drawFocus(focusSprite);
                    navigating = true;
                }
            } else ((FocusManager)scenes.get(currentScene)).dispatchKey(keyCode);
           lastKeyTime = System.currentTimeMillis();
       }
    }

    /**
     * An unknown id leaves currentScene unchanged.
     */
    public final void selectScene(int sceneId) {
        for (sceneIndexScan = 0; sceneIndexScan < sceneCount; sceneIndexScan++)
            if (((FocusManager)scenes.get(sceneIndexScan)).id == sceneId) {
                currentScene = sceneIndexScan;
                break;
            }
    }
}
