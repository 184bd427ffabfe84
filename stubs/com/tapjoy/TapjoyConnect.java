// Stand-in for the Tapjoy SDK's TapjoyConnect: one connection per app; it holds the player's points (nothing
// awards any), logs offers, actions and videos, and has no featured application on offer.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect
{
	private static final String TAG = "Tapjoy";
	private static TapjoyConnect sInstance;
	private final String mAppId;
	private final String mCurrencyName = "points";
	private int mPointTotal;
	private TapjoyEarnedPointsNotifier mEarnedPointsNotifier;
	private int mFeaturedAppDisplayCount;

	private TapjoyConnect(String appId) { mAppId = appId; }

	public static void requestTapjoyConnect(Context context, String appId, String secretKey)
	{
		Log.d(TAG, "requestTapjoyConnect " + appId);
		sInstance = new TapjoyConnect(appId);
	}

	public static TapjoyConnect getTapjoyConnectInstance() { return sInstance; }

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) { mEarnedPointsNotifier = notifier; }

	public void setFeaturedAppDisplayCount(int count) { mFeaturedAppDisplayCount = count; }

	public void initVideoAd(TapjoyVideoNotifier notifier) { Log.d(TAG, "initVideoAd"); }

	public void showOffers() { Log.d(TAG, "showOffers " + mAppId); }

	public void actionComplete(String actionId) { Log.d(TAG, "actionComplete " + actionId); }

	/**
	 * Reports zero points at once, unlike Tapjoy, which fetches the balance from its servers.
	 */
	public void getTapPoints(TapjoyNotifier notifier)
	{
		Log.d(TAG, "getTapPoints: " + mPointTotal + " " + mCurrencyName);
		notifier.getUpdatePoints(mCurrencyName, mPointTotal);
	}

	/**
	 * Always fails, on its own thread, where Tapjoy would fetch one from its servers.
	 */
	public void getFeaturedApp(final TapjoyFeaturedAppNotifier notifier)
	{
		Log.d(TAG, "getFeaturedApp (display count " + mFeaturedAppDisplayCount + ")");
		Thread answer = new Thread(new Runnable()
		{
			public void run() { notifier.getFeaturedAppResponseFailed("No featured application on offer for " + mAppId); }
		});
		answer.setDaemon(true);
		answer.start();
	}
}
