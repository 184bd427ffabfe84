// Stand-in for the comScore SDK's comScore: keeps the app's settings; foreground and background log.
package com.comscore.analytics;

import android.content.Context;
import android.util.Log;

public class comScore
{
	private static final String TAG = "comScore";
	private static Context sContext;
	private static String sAppName;
	private static String sCustomerC2;
	private static String sPublisherSecret;

	public static void setAppContext(Context context) { sContext = context; }

	public static void setAppName(String name) { sAppName = name; }

	public static void setCustomerC2(String c2) { sCustomerC2 = c2; }

	public static void setPublisherSecret(String secret) { sPublisherSecret = secret; }

	/**
	 * Only logs; the real comScore SDK records foreground usage for measurement.
	 */
	public static void onEnterForeground() { Log.d(TAG, "onEnterForeground " + sAppName + " c2 " + sCustomerC2); }

	public static void onExitForeground() { Log.d(TAG, "onExitForeground " + sAppName + " c2 " + sCustomerC2); }
}
