// Stand-in for Adobe Omniture's ADMS_Measurement: one shared instance that keeps its settings and logs the start.
package com.adobe.adms.measurement;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class ADMS_Measurement
{
	private static final String TAG = "Omniture";
	private static ADMS_Measurement sInstance;
	private String mReportSuiteIds;
	private String mTrackingServer;
	private boolean mOfflineTracking;
	private int mSessionTimeout;
	private Hashtable<String, Object> mContextData;

	public static ADMS_Measurement sharedInstance(Context context)
	{
		if (sInstance == null)
			sInstance = new ADMS_Measurement();
		return sInstance;
	}

	public void configureMeasurement(String reportSuiteIds, String trackingServer)
	{
		mReportSuiteIds = reportSuiteIds;
		mTrackingServer = trackingServer;
	}

	public void setOfflineTrackingEnabled(boolean enabled) { mOfflineTracking = enabled; }

	public void setLifecycleSessionTimeout(int seconds) { mSessionTimeout = seconds; }

	public String getVersion() { return "stand-in 1"; }

	public void setPersistentContextData(Hashtable<String, Object> data) { mContextData = data; }

	public void startActivity(Context context)
	{
		// Only logs here; the real ADMS_Measurement records a lifecycle launch and sends it to the
		// tracking server.
		Log.d(TAG, "startActivity suite " + mReportSuiteIds + " server " + mTrackingServer + " offline " + mOfflineTracking
			+ " timeout " + mSessionTimeout + " data " + mContextData);
	}
}
