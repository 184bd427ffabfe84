/*
 * Checks that PiGameAnalytics forwards events and session changes to each provider, seen as
 * ShadowLog lines under each provider's tag. Game turns on Flurry, Localytics and Google Analytics
 * with fixed keys, and MeasuredGame turns on comScore and Omniture. Upsight lines appear under
 * "Kontagent" because TofuHunter returns true for Upsight. Start launches the game, runs the GL
 * thread and clears the log, so each test sees only its own calls.
 */
package com.qualario.pigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest
{
	public static class Game extends com.qualario.tofuhunter.adultswim.TofuHunter
	{
		@Override public boolean ShouldUseFlurry() { return true; }
		@Override public String GetFlurryKey() { return "FL-KEY"; }
		@Override public boolean ShouldUseLocalytics() { return true; }
		@Override public String GetLocalyticsKey() { return "LO-KEY"; }
		@Override public boolean ShouldUseGoogleAnalytics() { return true; }
		@Override public String GetGoogleAnalyticsKey() { return "UA-KEY"; }
	}

	public static class MeasuredGame extends com.qualario.tofuhunter.adultswim.TofuHunter
	{
		@Override public boolean ShouldUseComScore() { return true; }
		@Override public String GetComScoreAppName() { return "Tofu CS"; }
		@Override public String GetComScoreCustomerC2() { return "C2-77"; }
		@Override public String GetComScorePublisherSecret() { return "secret"; }
		@Override public boolean ShouldUseOmniture() { return true; }
		@Override public String GetOmnitureAppName() { return "Tofu OM"; }
		@Override public String GetOmnitureTrackingIdProduction() { return "suite-prod"; }
		@Override public String GetOmnitureTrackingIdDebug() { return "suite-debug"; }
		@Override public String GetOmnitureTrackingServer() { return "metrics.test"; }
	}

	static List<String> Logs(String tag)
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	/**
	 * Returns the first line under the tag that starts with the prefix; on failure the error lists
	 * every line for that tag.
	 */
	static String Line(String tag, String start)
	{
		for (String line : Logs(tag))
			if (line.startsWith(start))
				return line;
		throw new AssertionError(tag + " got no " + start + " in " + Logs(tag));
	}

	static PiGameAnalytics Start(Host<Game> host) throws Exception
	{
		Host.PlaceExpansionFile(host.m_App);
		host.Launch(Game.class);
		host.PlayGlThread();
		// Cleared after startup so startup logging does not reach the assertions.
		ShadowLog.clear();
		return host.m_Game.m_analyticsSystem;
	}

	// Events with 1 and 9 pairs reach Localytics, Flurry, Google Analytics and Upsight
	@Test
	public void EventReachesEveryProvider() throws Exception
	{
		PiGameAnalytics analytics = Start(new Host<Game>());
		// One pair: Google Analytics gets category Generic with the event name, key and value, and
		// Upsight gets the name with spaces removed, "Score7".
		analytics.FromNativeSendEvent("Score 7", "pts", "7");
		assertEquals("tagEvent Score 7 {pts=7}", Line("Localytics", "tagEvent"));
		assertEquals("logEvent Score 7 {pts=7}", Line("Flurry", "logEvent"));
		assertEquals("trackEvent Generic Score 7 pts 7", Line("GoogleAnalytics", "trackEvent"));
		assertEquals("customEvent Score7 {pts=7}", Line("Kontagent", "customEvent"));
		ShadowLog.clear();
		// Nine pairs full of punctuation: Google Analytics keeps only the first pair, while
		// Upsight drops spaces, "!" and "?" but keeps "_" and "-", so "v 2-x?" becomes "v2-x".
		analytics.FromNativeSendEvent("Level 1 Done!", "p_1!", "42", "p_2!", "v 2-x?", "p_3!", "v 3-x?", "p_4!", "v 4-x?", "p_5!", "v 5-x?", "p_6!", "v 6-x?", "p_7!", "v 7-x?", "p_8!", "v 8-x?", "p_9!", "v 9-x?");
		assertEquals("trackEvent Generic Level 1 Done! p_1! 42", Line("GoogleAnalytics", "trackEvent"));
		String localytics = Line("Localytics", "tagEvent Level 1 Done! {");
		String flurry = Line("Flurry", "logEvent Level 1 Done! {");
		String upsight = Line("Kontagent", "customEvent Level1Done {");
		for (int i = 1; i <= 9; i++)
		{
			String raw = "p_" + i + "!=" + (i == 1 ? "42" : "v " + i + "-x?");
			assertTrue(localytics, localytics.contains(raw));
			assertTrue(flurry, flurry.contains(raw));
			assertTrue(upsight, upsight.contains("p_" + i + "=" + (i == 1 ? "42" : "v" + i + "-x")));
		}
		// Nine "=" signs in the Upsight line mean all nine pairs arrived; the values hold no "=",
		// so the split count is exact.
		assertEquals(9, upsight.split("=").length - 1);
	}

	// Analytics rules: zero-pair form, sessions follow pause/resume with the game's keys, an event while paused
	// opens and closes the sessions, a second resume opens nothing
	@Test
	public void SessionsFollowTheGame() throws Exception
	{
		Host<Game> host = new Host<Game>();
		PiGameAnalytics analytics = Start(host);
		// A second resume while already resumed adds no session lines, which the exact lists below
		// confirm.
		analytics.OnResume();
		analytics.FromNativeSendEvent("Boss");
		// Zero pairs: Google Analytics falls back to "Label" and 0, and Upsight logs a null map.
		assertEquals(Arrays.asList("trackEvent Generic Boss Label 0"), Logs("GoogleAnalytics"));
		assertEquals(Arrays.asList("logEvent Boss"), Logs("Flurry"));
		assertEquals(Arrays.asList("tagEvent Boss"), Logs("Localytics"));
		assertEquals(Arrays.asList("customEvent Boss null"), Logs("Kontagent"));
		ShadowLog.clear();
		host.m_Controller.pause();
		// Pause ends each provider's session; Localytics closes and then uploads.
		assertEquals(Arrays.asList("stopSession"), Logs("GoogleAnalytics"));
		assertEquals(Arrays.asList("onEndSession"), Logs("Flurry"));
		assertEquals(Arrays.asList("close LO-KEY", "upload LO-KEY"), Logs("Localytics"));
		assertEquals(Arrays.asList("stopSession"), Logs("Kontagent"));
		ShadowLog.clear();
		// An event while paused opens each session, sends the event and closes the session again.
		analytics.FromNativeSendEvent("Boss");
		assertEquals(Arrays.asList("startNewSession UA-KEY 10", "trackEvent Generic Boss Label 0", "stopSession"), Logs("GoogleAnalytics"));
		assertEquals(Arrays.asList("onStartSession FL-KEY", "logEvent Boss", "onEndSession"), Logs("Flurry"));
		assertEquals(Arrays.asList("open LO-KEY", "tagEvent Boss", "close LO-KEY", "upload LO-KEY"), Logs("Localytics"));
		// Only the Upsight start line and the last Upsight line are checked, since other Upsight
		// lines may come between them.
		assertEquals("startSession YOUR_UPSIGHT_ANALYTICS_API_KEY production", Line("Kontagent", "startSession"));
		assertEquals("stopSession", Logs("Kontagent").get(Logs("Kontagent").size() - 1));
		ShadowLog.clear();
		// Resume reopens the Google Analytics, Flurry and Localytics sessions with the game's
		// keys.
		host.m_Controller.resume();
		assertEquals(Arrays.asList("startNewSession UA-KEY 10"), Logs("GoogleAnalytics"));
		assertEquals(Arrays.asList("onStartSession FL-KEY"), Logs("Flurry"));
		assertEquals(Arrays.asList("open LO-KEY"), Logs("Localytics"));
	}

	// comScore and Omniture configured in onCreate, comScore foreground on resume, background on pause
	@Test
	public void ComScoreAndOmniture() throws Exception
	{
		Host<MeasuredGame> host = new Host<MeasuredGame>();
		Host.PlaceExpansionFile(host.m_App);
		host.Launch(MeasuredGame.class);
		// Omniture is configured during Launch, before the GL thread runs, with the production
		// suite and the app name in its data.
		String omniture = Line("Omniture", "startActivity");
		assertTrue(omniture, omniture.startsWith("startActivity suite suite-prod server metrics.test offline true timeout 1800 data {"));
		assertTrue(omniture, omniture.contains("appName=Tofu OM"));
		// comScore enters the foreground once during launch.
		assertEquals(Arrays.asList("onEnterForeground Tofu CS c2 C2-77"), Logs("comScore"));
		host.PlayGlThread();
		ShadowLog.clear();
		host.m_Controller.pause();
		assertEquals(Arrays.asList("onExitForeground Tofu CS c2 C2-77"), Logs("comScore"));
		host.m_Controller.resume();
		assertEquals("onEnterForeground Tofu CS c2 C2-77", Logs("comScore").get(1));
	}
}
