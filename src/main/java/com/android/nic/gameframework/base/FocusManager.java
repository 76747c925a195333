package com.android.nic.gameframework.base;

import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * Manages all visible and selectable sprites for directional input.
 * Also positions the focus sprite on the focused item.
 */
public final class FocusManager {
	
	public int id;
	private int itemCount;
	private int focusIndex;
	private ArrayList items;
	/**
	 * Scratch fields shared by the search methods; each search re-initialises the ones it uses
	 * before its loop.
	 */
	private int distance;
	private int tempDistance;
	private int bestDistance;
	private int tieBreak;
	private int targetIndex;
	private int updateIndex;
	private int scanIndex;
	
	/**
	 * Create a new focus manager.
	 */
	public FocusManager(){
		items = new ArrayList();
		itemCount = 0;
		this.id = 0;
		focusIndex = 0;
	}
	
	/**
	 * Create a new focus manager with an id and a first item.
	 * @param id the manager id
	 * @param initial the first item
	 */
	public FocusManager(int id, SpriteBase initial){
		items = new ArrayList();
		itemCount = 0;
		this.id = id;
		focusIndex = 0;
		addItem(initial);
	}
	
	/**
	 * Moves the focus to the sprite linked by the right link, or else to the
	 * nearest sprite to the right in the same row, falling back to the
	 * left-most sprite.
	 */
	private void focusLinkedOrNearest() {
		// rightLink is the right link, where -1 means none. A link that matches no live selectable
		// sprite leaves the focus where it is.
		targetIndex = ((SpriteBase)items.get(focusIndex)).getState().rightLink;
		if (targetIndex != -1){
			// focus linked button using index
			for (scanIndex=0; scanIndex < itemCount; scanIndex++){
				if (((SpriteBase)items.get(scanIndex)).isDead() == false && 
						((SpriteBase)items.get(scanIndex)).groupId == targetIndex &&
						((SpriteBase)items.get(scanIndex)).isSelectable()){
					focusIndex = scanIndex;
					((SpriteBase)items.get(focusIndex)).setHighlighted(true);
					break;
				}
			}
		}else{
			// find closest in row
			bestDistance = 1000;
			distance = 0;
			targetIndex = -1;
			for (scanIndex=0; scanIndex < itemCount; scanIndex++){
				// Same row means top edges within 20 units. Only sprites strictly to the right
				// (distance > 0) count, so one at the same x is skipped.
				if (((SpriteBase)items.get(scanIndex)).isDead() == false && 
						scanIndex != focusIndex && ((SpriteBase)items.get(scanIndex)).isSelectable()
						&& Math.abs(((SpriteBase)items.get(focusIndex)).getY() - ((SpriteBase)items.get(scanIndex)).getY()) <= 20f){
					distance = (int)(((SpriteBase)items.get(scanIndex)).getX() - ((SpriteBase)items.get(focusIndex)).getX());
					if (distance < bestDistance && distance > 0){
						bestDistance = distance;
						targetIndex = scanIndex;
					}
				}
			}
			if (targetIndex != -1){
				focusIndex = targetIndex;
				((SpriteBase)items.get(focusIndex)).setHighlighted(true);
			}else{
				focusLeftmost();
			}
		}
	}

	/**
	 * Picks the live selectable sprite with the smallest x, and the first one on ties; x of 1000
	 * or more never qualifies. If none is found, the focus stays put.
	 */
	private void focusLeftmost(){
		distance = 1000;
		targetIndex = -1;
		for (int i=0; i < itemCount; i++){
			if (((SpriteBase)items.get(i)).isDead() == false && ((SpriteBase)items.get(i)).isSelectable() 
				&& ((SpriteBase)items.get(i)).getX() < distance){
				targetIndex = i;
				distance = (int)((SpriteBase)items.get(i)).getX();
			}
		}
		if (targetIndex != -1){
			focusIndex = targetIndex;
			((SpriteBase)items.get(focusIndex)).setHighlighted(true);
		}
	}
	
	/**
	 * Clears the highlight of the focused sprite.
	 */
	public final void clearFocus(){
		for (scanIndex=0; scanIndex < itemCount; scanIndex++){
			((SpriteBase)items.get(focusIndex)).setHighlighted(false);
		}
	}
	
