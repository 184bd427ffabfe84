// Stand-in for the Unity Ads 1.x SDK's IUnityAdsListener: the events an ad reports to the game.
package com.unity3d.ads.android;

public interface IUnityAdsListener
{
	void onHide();
	void onShow();
	void onVideoStarted();
	void onVideoCompleted(String rewardItemKey, boolean skipped);
	void onFetchCompleted();
	void onFetchFailed();
}
