/*
 * Bridges the Unity Ads library to native game code. OnCreate initialises the library only when
 * the game enables it, makes this object the listener and hands it to native code; pause and
 * resume re-bind the library to the activity. Native code checks availability and plays a zone's
 * video, with the show call posted to the main thread. Completion is forwarded to native code with
 * the reward key and skipped flag, and the remaining listener callbacks do nothing.
 */
package com.qualario.pigame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class PiGameUnityAds implements IUnityAdsListener
{
	private PiGame m_Context;

	PiGameUnityAds()
	{
	}

	void OnCreate(PiGame context, Bundle savedInstanceState)
	{
		m_Context = context;
		if(m_Context.ShouldUseUnityAds())
		{
			UnityAds.setDebugMode(false);
			UnityAds.setTestMode(false);
			UnityAds.init(m_Context, m_Context.GetUnityAdId(), this);
			UnityAds.setListener(this);
			UnityAds.changeActivity(m_Context);
			
	        nativeUnityAdsInit(this);
		}
	}

	public void OnStart()
	{
	}

	public void OnPause()
	{
		if(m_Context.ShouldUseUnityAds())
			UnityAds.changeActivity(m_Context);			
	}

	public void OnResume()
	{
		if(m_Context.ShouldUseUnityAds())
			UnityAds.changeActivity(m_Context);			
	}
	
	public void OnInitialise()
	{
	}

	public void OnStop()
	{
	}

	public void OnDestroy()
	{
		
	}
	
	
	/**
	 * Returns true once the show call is queued on the main looper, not when the video actually
	 * plays.
	 */
	public boolean FromNativePlayVideo(final String zoneName)
	{
		UnityAds.setZone(zoneName);
		
		if(FromNativeVideoAvailable(zoneName))
		{
		    Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable myRunnable = new Runnable()
		    {
		    	
		    	public void run()
		    	{
		    		UnityAds.show();
		    	}
		    };
		    mainHandler.post(myRunnable);
			
			return true;
		}
		return false;
	}
	
	/**
	 * Setting the zone is a side effect, so checking availability also chooses the zone used by
	 * the next show.
	 */
	public boolean FromNativeVideoAvailable(String zoneName)
	{
		UnityAds.setZone(zoneName);
		return (UnityAds.canShow() && UnityAds.canShowAds());		
	}

	public void onFetchCompleted()
	{
		
	}

	public void onFetchFailed()
	{
		
	}

	public native static void nativeUnityAdsInit(PiGameUnityAds unityAds);

	public native static void nativeUnityAdsOnVideoComplete(String rewardItemKey, boolean skipped);
	
	public void onHide()
	{
		
	}

	public void onShow()
	{
		
	}

	public void onVideoCompleted(String rewardItemKey, boolean skipped)
	{
		nativeUnityAdsOnVideoComplete(rewardItemKey, skipped);
	}

	public void onVideoStarted()
	{
		
	}
}
