/*
 * Drives the native engine from a GLSurfaceView renderer and feeds it accelerometer input. The
 * constructor registers for accelerometer updates, which are scaled to units of g and passed to
 * nativeRender on every frame. onSurfaceChanged picks a texture pack, resizes, and on the first
 * accepted surface sets up the sound and music systems and native file access. That access uses
 * either 16 descriptors on a raw resource or the expansion file paths. onDrawFrame holds the
 * m_InDrawFunction semaphore while rendering, takes a pending sleep or resume signal and releases
 * the matching processed semaphore; surface re-creation sets a flag so a later frame renders with
 * config 1.
 */
package com.qualario.pigame;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class PiGameRenderer implements GLSurfaceView.Renderer, SensorListener 
{

	private PiGame m_Context;
	/**
	 * Static count of accepted onSurfaceChanged calls; once above zero, any later onSurfaceCreated
	 * is treated as a re-creation and requests a resource reload.
	 */
	static int m_SurfaceCreatedCount = 0;
	
	private float m_SensorX;
	private float m_SensorY;
	private float m_SensorZ;
	/**
	 * Static, but every constructor resets it to false, so a new renderer runs the full init in
	 * onSurfaceChanged again; the no-argument onDrawFrame draws only once it is true.
	 */
	private static Boolean m_Initialised;
	private GL10 m_LastGl;
	/**
	 * 1 makes the next eligible frame call nativeRender with config 1, after which it goes back to
	 * 0.
	 */
	private int m_ReloadHardwareResources = 0;
	int m_Width = 0;
	int m_Height = 0;
	
	Resolution m_TexturePackResolution = new Resolution();
	
	/**
	 * When true, the next frame passes 1 for the offer-wall argument and clears it, so each
	 * request is delivered to the engine once.
	 */
	boolean m_NeedToSendReturnFromOfferWallEvent;
	
	SensorManager m_SensorManager;

	public PiGameRenderer(PiGame context) {
		m_Initialised = false;
		m_Context = context;
		m_NeedToSendReturnFromOfferWallEvent = false;

		
		m_SensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Uses the int-based SensorListener API at the fastest rate; the listener is removed only
		// in onDestroy.
		m_SensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_FASTEST);
		
	}
	
	public void RequestReloadHardwareResources()
	{
		m_ReloadHardwareResources = 1;
	}

	public void onAccuracyChanged(int sensor, int accuracy) 
	{
	}

	public void onSensorChanged(int sensor, float[] values) 
	{
		// Dividing by standard gravity gives readings in g, so a device lying flat with about 9.81
		// on z yields m_SensorZ of about 1.0.
		m_SensorX = values[0] / SensorManager.GRAVITY_EARTH;
		m_SensorY = values[1] / SensorManager.GRAVITY_EARTH;
		m_SensorZ = values[2] / SensorManager.GRAVITY_EARTH;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		Log.e("PiGameActivity", "onSurfaceCreated");
		
		// The first creation leaves the flag at 0 because the initial set-up in onSurfaceChanged
		// loads resources; later creations request a reload.
		if(m_SurfaceCreatedCount > 0)
			m_ReloadHardwareResources = 1;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// Sizes that do not match the expected orientation are ignored completely: no viewport, no
		// count change and no init, so a later matching call does the work, and onDrawFrame skips
		// rendering too.
		if(!m_Context.ScreenDimensionsMatchResourceOrientation(width, height))
			return;
		
		// lock screen orientation first time screen is created.
		if(m_SurfaceCreatedCount == 0)
			PiGame.lockScreenOrientation(m_Context);
		
		// In portrait the pack's width and height are swapped when passed as the target size, e.g.
		// a 1024x768 pack becomes target width 768 and height 1024.
		Resolution resolution = PiGameHelper.AscertainBestTexturePack(m_Context, width, height);
		m_TexturePackResolution.Width = resolution.Width;
		m_TexturePackResolution.Height = resolution.Height;
		m_Width = width;
		m_Height = height;
		Log.i("PiGameActivity", "Texture pack: " + resolution.Width + "," + resolution.Height);
		Log.i("PiGameActivity", "Screen resol: " + m_Width + "," + m_Height);
		
        // The counter is incremented on each accepted change; the empty block does nothing.
        if(++m_SurfaceCreatedCount > 1)
        {
        }
		gl.glViewport(0,0,width,height);
		nativeResize(width, height);
		if(!m_Initialised)
		{	
			Vector<String> fileNames = new Vector<String>();
	        // Builds absolute paths for each expansion file, passed to the audio systems and, when
	        // assets are not in a raw resource, to the native init.
	        for(PiGame.ExpansionFile xf : PiGame.m_ExpansionFiles)
	        {
	        	String fileName = Helpers.getExpansionAPKFileName(m_Context, xf.mIsMain, xf.mFileVersion);
	        	fileNames.add(new File(Helpers.generateSaveFileName(m_Context, fileName)).getAbsolutePath());
	        }
			
			// A positive wad size means assets are packed in a raw resource, so music and sound
			// effects each get their own descriptor on it.
			if(m_Context.m_AssetWadFileSize > 0)
			{
				m_Context.m_AssetWadFileDescriptorMusic = m_Context.getResources().openRawResourceFd(m_Context.GetResourceRawAssets());			
				m_Context.m_AssetWadFileDescriptorSfx = m_Context.getResources().openRawResourceFd(m_Context.GetResourceRawAssets());			
				m_Context.m_sfxSystem.ClassInit(m_Context.m_AssetWadFileDescriptorSfx, fileNames);	
				m_Context.m_musicSystem.ClassInit(m_Context.m_AssetWadFileDescriptorMusic, fileNames);	
			}
			else
			{
				m_Context.m_sfxSystem.ClassInit(fileNames);	
				m_Context.m_musicSystem.ClassInit(fileNames);	
			}

			if(m_Context.m_AssetWadFileSize > 0)
			{
				// Sixteen separate descriptors on the same raw resource are handed to native code
				// together with the start offset and length of the wad inside it.
				final int fileHandleCount = 16;
				AssetFileDescriptor[] assets = new AssetFileDescriptor[fileHandleCount];
				FileDescriptor[] fds = new FileDescriptor[fileHandleCount];
				for(int i=0; i<fileHandleCount; i++)
				{
					assets[i] = m_Context.getResources().openRawResourceFd(m_Context.GetResourceRawAssets());
					fds[i] = assets[i].getFileDescriptor();
				}
				nativeInitFileHandle(m_Context.GetProjectName(), m_Context.GetDataPath(), m_Context.getApplicationContext().getApplicationInfo().dataDir, fds, fileHandleCount, m_Context.m_AssetWadFileStartPosition, m_Context.m_AssetWadFileSize, width, height, m_Context.IsPortrait() ? resolution.Height : resolution.Width, m_Context.IsPortrait() ? resolution.Width : resolution.Height, m_Context.getResources().getDisplayMetrics().density);
			}
			else
			{
				nativeInitFileName(m_Context.GetProjectName(), m_Context.GetDataPath(), m_Context.getApplicationContext().getApplicationInfo().dataDir, width, height, m_Context.IsPortrait() ? resolution.Height : resolution.Width, m_Context.IsPortrait() ? resolution.Width : resolution.Height, m_Context.getResources().getDisplayMetrics().density, fileNames.toArray());
			}
			// After m_Initialised becomes true, later surface changes only set the viewport and
			// resize.
			nativeSetLoadingScreen(m_Context.GetLoadingScreenFilename());
	        m_Initialised = true;
		}
	}
	
	private static native void nativeInitFileName(String projectname, String datapath, String apkpath, int screenwidth, int screenheight, int targetwidth, int targetheight, float densityMultiplier, Object names[]);
	private static native void nativeInitFileHandle(String projectname, String datapath, String apkpath, FileDescriptor names[], int size, long start, long length, int screenwidth, int screenheight, int targetwidth, int targetheight, float densityMultiplier);
	private static native void nativeSetLoadingScreen(String loadingScreen);
	public static native void nativeDestroy();
	private static native void nativeRender(int config, float accelX, float accelY, float accelZ, int receivedReturnFromOfferWallEvent, int sleepPrepare, int resumeBegin);
	private static native void nativeResize(int width, int height);
	
	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Records whether a permit was really taken, so the finally block does not release one
		// when acquire is interrupted.
		boolean acquired = false;
		try
		{
			m_Context.m_InDrawFunction.acquire();
			acquired = true;
			
			m_LastGl = gl;

			if(!m_Context.ScreenDimensionsMatchResourceOrientation(m_Width, m_Height))
			{
				return;
			}
			
			Boolean needToSleep = false, needToResume = false;		
			// At most one signal is taken per frame; if both are pending, sleep wins and resume is
			// picked up on a later frame.
			if(m_Context.m_SleepSignal.tryAcquire())
				needToSleep = true;
			else if(m_Context.m_ResumeSignal.tryAcquire())
				needToResume = true;
			
			// we need to send a return from offerwall event to the engine
			boolean receivedReturnFromOfferWallEvent = m_NeedToSendReturnFromOfferWallEvent;
			if(receivedReturnFromOfferWallEvent)
				m_NeedToSendReturnFromOfferWallEvent = false;
			
			// if the init is told to reload hardware resources then do that here.
			if(m_ReloadHardwareResources == 1 && m_Context.ScreenDimensionsMatchResourceOrientation(m_Width, m_Height) && !needToSleep && !needToResume)
			{
				// do hardware-dependent initialisation.
				nativeRender(1, m_SensorX, m_SensorY, m_SensorZ, receivedReturnFromOfferWallEvent ? 1 : 0, needToSleep ? 1 : 0, needToResume? 1 : 0);
				
				m_ReloadHardwareResources = 0;
			}
			else
			{
				nativeRender(0, m_SensorX, m_SensorY, m_SensorZ, receivedReturnFromOfferWallEvent ? 1 : 0, needToSleep ? 1 : 0, needToResume? 1 : 0);
			}

			// Released only after nativeRender, so a thread waiting on the processed semaphore
			// knows the engine has already seen the signal.
			if(needToSleep)
				m_Context.m_SleepProcessed.release();
			else if(needToResume)
				m_Context.m_ResumeProcessed.release();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Only a permit that was taken is given back
			if(acquired)
				m_Context.m_InDrawFunction.release();
		}
	}
	
	/**
	 * Re-renders with the last stored GL object; onDrawFrame(gl) only stores it and never calls
	 * into it.
	 */
	public void onDrawFrame()
	{
		if(m_Initialised)
			onDrawFrame(m_LastGl);
	}
	
	/**
	 * Must be called to stop sensor updates, since the constructor registered the listener.
	 */
	public void onDestroy()
	{
		m_SensorManager.unregisterListener(this);
	}
}
