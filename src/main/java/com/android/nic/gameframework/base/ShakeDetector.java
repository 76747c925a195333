package com.android.nic.gameframework.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Log;

import com.android.nic.gameframework.event.EventDispatcher;
import com.android.nic.gameframework.event.TouchListener;

import java.util.List;

/**
 * Multi-featured accelerometer.
 * Detects shaking in the X, Y and Z directions.
 * Shake factor depends on the related shake coefficients and the user-defined sensitivity value.
 */
public final class ShakeDetector implements SensorEventListener
{
	// section for shake factor values in terms of different directions
	private final float shakeFactorX = 2.0f;
	/**
	 * Y and X need a change of 2.0 times the sensitivity between readings; Z needs 3.0 times.
	 */
	private final float shakeFactorY = 2.0f;
	private final float shakeFactorZ = 3.0f;
	
	// the time between Event calls
	private final int cooldownMillis = 600;
	
	// last time called
	private long lastShakeTime = 0;
	
	// tag to display in LogCat
	private final String logTag = "Accelerometer";
	
	// section for managing the accelerometer
	private SensorManager sensorManager;
	private Sensor accelerometer;
	
	private float prevX;
	private float prevY;
	private float prevZ; 
	
	private float currX = 0.0f;
	private float currY = 0.0f;
	private float currZ = 0.0f;	
	
	private boolean cooling = false;
	private boolean sensorAvailable = false;
	
	// the authorized EventHandler
   private EventDispatcher shakeHandler;
   
   // whether there is an EventHandler already assigned
   private boolean hasListener;
   private boolean enabled;

   // the sensitivity factor 
   private float sensitivity;
   
   /**
    * Constructor for ShakeDetector class.
    * Basic instantiation and setup of a sensor manager with 
    * default values to a level 5 sensitivity.
    */
   public ShakeDetector(Context context)
   {
      // get the SENSOR_SERVICE of the device
      sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

      // if the device has a sensor is available make it available
      if(sensorManager != null)
      {
         List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
         if(!sensors.isEmpty())
         {
            // Only the first accelerometer is used. If there is none, sensorAvailable stays false
            // and every register or unregister call is skipped.
            accelerometer = sensors.get(0);
            sensorAvailable = true;
         }
      }
         
	   // initialize the shake handler
	   shakeHandler = new EventDispatcher(this);
	   
	   hasListener = false;
	   // The detector starts disabled, so startListening() does nothing until enable() is called.
	   enabled = false;
	   
	   // defaulting to level 5 sensitivity
	   sensitivity = 1.0f;
   }
   
   /**
    * Turns on the accelerometer listening process.
    */
   public final void startListening()
   {
		// This does nothing unless enabled, even when called directly.
		if(enabled)
	   {
		   // Clearing the cooldown lets a shake register right after listening restarts.
		   cooling = false;	
			
			if(sensorAvailable)
			{
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
				Log.d(logTag, "accelerometer listening has been started.");
			}
	   }
   }
   
   /**
    * Allows the calibration of the accelerometer.
    * The higher the sensitivity level, the smaller the movement needed
    * in order to report a shake detection to TouchListeners.
    */
   public final void setSensitivity(int sensitivityLevel)
   {
   	// assign modifier values for each level in decreasing
   	// sensitivity order (5 is default)
   	switch(sensitivityLevel)
   	{
    		// The threshold is sensitivity times the axis factor. Level 10 on Y needs 0.5 * 2.0 =
    		// 1.0, and level 0 on Z needs 2.2 * 3.0 = 6.6.
    		case 10:
    			sensitivity = 0.5f;
    			break;
    		case 9:
    			sensitivity = 0.6f;
    			break;
    		case 8:
    			sensitivity = 0.7f;
    			break;
    		case 7:
    			sensitivity = 0.8f;
    			break;
    		case 6:
    			sensitivity = 0.9f;
    			break;
    		case 5:
    			sensitivity = 1.0f;
    			break;
    		case 4:
    			sensitivity = 1.2f;
    			break;
    		case 3:
    			sensitivity = 1.5f;
    			break;
    		case 2:
    			sensitivity = 1.7f;
    			break;
    		case 1:
    			sensitivity = 2.0f;
    			break;
    		case 0:
    			sensitivity = 2.2f;
    			break;
    		// Levels outside 0..10 leave the current sensitivity unchanged.
    		default:
    			break;
   	}
   }
   
   /**
    * Sets the TouchListener (for shake events) used to service the DetectShake event.   
    */
   public final void setShakeListener(TouchListener listener)
   {
      // save the reference to the listener
      this.shakeHandler.setListener(listener);
      // This flag is never cleared, and detectShake() needs it to be true.
      hasListener = true;
   }
   
   /**
    * Turns off the accelerometer listening process.
    */
   public final void stopListening()
   {
		// Unlike startListening(), this does not check enabled, so it always unregisters when a
		// sensor exists.
		if(sensorAvailable)
      {
	      sensorManager.unregisterListener(this, accelerometer);
	      Log.d(logTag, "accelerometer listening has been stopped.");
      }
   }
   
