package com.android.nic.gameframework.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class is used to load textures from raw resources into OpenGL. 
 * <p>
 * It also gives the developer more control over both when and if textures
 * are loaded from resources.
 * </p>
 * <p>
 * It also controls the releasing of textures and keeps track of groups of
 * animation frames.
 * </p>
 */
public final class TextureLoader 
{	
	// keep track of the textures loaded
   private ArrayList textures = new ArrayList();
	/**
	 * textureCount and groupCount are kept equal to their list sizes by every add, remove and
	 * clear.
	 */
	private int textureCount = 0;
   
	// control use of the singular bitmapFactory for decoding bitmap resources
   private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	
	// groups of frames used to set the tile animation
   private ArrayList groups = new ArrayList();
	private int groupCount = 0;
	
	// loop counting variables used to loop through intrinsic data
	private int index;
	
	// temporary holder for the GL name of a texture found in the textures list
	private int foundName;
	
	// control the releasing of textures in OpenGL
	private int[] generatedIds = new int[1];
	private IntBuffer idBuffer;
	
	// tag to display the messages in the LogCat
	private final String logTag = "TextureLoader";

	/**
   * Constructor for TextureLoader.
   * Initializes an ID buffer directly in the TextureLoader constructor.
	 */
	public TextureLoader()
	{
		// decodeOptions is static, so every constructor rewrites the options shared by all
		// loaders. RGB_565 has no alpha channel. inScaled false keeps the resource's pixel size
		// without density scaling.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inScaled = false;
		
		// initialize the ID buffer
		// 4 comes from the number of bytes in an Int
		ByteBuffer tempBuffer = ByteBuffer.allocateDirect(4);
		tempBuffer.order(ByteOrder.nativeOrder());
		// Native byte order is required for a direct buffer handed to GL.
		idBuffer = tempBuffer.asIntBuffer();
	}
	
