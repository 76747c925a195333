package com.android.nic.gameframework.base;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.android.nic.gameframework.event.EventDispatcher;
import com.android.nic.gameframework.event.TouchListener;

/**
 * Renderer for a GLSurfaceView. Textures queued with queueBind, queueInit and queueDelete are only
 * passed to GL inside the surface and frame callbacks.
 */
public final class GameRenderer implements GLSurfaceView.Renderer {
	
	/**
	 * Static, so it reflects the most recently created surface; it is set only when the extension
	 * exists and the viewport covers the whole projection.
	 */
	public static boolean drawTextureSupported = false; //GL_OES_draw_texture
	
	private final String logTag;
	
	// Display
	private int viewportX; //viewport x
	private int viewportY; //viewport y
	private int viewportWidth; //viewport width
	private int viewportHeight; //viewport height
	
	private float screenWidth; //ortho projection width
	private float screenHeight; //ortho projection height
	
	// GL clear color, defaults to black
	private float clearRed;
	private float clearGreen;
	private float clearBlue;
	
	// sprite layers
	private ArrayList scenes;
	private int sceneCount;
	private int currentScene;
	private SpriteBase rootSprite;
		
	// event dispatcher for messages from the render thread
	private EventDispatcher dispatcher;
	
	// texture and group storage
	private TextureLoader textureLoader;
	
	// textures loaded when the surface is created
	private ArrayList<TextureRequest> initQueue;
	
	// textures for deletion list
	private ArrayList<Integer> deleteIds;
	private int deleteCount; // number of total delete operations queued
	private boolean pendingDeletes; // true if there are pending deletes to dispatch
	
	// textures to load
	private ArrayList<TextureRequest> bindQueue;
	private int bindIndex; // updated in loop
	private int bindCount; // total # of textures to load
	private boolean texturesDirty; // true if there are queued textures to load
	
	// overlay layer drawn after the current scene
	private Layer overlay;
	
	// numbers used by 'for' loops, don't use stack memory
	private int loopIndex;
	private int layerIndex;
	
	
	public GameRenderer(int x, int y, int width, int height, int displayWidth, int displayHeight){
		logTag = "GameRenderer";
		textureLoader = new TextureLoader();
		scenes = new ArrayList();
		// Scene 0 always exists, so currentScene 0 is valid before any sprite is added.
		scenes.add(new SpriteLayers());
		sceneCount = 1;
		currentScene = 0;
		rootSprite = null;
		overlay = null;
		
		initQueue = new ArrayList<TextureRequest>();
		deleteIds = new ArrayList<Integer>();
		bindQueue = new ArrayList<TextureRequest>();
		bindIndex = 0;
		bindCount = 0;
		deleteCount = 0;
		
		viewportX = x;
		viewportY = y;
		viewportWidth = width;
		viewportHeight = height;
		screenWidth = displayWidth;
		screenHeight = displayHeight;
		dispatcher = new EventDispatcher(this);
	}
	
	/**
	 * Sets whether the sprite layers hide their background layer.
	 * @param hidden the hidden state
	 */
	public static void setBackgroundHidden(boolean hidden){
		SpriteLayers.setBackgroundHidden(hidden);
	}
	
	/**
	 * Returns whether the sprite layers hide their background layer.
	 */
	public static boolean isBackgroundHidden(){
		return SpriteLayers.isBackgroundHidden();
	}
	
	/**
	 * Resets the clear color to black.
	 */
	public final void resetClearColor(){
		clearRed = 0f;
		clearGreen = 0f;
		clearBlue = 0f;
	}
	
	/**
	 * Selects the active rendering scene from the id specified.
	 * @param id the layer id
	 */
	public final void selectScene(int id){
		// The first scene with a matching sceneId wins; an unknown id leaves the current scene
		// unchanged.
		for (loopIndex=0; loopIndex < sceneCount; loopIndex++){
			if (((SpriteLayers)scenes.get(loopIndex)).sceneId == id){
				Log.d(logTag, "Rendering scene: " + id);
				currentScene = loopIndex;
				break;
			}
		}
	}
	
	/**
	 * Adds a frame to the frame group of a texture.
	 */
	public final void defineSprite(int resId, int frameId, int x, int y, int w, int h){
		// Values are narrowed to short, so anything outside -32768..32767 wraps, e.g. 40000
		// becomes -25536.
		textureLoader.addFrame(resId, (short)frameId, (short)x, (short)y, (short)w, (short)h);
	}
	
