package com.android.nic.gameframework.base;

import javax.microedition.khronos.opengles.GL10;

import com.android.nic.gameframework.event.TouchListener;

/**
 * A textured quad drawn to the 2d orthogonal viewport.
 * Holds sprite state data and all typical operations.
 */
public abstract class SpriteBase extends StateBase implements Comparable
{
	/* sort key used by compareTo */
	public int depth;

	/**
	 * Creates the touch state, or re-enables it, makes it selectable
	 * and clears its group.
	 */
	public final void makeSelectable(){
		// The first call creates state with the no-arg constructor. Later calls re-enable, make selectable
		// and reset the group to -1, leaving the links and dead flag as they are.
		if (state == null){
			state = new TouchPoint();
		}else{
			state.enabled = true;
			state.selectable = true;
			state.group = -1;
		}
	}
	
	/**
	 * Creates the touch state if needed and marks it enabled.
	 */
	public final void enable(){
		if (state == null){
			// Uses the byte constructor, not the no-arg one that makeSelectable uses.
			state = new TouchPoint((byte)0);
		}
		state.enabled = true;
	}
	
	/**
	 * Returns the current enabled state of this sprite.
	 */
	public final boolean isEnabled(){
		if (state != null){
			return state.enabled;
		}
		return false;
	}
	
	/**
	 * Returns true when the sprite can take the focus.
	 */
	public final boolean isSelectable(){
		if (state != null){
			return state.selectable;
		}
		return false;
	}
	
	/**
	 * Returns the current hover state on a sprite.
	 * @see #setHighlighted(boolean)
	 */
	public final boolean isHighlighted(){
		if (state != null){
			return state.highlighted;
		}
		return false;
	}
	
	/**
	 * Returns true while the sprite is pressed.
	 */
	public final boolean isSelected(){
		if (state != null){
			return state.selected;
		}
		return false;
	}
	
	/**
	 * Returns true when the sprite is marked dead or is not alive.
	 */
	public final boolean isDead(){
		// With state, both the dead flag and alive count; without state, only alive counts.
		if (state != null){
			return state.dead || active == false;
		}
		return active == false;
	}
	
	/**
	 * Returns an integer related to sprite and button selection logic.
	 * The group is used to check for a link when processing user-input.
	 */
	public final int getGroup(){
		// Returns -1 without state, the same value makeSelectable resets to.
		if (state != null){
			return state.group;
		}
		return -1;
	}
	
	/**
	 * Clears the pressed state and dispatches the group id to the listener.
	 */
	public final void releaseByKey(){
		if (state != null){
			setSelected(false);
			// Same as release but final, so a subclass overriding release does not change key
			// dispatch.
			state.dispatcher.dispatch(groupId);
		}
	}
	
	/**
	 * Returns the current state data for referencing touch and focus state data.
	 */
	public final TouchPoint getState(){
		return state;
	}
	
	/**
	 * Returns the user tag of this sprite.
	 */
	public final int getTag(){
		return tag;
	}
	
	/**
	 * Per-sprite update logic.
	 */
	public abstract void update();
	
	/**
	 * Draws this sprite.
	 */
	public abstract void draw(GL10 gl);
	
	/**
	 * Identifier used to link sprites for focus navigation
	 * and sent with release events.
	 */
	public int groupId;
	public int priority;
	
	// action run on this sprite
	protected GameEntity action;
	
	// touch and focus state
	public TouchPoint state;
	
	// user tag
	private int tag;
	
	// current position
	protected float x;
	protected float y;
	
	protected int width;
	protected int height;
	
	protected float zoom;
	
	protected float rotation;
	
	// translucency
	protected float alpha;
	
	/**
	 * Speed value of this sprite.
	 */
	protected float speed;
	
	/**
	 * Scale on each plane, where 1 is full size.
	 */
	protected float scaleX;
	protected float scaleY;
	protected float scaleZ;
	
	/**
	 * Middle of sprite for transformations.
	 */
	protected int halfWidth;
	protected int halfHeight;
	
	protected boolean cropped;
	
	public SpriteBase(){
		// -1 means no link target; focus links are matched against groupId.
		groupId = -1;
		action = null;
		state = null;
		tag = -1;
		
		x = 0;
		y = 0;
		width = 0;
		height = 0;
		zoom = 1f;
		rotation = 0f;
		alpha = 1f;
		speed = 0f;
		scaleX = 1f;
		scaleY = 1f;
		scaleZ = 1f;
		halfWidth = 0;
		halfHeight = 0;
		cropped = false;
		
		priority = 2;
		
		// Stays -1 until set; compareTo sorts by this in descending order.
		depth = -1;
	}
	
	/**
	 * @see GameView#addSprite(SpriteBase, int)
	 * @param sceneId the scene id
	 */
	public void onTick(int sceneId){
		GameView.addSprite(this, sceneId);
		
	}

	/**
	 * Initialize any buffers needed for transformations.
	 */
	public abstract void updateFrame();

	public void load(){
		updateFrame();
	}
	
	public void addListener(TouchListener listener){
		// State is created on demand, so a listener can be attached before activation.
		if (state == null){
			state = new TouchPoint((byte)0);
		}
		state.dispatcher.setListener(listener);
	}
	

	// Setters
	
