// Stand-in for the Google Analytics v1 SDK's GoogleAnalyticsTracker: one tracker; sessions open and close, events log.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker
{
	private static final String TAG = "GoogleAnalytics";
	private static final GoogleAnalyticsTracker sInstance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() { return sInstance; }

	public void startNewSession(String accountId, int dispatchPeriod, Context context) { Log.d(TAG, "startNewSession " + accountId + " " + dispatchPeriod); }

	public void trackEvent(String category, String action, String label, int value) { Log.d(TAG, "trackEvent " + category + " " + action + " " + label + " " + value); }

	public void stopSession() { Log.d(TAG, "stopSession"); }
}
