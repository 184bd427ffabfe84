// Stand-in for Google Play Games' Achievements: an unlock succeeds when the client is signed in; the achievements
// screen is an intent with the stand-in's own action.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Achievements
{
	public static class UpdateAchievementResult
	{
		private final Status mStatus;

		UpdateAchievementResult(Status status) { mStatus = status; }

		public Status getStatus() { return mStatus; }
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id)
	{
		boolean signedIn = client.isConnected();
		Log.d("PlayGames", "unlockImmediate " + id + " signed in " + signedIn);
		return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult(new Status(signedIn)));
	}

	public Intent getAchievementsIntent(GoogleApiClient client)
	{
		Log.d("PlayGames", "getAchievementsIntent");
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}
}