   /**
    * Detects a simple shake event in any of the directions.
    * Only one direction is reported per detected shake.
    */
   public final void detectShake()
   {
   	// shake is only detected on enabled state
   	if(enabled && hasListener)
   	{
   	   // Only the two most recent stored readings are compared. Two calls without a new sensor
   	   // event compare the same pair.
   	   boolean shook = false;
   	
	   	// if already detected a shake
	   	if(cooling)
	   	{   	      
	         // check if enough time has passed between shake detection events
	      	long time = SystemClock.elapsedRealtime(); 
	      	// While cooling, no axis is checked. The call that ends the cooldown does not check
	      	// either, so detection resumes on the next call.
	      	if(time - lastShakeTime > cooldownMillis)
	      	{
	      		cooling = false;
	      	}
	   	}
	   	else
	   	{	   		
	   		// else if there hasn't been a shake detected yet,
	   		// there is a check into all the directions,
	   		// with the coefficient of each being individually accounted for   		
	   		if(prevY > currY)
	   		{
	   			// Y is checked first and dispatches 1. X dispatches 0 and Z dispatches 2.
	   			if(prevY - currY > sensitivity * shakeFactorY)
	   			{
	   				// a shake has been detected, once
	               // the game would already know of it, when it
	               // is broadcasted to it
	   				shakeHandler.dispatch(1);
	               shook = true; 			
	   			}
	   		}
	   		// moving "downwards" on the Y axis
	   		else
	   		{
	   			if(currY - prevY > sensitivity * shakeFactorY)
	   			{
	   				// a shake has been detected, once
	               // the game would already know of it, when it
	               // is broadcasted to it
	   				shakeHandler.dispatch(1);
	               shook = true; 			
	   			}
	   		}
	   		
	   		// Each of these guards allows at most one dispatch per call, with Y taking precedence
	   		// over X and X over Z.
	   		if(!shook)
	   		{
	   		if(prevX > currX)
	   		{
	   			if((prevX - currX) > sensitivity * shakeFactorX)	   			
	            {
	               // a shake has been detected, once
	               // the game would already know of it, when it
	               // is broadcasted to it
	   				shakeHandler.dispatch(0);
	               shook = true; 	   				
	   			}
	   		}
	   		// moving "downwards" on the X axis
	   		else
	   		{
	   			if(currX - prevX > sensitivity * shakeFactorX)
	   			{
	               // a shake has been detected, once
	               // the game would already know of it, when it
	               // is broadcasted to it
	   				shakeHandler.dispatch(0);
	               shook = true; 			
	   			}
	   		}
	   		}
	   		
	   		if(!shook)
	   		{
	   		if(prevZ > currZ)
	   		{
	   			// At level 5, Z needs a change of 3.0 where X and Y need 2.0.
	   			if((prevZ - currZ) > sensitivity * shakeFactorZ)
	            {
	               // a shake has been detected, once
	               // the game would already know of it, when it
	               // is broadcasted to it
	   				shakeHandler.dispatch(2);
	               shook = true; 	   				
	   			}
	   		}
	   		// moving "downwards" on the Z axis
	   		else
	   		{
	   			if(currZ - prevZ > sensitivity * shakeFactorZ)
	   			{
	               // a shake has been detected, once
	               // the game would already know of it, when it
	               // is broadcasted to it
	   				shakeHandler.dispatch(2);
	               shook = true; 			
	   			}
	   		}
	   		}
	   		
	   		if(shook)
	   		{
	   			// remember the time of this shake and start the cooldown
					lastShakeTime = SystemClock.elapsedRealtime();
		      	// The cooldown is timed from the moment of the dispatch.
		      	cooling = true;
	   		}
	   	}
   	}
   }
   
   /**
    * Enables the accelerometer and starts listening
    * to any changes in the x-,y- and z-direction movement.
    */
   public final void enable()
   {
   	// enabled must be set before the call, because startListening() checks it.
   	enabled = true;   	
   	
   	startListening();
   }
   
   /**
    * Disables the accelerometer and stops listening.
    */
   public final void disable()
   {
   	enabled = false;
   	
   	stopListening();
   }
   
   /** 
    * Gets the current sensitivity level, i.e. the shake factor calibration. 
    */
   public final int getSensitivityLevel()
   {
   	// Exact float comparison holds because sensitivity is only ever assigned these same literals.
   	// 2.2 falls through to level 0.
   	return ( sensitivity == 0.5f ) ? 10 :
            ( sensitivity == 0.6f ) ? 9 :
            ( sensitivity == 0.7f ) ? 8 :
            ( sensitivity == 0.8f ) ? 7 :
            ( sensitivity == 0.9f ) ? 6 :
            ( sensitivity == 1.0f ) ? 5	:
            ( sensitivity == 1.2f ) ? 4 :
            ( sensitivity == 1.5f ) ? 3 :
            ( sensitivity == 1.7f ) ? 2 :
            ( sensitivity == 2.0f ) ? 1 : 0;
   }
   
   /**
    * Returns whether the accelerometer can be used or not.
    * To be able to be active, the accelerometer has to be enabled and
    * a sensor must exist to be detected.
    */
   public final boolean isActive()
   {
   	// This stays true while cooling and when no listener is set.
   	return (enabled && sensorAvailable);
   }
	
	/**
	 * Necessary override in regards to gaining control over the accelerometer events.
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) 
	{	
		// currently not in use
	}
   
	/**
	 * Main accelerometer function itself.
	 * Stores the previous coordinates and sets the updated coordinates of the device.
	 */
   @Override
	public final void onSensorChanged(SensorEvent event) 
   {      
   	// keep prev values before updating them
   	prevX = currX;
   	// All values start at zero. After the first event, prev is still zero, so the first comparison
   	// measures the whole reading against zero.
   	prevY = currY;
   	prevZ = currZ;
      
      // update the accelerometer coordinates, ready for checking
      // if the movement is to be detected - the previous movement coordinates have
      // been saved for reference above
      currX = event.values[0];
      // values[0..2] hold the acceleration along x, y and z in m/s².
      currY = event.values[1];
      currZ = event.values[2];
   }
}