	/**
	 * Releases the first live sprite whose group matches the key code.
	 * Directional keys match sprites with group -2.
	 * @param keyCode the event number
	 */
	public final void dispatchKey(int keyCode){
		// Any directional key matches group -2; other keys must equal the group. At most one
		// sprite fires per key.
		for (scanIndex=0; scanIndex < itemCount; scanIndex++){
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP || 
					keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
					keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
					keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
				if (((SpriteBase)items.get(scanIndex)).isDead() == false &&
						-2 == ((SpriteBase)items.get(scanIndex)).getGroup()){
					((SpriteBase)items.get(scanIndex)).releaseByKey();
					break;
				}
			}else{
				if (((SpriteBase)items.get(scanIndex)).isDead() == false && 
						keyCode == ((SpriteBase)items.get(scanIndex)).getGroup()){
					((SpriteBase)items.get(scanIndex)).releaseByKey();
					break;
				}
			}
		}
	}

	/**
	 * Activates the given focus sprite and moves it to the center of the
	 * focused sprite when that one is highlighted.
	 */
	public final void drawFocus(SpriteBase sprite){
		// The index check covers an empty manager. The focus sprite is placed at the centre, e.g.
		// x 100 with width 50 gives 125.
		if (focusIndex < itemCount && ((SpriteBase)items.get(focusIndex)).isDead() == false 
				&& ((SpriteBase)items.get(focusIndex)).isHighlighted() == true){
			sprite.activate();
			sprite.setPosition(((SpriteBase)items.get(focusIndex)).x + ((SpriteBase)items.get(focusIndex)).halfWidth,
					((SpriteBase)items.get(focusIndex)).y + ((SpriteBase)items.get(focusIndex)).halfHeight);
		}
	}
	
	/**
	 * Highlights the focused sprite, or moves the focus to the left-most
	 * sprite when the focused one can't be selected.
	 */
	public final void refreshFocus(){
		// focusLeftmost may leave the old index when nothing qualifies, so the highlight is
		// applied only if the focused sprite is live.
		if (focusIndex < itemCount){
			if (((SpriteBase)items.get(focusIndex)).isDead() || !((SpriteBase)items.get(focusIndex)).isSelectable()){
				focusLeftmost();
			}
			if (((SpriteBase)items.get(focusIndex)).isDead() == false){
				((SpriteBase)items.get(focusIndex)).setHighlighted(true);
			}
		}
	}
	
	/**
	 * Releases the focused sprite on the center key, or moves the focus using
	 * a sprite's link ids or the nearest sprite in the key's direction.
	 * @param keyCode the input key code
	 */
	public final void moveFocus(int keyCode){
		// Nothing happens with no items. The current highlight is cleared before the focus moves.
		if (focusIndex < itemCount){
			clearFocus();		
			// A dead focus is moved first, so the key acts from a live sprite.
			if (((SpriteBase)items.get(focusIndex)).isDead() == true){
				focusLeftmost();
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ){
				if (((SpriteBase)items.get(focusIndex)).isDead() == false && ((SpriteBase)items.get(focusIndex)).isSelectable()){
					((SpriteBase)items.get(focusIndex)).release(); // calls 'ok' function
					// If the sprite is dead after release, the focus moves on as for the right
					// key.
					if (((SpriteBase)items.get(focusIndex)).isDead()){
						focusLinkedOrNearest();
						return;
					}
				}
			// move focus to the nearest sprite below
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
				// check for the linked sprite
				targetIndex = ((SpriteBase)items.get(focusIndex)).getState().downLink;
				if (targetIndex != -1){
					for (scanIndex=0; scanIndex < itemCount; scanIndex++){
						if (((SpriteBase)items.get(scanIndex)).isDead() == false && ((SpriteBase)items.get(scanIndex)).groupId == targetIndex &&
								((SpriteBase)items.get(scanIndex)).isSelectable()){
							focusIndex = scanIndex; // found a sprite
							((SpriteBase)items.get(focusIndex)).setHighlighted(true);
							return; // done, stop here
						}
					}
				}else{
					// find closest in row below current sprite
					bestDistance = 1000; //high upper-bound, this distance assures all sprites will be shorter
					targetIndex = -1;
					distance = 0;
					tempDistance = 0;
					tieBreak = 0;
					for (scanIndex=0; scanIndex < itemCount; scanIndex++){
						if (((SpriteBase)items.get(scanIndex)).isDead() == false && 
								scanIndex != focusIndex && ((SpriteBase)items.get(scanIndex)).isSelectable()){
							// The nearest row below wins by vertical gap, and on equal gaps the
							// smaller horizontal offset wins. E.g. from y 100, candidates at y 140
							// with x offsets 30 and 10 pick the second.
							distance = (int)(((SpriteBase)items.get(scanIndex)).getY() - ((SpriteBase)items.get(focusIndex)).getY());
							tempDistance = (int)Math.abs(((SpriteBase)items.get(scanIndex)).getX() - ((SpriteBase)items.get(focusIndex)).getX());
							if (distance < bestDistance  && distance > 0){
								bestDistance = distance;
								targetIndex = scanIndex;
								tieBreak = tempDistance;
							}
							// handle vertically aligned sprites, choosing better alignment
							else if (distance == bestDistance && tieBreak > tempDistance){
								targetIndex = scanIndex;
								tieBreak = tempDistance;
							}
						}
					}
					if (targetIndex != -1){
						focusIndex = targetIndex;
						((SpriteBase)items.get(focusIndex)).setHighlighted(true);
					}else{
						focusLeftmost();
					}
				}
			// move focus to the nearest sprite above
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
				// upLink is the up link; -1 means search by position.
				targetIndex = ((SpriteBase)items.get(focusIndex)).getState().upLink;
				// form linked-list style lookup
				if (targetIndex != -1){
					// focus linked button using index
					for (scanIndex=0; scanIndex < itemCount; scanIndex++){
						if (((SpriteBase)items.get(scanIndex)).isDead() == false 
								&& ((SpriteBase)items.get(scanIndex)).groupId == targetIndex &&
								((SpriteBase)items.get(scanIndex)).isSelectable()){
							focusIndex = scanIndex;
							((SpriteBase)items.get(focusIndex)).setHighlighted(true);
							return;
						}
					}
				}else{
					// find closest in row above current sprite
					bestDistance = 1000;
					targetIndex = -1;
					distance = 0;
					tempDistance = 0;
					tieBreak = 0;
					for (scanIndex=0; scanIndex < itemCount; scanIndex++){
						if (((SpriteBase)items.get(scanIndex)).isDead() == false && 
								scanIndex != focusIndex && ((SpriteBase)items.get(scanIndex)).isSelectable()){
							// Mirror of the down search, with the gap measured upward.
							distance = (int)(((SpriteBase)items.get(focusIndex)).getY() - ((SpriteBase)items.get(scanIndex)).getY());
							tempDistance = (int)Math.abs(((SpriteBase)items.get(scanIndex)).getX() - ((SpriteBase)items.get(focusIndex)).getX());
							if (distance < bestDistance && distance > 0){
								bestDistance = distance;
								targetIndex = scanIndex;
								tieBreak = tempDistance;
							}
							// handle vertically aligned sprites, choosing better alignment
							else if (distance == bestDistance && tieBreak > tempDistance){
								targetIndex = scanIndex;
								tieBreak = tempDistance;
							}
						}
					}
					if (targetIndex != -1){
						focusIndex = targetIndex;
						((SpriteBase)items.get(focusIndex)).setHighlighted(true);
					}else{
						focusLeftmost();
					}
				}
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
				// use the left link if set, else the nearest sprite to the left in the same row
				targetIndex = ((SpriteBase)items.get(focusIndex)).getState().leftLink;
				// form linked-list style lookup
				if (targetIndex != -1){
					for (scanIndex=0; scanIndex < itemCount; scanIndex++){
						if (((SpriteBase)items.get(scanIndex)).isDead() == false && 
								((SpriteBase)items.get(scanIndex)).groupId == targetIndex &&
								((SpriteBase)items.get(scanIndex)).isSelectable()){
							focusIndex = scanIndex;
							((SpriteBase)items.get(focusIndex)).setHighlighted(true);
							return;
						}
					}
				}else{
					// start with high upper-bound, this distance assures all sprites will be shorter
					bestDistance = 1000;
					distance = 0;
					targetIndex = -1;
					for (scanIndex=0; scanIndex < itemCount; scanIndex++){
						// find sprite to the left in the same row
						if (((SpriteBase)items.get(scanIndex)).isDead() == false && scanIndex != focusIndex
								&& ((SpriteBase)items.get(scanIndex)).isSelectable()
								&& Math.abs(((SpriteBase)items.get(focusIndex)).getY() - ((SpriteBase)items.get(scanIndex)).getY()) <= 20f){
							// Only sprites strictly to the left (distance > 0) count.
							distance = (int)(((SpriteBase)items.get(focusIndex)).getX() - ((SpriteBase)items.get(scanIndex)).getX());
							if (distance < bestDistance && distance > 0){
								bestDistance = distance;
								targetIndex = scanIndex;
							}
						}
					}
					if (targetIndex != -1){
						focusIndex = targetIndex;
						((SpriteBase)items.get(focusIndex)).setHighlighted(true);
					}else{
						focusLeftmost();
					}
				}
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
				focusLinkedOrNearest();
			}
		}
	}

	/**
	 * Adds a sprite object for focus lookups.
	 * @param sprite button object reference
	 */
	public final void addItem(SpriteBase sprite){
		items.add(sprite);
		itemCount += 1;
	}
	
	/**
	 * Called by the parent state update method, maps the user input to selectable sprites.
	 */
	public final void updateFocus(){
		// While touching, only the first live sprite under the finger is marked pressed. After
		// lifting, a pressed sprite still under the finger is released once, and markIdle stops
		// later sprites firing for the same touch. Reaching the last item marks input idle whether
		// or not anything fired.
		for (updateIndex = 0; updateIndex < itemCount; updateIndex++){
			// call when finger is down
			if (InputHandler.isTouching()){
				if (((SpriteBase)items.get(updateIndex)).isDead() == false &&
						InputHandler.isDownOn(((SpriteBase)items.get(updateIndex)))){
					((SpriteBase)items.get(updateIndex)).setSelected(true);
					break;
				}
			}else{
				if (((SpriteBase)items.get(updateIndex)).isSelected()){
					((SpriteBase)items.get(updateIndex)).setSelected(false);
					if (InputHandler.isIdle() == false && ((SpriteBase)items.get(updateIndex)).isDead() == false){
						if (InputHandler.isDownOn(((SpriteBase)items.get(updateIndex)))){
							InputHandler.markIdle();
							((SpriteBase)items.get(updateIndex)).release();
						}
					}
				}
				if (updateIndex == itemCount - 1){ // didn't press button
					if (InputHandler.isIdle() == false){
						InputHandler.markIdle();
					}
				}
			}
		}
	}

}
