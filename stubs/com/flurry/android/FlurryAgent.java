// Stand-in for the Flurry SDK's FlurryAgent: sessions open and close, events log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Every method only logs; the real FlurryAgent records sessions and events and uploads them.
 */
public class FlurryAgent
{
	private static final String TAG = "Flurry";

	public static void init(Context context, String apiKey) { Log.d(TAG, "init " + apiKey); }

	public static void setCaptureUncaughtExceptions(boolean capture) { Log.d(TAG, "setCaptureUncaughtExceptions " + capture); }

	public static void onStartSession(Context context, String apiKey) { Log.d(TAG, "onStartSession " + apiKey); }

	public static void onEndSession(Context context) { Log.d(TAG, "onEndSession"); }

	public static void logEvent(String name) { Log.d(TAG, "logEvent " + name); }

	public static void logEvent(String name, Map<String, String> params) { Log.d(TAG, "logEvent " + name + " " + params); }
}
