/*
 * A Robolectric test of the Unity Ads hookup. The shadow replaces the two native calls so the test
 * can record the object passed to init and each reported completion. Game turns Unity Ads on with
 * a fixed id. The test launches through Host, then checks setup, zone availability, play and the
 * completion report, and finally runs a full lifecycle.
 */
package com.qualario.pigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsTest.ShadowAds.class)
public class AdsTest
{
	/**
	 * Static because the shadow methods are static and can only hand results back through class
	 * fields.
	 */
	static PiGameUnityAds s_Init;
	static List<String> s_Completed = new ArrayList<String>();

	@Implements(PiGameUnityAds.class)
	public static class ShadowAds
	{
		@Implementation
		protected static void nativeUnityAdsInit(PiGameUnityAds ads)
		{
			s_Init = ads;
		}

		@Implementation
		protected static void nativeUnityAdsOnVideoComplete(String rewardItemKey, boolean skipped)
		{
			s_Completed.add(rewardItemKey + " skipped " + skipped);
		}
	}

	public static class Game extends com.qualario.tofuhunter.adultswim.TofuHunter
	{
		@Override public boolean ShouldUseUnityAds() { return true; }
		@Override public String GetUnityAdId() { return "UNITY-9"; }
	}

	static long Count(String message)
	{
		// Counts log lines under the "UnityAds" tag whose message matches exactly.
		return ShadowLog.getLogsForTag("UnityAds").stream().filter(item -> item.msg.equals(message)).count();
	}

	// Unity Ads set up with the game's id, availability per zone, play reports completion to the engine,
	// lifecycle passes on
	@Test
	public void VideoPlaysAndRewards() throws Exception
	{
		Host<Game> host = new Host<Game>();
		// An expansion file is put in place before Launch, so the game starts with one present.
		Host.PlaceExpansionFile(host.m_App);
		Game game = host.Launch(Game.class);
		PiGameUnityAds ads = game.m_UnityAds;
		assertSame(ads, s_Init);
		assertEquals(1, Count("init UNITY-9"));
		assertTrue(ads.FromNativeVideoAvailable("rewarded"));
		// A null zone is never available and cannot be played.
		assertFalse(ads.FromNativeVideoAvailable(null));
		assertFalse(ads.FromNativePlayVideo(null));
		assertTrue(ads.FromNativePlayVideo("bonus"));
		// Completion is not reported during the play call; it comes only after Host.Idle runs
		// queued work.
		assertTrue(s_Completed.isEmpty());
		Host.Idle();
		assertEquals(List.of("bonus skipped false"), s_Completed);
		host.PlayGlThread();
		// Cleared so the counts below cover only the lifecycle steps.
		ShadowLog.clear();
		// Across this pause, stop, restart, start, resume, pause, stop and destroy, exactly three
		// "changeActivity Game" lines are expected and no new completion.
		host.m_Controller.pause().stop().restart().start().resume().pause().stop().destroy();
		assertEquals(3, Count("changeActivity Game"));
		assertEquals(1, s_Completed.size());
	}
}
