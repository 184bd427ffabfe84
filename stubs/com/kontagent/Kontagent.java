// Stand-in for the Kontagent (Upsight analytics) SDK's Kontagent: sessions open and close, events log.
package com.kontagent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Kontagent
{
	private static final String TAG = "Kontagent";

	public static void enableDebug() { Log.d(TAG, "enableDebug"); }

	/**
	 * Only logs; the real SDK opens a session reported to its servers.
	 */
	public static void startSession(String apiKey, Context context, String mode) { Log.d(TAG, "startSession " + apiKey + " " + mode); }

	public static void stopSession() { Log.d(TAG, "stopSession"); }

	public static void sendDeviceInformation(Map<String, String> params) { Log.d(TAG, "sendDeviceInformation " + params); }

	public static void customEvent(String name, Map<String, String> params) { Log.d(TAG, "customEvent " + name + " " + params); }
}
