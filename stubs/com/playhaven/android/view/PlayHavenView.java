// Stand-in for the PlayHaven/Upsight SDK's PlayHavenView: only its DismissType, how shown content was closed.
package com.playhaven.android.view;

public class PlayHavenView
{
	public enum DismissType { Emergency, NoThanks, Launch, SelfClose, BackButton, Reward, Purchase, OptIn }
}
