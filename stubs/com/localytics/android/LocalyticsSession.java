// Stand-in for the Localytics SDK's LocalyticsSession: a session that opens, closes and uploads; events log.
package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class LocalyticsSession
{
	private static final String TAG = "Localytics";
	private final String mKey;

	public LocalyticsSession(Context context, String key) { mKey = key; }

	public void open() { Log.d(TAG, "open " + mKey); }

	public void close() { Log.d(TAG, "close " + mKey); }

	public void upload() { Log.d(TAG, "upload " + mKey); }

	public void tagEvent(String name) { Log.d(TAG, "tagEvent " + name); }

	public void tagEvent(String name, Map<String, String> attributes) { Log.d(TAG, "tagEvent " + name + " " + attributes); }
}
