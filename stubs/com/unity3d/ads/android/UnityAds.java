// Stand-in for the Unity Ads 1.x SDK's UnityAds: once initialised, an ad is ready in any zone; show() plays it
// through the listener and rewards with the zone's name as key.
package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

public class UnityAds
{
	private static final String TAG = "UnityAds";
	private static IUnityAdsListener sListener;
	private static boolean sInitialised;
	private static String sZone;

	public static void setDebugMode(boolean on) { Log.d(TAG, "setDebugMode " + on); }

	public static void setTestMode(boolean on) { Log.d(TAG, "setTestMode " + on); }

	public static void init(Activity activity, String gameId, IUnityAdsListener listener)
	{
		Log.d(TAG, "init " + gameId);
		sListener = listener;
		sInitialised = true;
		listener.onFetchCompleted();
	}

	public static void setListener(IUnityAdsListener listener) { sListener = listener; }

	public static void changeActivity(Activity activity) { Log.d(TAG, "changeActivity " + activity.getClass().getSimpleName()); }

	public static void setZone(String zone) { sZone = zone; }

	public static boolean canShow() { return sInitialised; }

	public static boolean canShowAds() { return sInitialised && sZone != null; }

	public static void show()
	{
		if (!canShowAds())
		{
			Log.d(TAG, "show: no ad ready");
			return;
		}
		Log.d(TAG, "show zone " + sZone);
		sListener.onShow();
		sListener.onVideoStarted();
		sListener.onVideoCompleted(sZone, false);
		sListener.onHide();
	}
}
