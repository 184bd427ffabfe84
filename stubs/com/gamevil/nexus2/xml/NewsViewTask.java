// Stand-in for the Gamevil SDK's NewsViewTask: shows and hides the news view.
package com.gamevil.nexus2.xml;

import android.util.Log;

public class NewsViewTask
{
	public static void showNewsView() { Log.d("Gamevil", "showNewsView"); }

	public static void hideNewsView() { Log.d("Gamevil", "hideNewsView"); }
}