	/**
	 * Adds a frame split into columns and rows to the frame group of a texture.
	 */
	public final void defineSpriteFrames(int resId, int frameId, int x, int y, int w, int h, int columns, int rows){
		textureLoader.addFrame(resId, (short)frameId, (short)x, (short)y, (short)w, (short)h, (short)columns, (short)rows);
	}
	
	/**
	 * Sets the listener that gets messages from the render thread.
	 * @param listener the event listener
	 */
	public final void setListener(TouchListener listener){
		dispatcher.setListener(listener);
	}
	
	/**
	 * Applies the frame specified to a texture sprite.
	 * @param s the sprite
	 * @param frameId the frame id
	 */
	public final void applyFrame(TextureSprite s, int frameId){
		textureLoader.applyFrame((short)frameId, s);
	}
	
	/**
	 * Applies the frame specified to an animated sprite.
	 * @param s the animated sprite
	 * @param frameId the frame id
	 */
	public final void applyFrame(AnimatedSprite s, int frameId){
		textureLoader.applyFrame((short)frameId, s);
	}
	
	/**
	 * Sets the overlay layer.
	 * @param l the layer sprite
	 */
	public final void setOverlay(Layer l){
		overlay = l;
	}
	
	/**
	 * Applies the frame specified to a text sprite.
	 * @param s the text model
	 * @param frameId the frame id
	 */
	public final void applyFrame(TextSprite s, int frameId){
		textureLoader.applyFrame((short)frameId, s);
	}
	
	/**
	 * Sets a sub-region orthogonal viewport.
	 * 
	 * @param gl context
	 * @param x offset from left edge
	 * @param y offset from top edge
	 */
	public final void setViewportOffset(GL10 gl, int x, int y){
		// A null gl changes nothing, not even the Sprite offsets. The offset moves the viewport
		// origin set in the constructor but keeps its size.
		if (gl != null){
			gl.glViewport(viewportX + x, viewportY + y, viewportWidth, viewportHeight);
			Sprite.offsetX = x;
			Sprite.offsetY = y;
		}
	}
	
	/**
	 * Adds a 2d sprite to the sprite layers of a scene.
	 * 
	 * @param sprite model reference
	 * @param sceneId scene id
	 */
	public final boolean addSprite(SpriteBase sprite, int sceneId){
		// Reuses the scene with this sceneId; otherwise a new scene is appended, so scenes stay in
		// insertion order, not sceneId order.
		for (layerIndex=0; layerIndex < sceneCount; layerIndex++){
			if (((SpriteLayers)scenes.get(layerIndex)).sceneId == sceneId){
				Log.d(logTag, "adding sprite to group: " + sceneId);
				return ((SpriteLayers)scenes.get(layerIndex)).addSprite(sprite);
			}
		}
		// no group exists, create new group and add new sprite
		scenes.add(new SpriteLayers(sceneId));
		sceneCount += 1;
		return ((SpriteLayers)scenes.get(sceneCount-1)).addSprite(sprite);
	}
	
	/**
	 * Queues a texture to be loaded during the next frames.
	 * @param res id of texture image
	 */
	public final void queueBind(int res){
		// Loaded one per frame in onDrawFrame; this only grows the queue and flags it.
		bindQueue.add(new TextureRequest(this, res));
		bindCount += 1;
		if (texturesDirty == false){
			texturesDirty = true;
		}
	}
	
	/**
	 * Releases textures and clears all queued textures and related state data.
	 */
	public final void reset(){
		// If called while textures are loading, the next frame finds bindCount 0, takes the
		// completion path and runs initSprites.
		textureLoader.releaseTextures();
		initQueue.clear();
		deleteIds.clear();
		bindQueue.clear();
		bindIndex = 0;
		bindCount = 0;
		deleteCount = 0;
	}
	
	
	/**
	 * Queues a texture to be loaded when the surface is created.
	 * @param res id of texture image
	 */
	public final void queueInit(int res){
		initQueue.add(new TextureRequest(this, res));
	}
	
	public final void resetSprites(){
		for (layerIndex=0; layerIndex < sceneCount; layerIndex++){
			((SpriteLayers)scenes.get(layerIndex)).clearAll();
		}
	}
	
	/**
	 * queue texture id to delete
	 * @param id
	 */
	public final void queueDelete(int id){
		// The texture is deleted at the end of the next frame, after drawing, so sprites drawn in
		// that frame can still use it.
		deleteIds.add(id);
		deleteCount += 1;
		pendingDeletes = true;
	}
	
