// Stand-in for Google Play Games' Games: the entry point to the achievements API.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;

public class Games
{
	public static final Achievements Achievements = new Achievements();
}