	public final void setHighlighted(boolean highlighted) {
		// Invisible sprites never take a highlight, so setting it on them is ignored.
		if (state != null && state.selectable){
			state.highlighted = highlighted;
		}
	}
	
	public final void setCropped(boolean c) {
		cropped = c;
	}
	
	public final void setZoom(float zoom){
		this.zoom = zoom;
	}
	
	/**
	 * Sets the scale on each plane, where 1 is full size and
	 * 2 is twice the size. Each sprite has an initial scale of 1.
	 * @param x the magnitude for the width
	 * @param y the magnitude for the height
	 * @param z the magnitude for the depth
	 */
	public final void setScale(float x, float y, float z){
		scaleX = x;
		scaleY = y;
		scaleZ = z;		
	}
	
	
	public final void setFriction(){
		speed = 4.0f;
	}
	
	/**
	 * Increase or decrease translucency of sprite model
	 * @param value 0-1 where 0 is transparent
	 */
	public final void setAlpha(float value){
		if (value > 1){
			alpha = 1;
		}else if (value < 0){
			alpha = 0;
		}else{
			alpha = value;
		}
	}
	
	/** 
	 * Sets the top-left position.
	 * @param x_Pos 2d screen x
	 * @param y_Pos 2d screen y
	 */
	public void setPosition(float x_Pos, float y_Pos){	
			
		x = x_Pos;
		y = y_Pos;
			
	}
	
	public void setX(float x_Pos){
		
		x = x_Pos;
	}
	
	public void setY(float y_Pos){
		y = y_Pos;
	}
	
	public final void setWidth(int w){
		width = w;
		// Integer halving: width 5 gives halfWidth 2, so centring can be off by one unit.
		halfWidth = w / 2;
	}
	
	public final void setHeight(int h){
		height = h;
		halfHeight = h / 2;
	}
	
	/**
	 * Set the rotation angle for this sprite, wrapped into 0-360.
	 * @param degrees angle in degrees
	 */
	public final void setRotation(float degrees){
		// One turn is added or removed: 370 gives 10 and -30 gives 330.
		if (degrees > 360){
			rotation = degrees - 360;
		}else if (degrees < 0){
			rotation = 360 - ( 0 - degrees);
		}else{
			rotation = degrees;
		}
	}
	
	/**
	 * Sets the left and right focus links and clears the up and down links.
	 * @param left the left link
	 * @param right the right link
	 */
	public final void setLinks(int left, int right){
		// Sets the left and right links and clears the up and down links. Has no effect until
		// state exists.
		if (state != null){
			state.leftLink = left;
			state.rightLink = right;
			state.upLink = -1;
			state.downLink = -1;
		}
	}

	/**
	 * Changes the dead state.
	 */
	public final void setDead(boolean d){
		if (state != null){
			state.dead = d;
		}
	}
	
	/**
	 * Sets the pressed state when the sprite is enabled.
	 */
	public void setSelected(boolean selected){
		// Ignored without state or while disabled, so a disabled sprite keeps its pressed flag.
		if (state != null && state.enabled){
			state.selected = selected;
		}
	}
	
	/**
	 * Sets the group of this sprite.
	 * @param value the group id
	 */
	public final void setGroup(int value){
		if (state != null){
			state.group = value;
		}
	}
	
	/**
	 * Clears the pressed state and dispatches the group id to the listener.
	 */
	public void release(){
		if (state != null){
			setSelected(false);
			state.dispatcher.dispatch(groupId);
		}
	}
	
	/**
	 * Sets the user data of this sprite.
	 */
	public final void setTag(int data){
		tag = data;
	}
	
	public final void rotate(float angle){
		// Wraps past 360 by one turn: 350 + 20 gives 10.
		if (rotation + angle > 360){
			rotation = rotation + angle - 360;
		}else{
			rotation = rotation + angle;
		}
	}
	
	public final void unrotate(float angle){
		if (rotation - angle < 0){
			rotation = 360 - ((0 - rotation) + angle);
		}else{
			rotation = rotation - angle;
		}
	}
	
	public void setCenter(float x, float y){
		this.x = x - halfWidth;
		this.y = y - halfHeight;
	}
	
	public void setCenterX(float x){
		this.x = x - halfWidth;
	}
	
	public void setCenterY(float y){
		this.y = y - halfHeight;
	}
	
	// Getters
	
	public final float getX(){
		return x;
	}
	
	public final float getY(){
		return y;
	}
	
	public final float getCenterX(){
		return x + halfWidth;
	}
	
	public final float getCenterY(){
		return y + halfHeight;
	}
	
    /**
     * Returns a string desc of this sprite
     */
    @Override
    public String toString(){
    	return "ID: " + depth + "  " + width +", " + height;
    }

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}
	
	public final float getRotation(){
		return rotation;
	}
	
	public final float getAlpha(){
		return alpha;
	}
	
	/**
	 * Orders sprites by descending depth.
	 */
	@Override
	public int compareTo(Object another) {
		// A larger depth sorts first, e.g. depths 1, 5, 3 sort to 5, 3, 1.
		if (((SpriteBase)another).depth == depth)
			return 0;
		else if (((SpriteBase)another).depth > depth)
			return 1;
		else
			return -1;
	}
	
	/**
	 * Sets the action run on this sprite.
	 */
	public final void setAction(GameEntity action){
		this.action = action;
	}
	
	public final void startAction(){
		if (action != null){
			action.start(this);
		}
	}
}
