// Stand-in for the PlayHaven/Upsight SDK's PlayHaven: keeps the keys that configure gives it for the requests.
package com.playhaven.android;

import android.content.Context;
import android.util.Log;

public class PlayHaven
{
	private static String sToken;
	private static String sProjectId;

	public static void configure(Context context, String token, String secret, String projectId) throws PlayHavenException
	{
		Log.d("PlayHaven", "configure token " + token + " project " + projectId);
		sToken = token;
		sProjectId = projectId;
	}

	public static String getToken() { return sToken; }

	public static String getProjectId() { return sProjectId; }
}