	/**
	 * Checks whether a texture has already been directly loaded into the pipeline
	 * or not.
	 */
	private boolean isLoaded(int textureId)
	{		
		for(int i = 0; i < textureCount; ++i)
		{
			// This matches GL texture names. findTexture() and unloadTexture() match resource IDs
			// instead.
			if(((TextureInfo)textures.get(i)).textureId == textureId)
			{
				Log.d(logTag, "Texture has already been loaded...");
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the texture info for a resource ID, or null if it is not loaded.
	 */
	public final TextureInfo findTexture(int id)
	{
		TextureInfo located = null;
		
		// find the resource ID by looping through the list of textures
		for(index = 0; index < textureCount; ++index)
		{
			// The loop counter is the field index, shared by every lookup in this class. Returns
			// the first match, or null when none is found.
			if(((TextureInfo)textures.get(index)).resourceId == id)
			{
				located = (TextureInfo)textures.get(index);
				break;
			}
		}
	
		return located;
	}
	
	/**
	 * Call to this function will clear the list of groups and reset the number of groups to zero.
	 */
	public final void clearGroups()
	{
		groups.clear();
		groupCount = 0;
	}
	
	/**
	 * Adds a frame to the group list associated with a group ID.
	 */
	public final void addFrame(int group, short frameId, short x, short y, short width, short height)
	{		
		// check to see whether the group with the same id already exists,
		// then it would only need to be updated
		for(index = 0; index < groupCount; ++index)
		{
			// Group IDs are unique. A repeated ID appends a frame to the existing group.
			if(((FrameList)groups.get(index)).getId() == group)
			{
               ((FrameList)groups.get(index)).addFrame(frameId, x, y, width, height);
               return;
			}
		}
		
		// add a new group once it is determined that there is no prior record
		groups.add(new FrameList(group));   
		((FrameList)groups.get(groupCount)).addFrame(frameId, x, y, width, height);
		// The new group sits at position groupCount, because the count is incremented only after
		// the add.
		++groupCount;
	}
	
	/**
	 * Adds a frame to the group list associated with a group ID.
	 * Includes the number of columns and rows the frame is split into.
	 */
	public final void addFrame(int group, short frameId, short x, short y, short width, short height, short columns, short rows)
	{		
		// check to see whether the group with the same id already exists,
		// then it would only need to be updated
		for(index = 0; index < groupCount; ++index)
		{
			if(((FrameList)groups.get(index)).getId() == group)
			{
               ((FrameList)groups.get(index)).addFullFrame(frameId, x, y, width, height, columns, rows);
               return;
			}
		}
		
		// add a new group once it is determined that there is no prior record
		groups.add(new FrameList(group));   
		((FrameList)groups.get(groupCount)).addFullFrame(frameId, x, y, width, height, columns, rows);
		++groupCount;
	}

	/**
	 * Loads an openGL texture.
	 * If the resource ID is -1, the function will return.
	 * 
	 * Otherwise a texture is generated, the resource is decoded into a bitmap and
	 * uploaded, and the texture is added to the internal list.
	 */
	public final void loadTexture(GL10 gl, int resourceId, boolean repeating)
	{	
		InputStream in = null;
		Bitmap bitmap = null;
		int textureName = -1;
		
		if(resourceId == -1)
		{
			// Returns before any GL call, so no texture name is generated for -1.
			return;
		}
		
		gl.glGenTextures(1, generatedIds, 0);
		textureName = generatedIds[0];
		Log.d(logTag, "Generated TextureId <" +textureName+ ">");
		
		// Binding first makes the parameter calls and the upload below apply to this new name.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);	
		// in order to get smooth scaling for scaled imgs
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			
		// for tiling and clamping options
		if(repeating)
		{
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		}
		else // normal textures
		{
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		}
		// GL_REPLACE makes the texel color replace the fragment color, so the current vertex color
		// has no effect.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
		try
		{						
         // uses the resource Id to choose an image file for inputstream
   		in = GameView.context.getResources().openRawResource(resourceId);
   		try
   		{
            // give the bitmap options and decode the stream
            bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
            // An entry is recorded only when decoding succeeded and this GL name is not already
            // listed.
            if((textureName != -1) && (!isLoaded(textureName)) && (bitmap != null))
            {
            	// add to the list of textures, for later references to resources
     				Log.d(logTag, "Adding res <" +resourceId+ "> to textures. TextureId<" +textureName+ ">");
                textures.add( new TextureInfo(textureName, resourceId, bitmap.getWidth(), bitmap.getHeight()) );
                ++textureCount;
            } 
            else
            {
            	Log.d(logTag, "Texture not added to game...");
            }
   		}
   		finally
   		{
   			try 
            {
               // Closing in finally releases the stream even if decoding throws.
               in.close();
            } 
            catch (IOException e) 
            {
               Log.e(logTag, "Problem loading resource");
            }
   		} 
			
			// create the texture based on the bitmap and the number of levels
			if (bitmap != null) {
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
				// GLUtils.texImage2D has already copied the pixels into GL, so the bitmap can be
				// recycled.
				bitmap.recycle();
			} else gl.glDeleteTextures(1, generatedIds, 0);
		} 
		catch (Resources.NotFoundException e)
		{
			Log.e(logTag, "Resource not found.");	
			gl.glDeleteTextures(1, generatedIds, 0);
		}
		
		// This method left the new texture bound, so the cached binding is reset to -1.
		Sprite.boundTexture = -1;
	}
	
	/**
	 * Applies the frame with the given ID from its group to a TextureSprite object.
	 */
	public final void applyFrame(short frameId, TextureSprite sprite)
	{
		if(sprite == null)
		{
			return;
		}

		for(index = 0; index < groupCount; ++index)
		{
			// The first group holding the frame wins. If no group has it, the target is left
			// unchanged.
			if(((FrameList)groups.get(index)).hasFrame(frameId))
			{				
				((FrameList)groups.get(index)).applyFrame(frameId, sprite);
				break;
			}
		}
	}
	
	/**
	 * Applies the frame with the given ID from its group to an AnimatedSprite object.
	 */
	public final void applyFrame(short frameId, AnimatedSprite sprite)
	{
		if(sprite == null)
		{
			return;
		}
			
		for(index = 0; index < groupCount; ++index)
		{
			if(((FrameList)groups.get(index)).hasFrame(frameId))
			{				
				(((FrameList)groups.get(index))).applyFrame(frameId, sprite);
				break;
			}
		}
	}
	 
	/**
	 * Applies the frame with the given ID from its group to a TextSprite object.
	 */
	public final void applyFrame(short frameId, TextSprite sprite)
	{
		if(sprite == null)
		{
			return;
		}
		
		for(index = 0; index < groupCount; ++index)
		{
			if(((FrameList)groups.get(index)).hasFrame(frameId))
			{				
				(((FrameList)groups.get(index))).applyFrame(frameId, sprite);
				break;
			}
		}
	}
	
	/**
	 * Deletes the OpenGL texture of a resource and removes it from the list of textures.
	 */
	public final boolean unloadTexture(GL10 gl, int resourceId)
	{
		int textureName = -1;
		
		// find the resource ID by looping through the list of textures
		for(index = 0; index < textureCount; ++index)
		{
			if(((TextureInfo)textures.get(index)).resourceId == resourceId)
			{
				// The search is by resource ID, but the result is the GL texture name.
				textureName = ((TextureInfo)textures.get(index)).textureId;
				break;
			}
		}
		
		foundName = textureName;
		
		if(foundName != -1)
		{
	
			// if a texture was found that matches the resource ID, then release the texture
			idBuffer.put(0, foundName);
			((Buffer)idBuffer).rewind();
			// put(0, …) does not move the position. The rewind makes glDeleteTextures read from
			// index 0.
			gl.glDeleteTextures(1, idBuffer);
			
			// clean up the texture list of references
			for(index = 0; index < textureCount; ++index)
			{
				if(((TextureInfo)textures.get(index)).resourceId == resourceId)
				{
					// The method returns right after removal, so the shifted indices do not affect
					// the loop.
					textures.remove(index);
					--textureCount;
					
					Log.d(logTag, "Texture resource<" +resourceId+ "> has been removed from list.");
					return true;
				}
			}
			
			Log.d(logTag, "Texture resource<" +resourceId+ "> has NOT been removed from list.");
			return false;
		}
		else
			return false;
	}
	
	/**
	 * Clears the list of loaded textures.
	 */
	public final void releaseTextures()
	{
		// Only the list is cleared. No glDeleteTextures call is made, and groups are untouched.
		textures.clear();
		textureCount = 0;
		System.gc();
	}
}
