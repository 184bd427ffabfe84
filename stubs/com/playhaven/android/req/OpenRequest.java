// Stand-in for the PlayHaven/Upsight SDK's OpenRequest: logs the app-open report it would send.
package com.playhaven.android.req;

import android.content.Context;
import android.util.Log;

import com.playhaven.android.PlayHaven;

public class OpenRequest
{
	public void send(Context context)
	{
		Log.d("PlayHaven", "open " + context.getPackageName() + " token " + PlayHaven.getToken());
	}
}
