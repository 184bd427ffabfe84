// Stand-in for the PlayHaven/Upsight SDK's GCMRegistrationRequest: logs the push registration it would send.
package com.playhaven.android.push;

import android.content.Context;
import android.util.Log;

import com.playhaven.android.PlayHaven;

public class GCMRegistrationRequest
{
	public void register(Context context)
	{
		Log.d("PlayHaven", "GCM register " + context.getPackageName() + " sender " + PlayHaven.getProjectId());
	}
}