	public final TextureInfo getTexture(int id){
		return textureLoader.findTexture(id);
	}
	
	/**
	 * Clears the texture loader's groups.
	 */
	public final void clearFrameGroups(){
		textureLoader.clearGroups();
	}
	
	
	/**
	 * Initializes all sprites of every scene.
	 */
	public final void initSprites(){
		Log.d(logTag, "Initializing all added sprite's textures and quads.");
		for (int i=0; i<sceneCount; i++){
			((SpriteLayers)scenes.get(i)).updateAll();
		}
		if (rootSprite != null){
			rootSprite.load();
		}
	}
	
	/**
	 * Initializes the sprites of layer 0.
	 */
	public final void initBaseScene(){
		for (loopIndex=0; loopIndex < sceneCount; loopIndex++){
			if (((SpriteLayers)scenes.get(loopIndex)).sceneId == 0){
				((SpriteLayers)scenes.get(loopIndex)).updateAll();
				break;
			}
		}
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Loading is spread over frames. Each frame binds one queued texture and skips sprite
		// init; the frame after the last one clears the queue, runs initSprites and notifies the
		// listener. E.g. 3 queued textures finish on the fourth frame.
		if (texturesDirty){
			boolean displayReady = true;
			// load one queued texture per frame
			if (bindIndex < bindCount && bindCount != 0){
				textureLoader.loadTexture(gl, bindQueue.get(bindIndex).resourceId, bindQueue.get(bindIndex).repeating);
				bindIndex += 1;
				displayReady = false;
			}else{
				bindQueue.clear();
				bindIndex = 0;
				bindCount = 0;
				displayReady = true;
			}
			if (displayReady){
				texturesDirty = false;
				initSprites();
				dispatcher.dispatch(11534339);
			}
		}
		
		((SpriteLayers)scenes.get(currentScene)).draw(gl);
		if (overlay != null){
			overlay.draw(gl);
		}
		if (rootSprite != null){
			rootSprite.draw(gl);
		}
		
		// delete all queued textures
		if (pendingDeletes){
			// Loops on deleteCount, which always matches deleteIds.size() because both are changed
			// together.
			for (loopIndex=0; loopIndex<deleteCount; loopIndex++){
				textureLoader.unloadTexture(gl, deleteIds.get(loopIndex));
			}
			deleteIds.clear();
			pendingDeletes = false;
			deleteCount = 0;
		}
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(logTag, "onSurfaceChanged Called." + width + ", " + height);
		gl.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Top-left origin: y runs down from 0 to screenHeight in display units, independent of the
		// viewport's pixel size.
		gl.glOrthof(0, screenWidth, screenHeight, 0, 0.0f, 1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
	
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {	
		Log.d(logTag, "onSurfaceCreated Called.");
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glFrontFace(GL10.GL_CW);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glClearColor(clearRed, clearGreen, clearBlue, 1);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_LIGHTING);
		
		// draw_texture is only used when the viewport covers the whole projection
		if (gl.glGetString(GL10.GL_EXTENSIONS).contains("GL_OES_draw_texture")){
			if (screenWidth == viewportWidth && screenHeight == viewportHeight
				&& viewportX == 0 && viewportY == 0){
				drawTextureSupported = true;
				Log.d(logTag, "GL_OES_draw_texture extension is supported.");
			}
			else
				drawTextureSupported = false;
		}
		if (gl.glGetString(GL10.GL_EXTENSIONS).contains("GL_OES_point_sprite"))
			Log.d(logTag, "GL_OES_point_sprite extension is supported.");
		
		// Textures queued with queueInit load all at once here, before the first frame.
		for (int i=0; i<initQueue.size(); i++){
			textureLoader.loadTexture(gl, initQueue.get(i).resourceId, initQueue.get(i).repeating);
		}
		initQueue.clear();
		if (overlay != null){
			overlay.load();
		}
		
		// Forces the completion path on the first frame, so initSprites runs on the new surface
		// even with nothing queued.
		texturesDirty = true;
		pendingDeletes = false;
		deleteIds.clear();
		deleteCount = 0;
		dispatcher.dispatch(11534343);
		// Reset to -1 so no earlier bound texture or size is taken as current.
		Sprite.boundWidth = -1;
		Sprite.boundHeight = -1;
		Sprite.boundTexture = -1;
		Sprite.offsetX = 0;
		Sprite.offsetY = 0; 
	}
}
