/*
 * Exercises the online layer of a launched game under Robolectric: web access into caller-supplied
 * buffers and files, Play Games sign-in and achievements, Tapjoy, Upsight content and Gamevil UI
 * states, plus a few engine helpers. The native callbacks of PiGameOnline are swapped for the
 * ShadowOnline recorders, so each test checks the ordered list of reports the engine would have
 * received. Local HTTP servers and fake VIEW handlers stand in for the network and other apps, and
 * small subclasses of the game switch single services on. SetUp clears the shared report list and
 * places the expansion file before each test launches a game.
 */
package com.qualario.pigame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;

import com.playhaven.android.Placement;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.data.Purchase;
import com.playhaven.android.data.Reward;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;
import com.qualario.tofuhunter.adultswim.TofuHunter;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

// Web, Play Games, Tapjoy, Upsight, Gamevil and misc engine calls through the running game's online system and activity
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnlineTest.ShadowOnline.class)
public class OnlineTest
{
	/**
	 * Replaces the static native methods of PiGameOnline so that, instead of reaching the engine,
	 * each call appends one line such as "reward gems 5" to s_Calls in call order.
	 */
	@Implements(PiGameOnline.class)
	public static class ShadowOnline
	{
		/**
		 * Static and shared by every test in the class; SetUp clears it, so a test sees only its
		 * own reports, starting with the "login true" that launch produces.
		 */
		static final List<String> s_Calls = new ArrayList<String>();

		@Implementation
		protected static void nativeOnlineLoginReport(boolean loggedIn)
		{
			s_Calls.add("login " + loggedIn);
		}

		@Implementation
		protected static void nativeOnlineAchievementReport(boolean success)
		{
			s_Calls.add("achievement " + success);
		}

		@Implementation
		protected static void nativeOnlineVirtualGoodsPromotion(String sku)
		{
			s_Calls.add("promotion " + sku);
		}

		@Implementation
		protected static void nativeOnlineUnlockReward(String tag, int quantity)
		{
			s_Calls.add("reward " + tag + " " + quantity);
		}

		@Implementation
		protected static void nativeOnlinePushNotificationContentAvailable()
		{
			s_Calls.add("push content");
		}
	}

	/**
	 * Switches Tapjoy on for a launch; nothing else differs from the plain game.
	 */
	public static class TapjoyGame extends TofuHunter
	{
		@Override
		public boolean ShouldUseTapJoy()
		{
			return true;
		}
	}

	/**
	 * Switches Gamevil on and records each ad-view call in m_AdView instead of showing anything,
	 * so the order of calls can be asserted.
	 */
	public static class GamevilGame extends TofuHunter
	{
		final List<String> m_AdView = new ArrayList<String>();

		@Override
		public boolean ShouldUseGamevil()
		{
			return true;
		}

		@Override
		public void GamevilShowAdViewDefault()
		{
			m_AdView.add("default");
		}

		@Override
		public void GamevilShowAdViewInGame()
		{
			m_AdView.add("in game");
		}

		@Override
		public void GamevilHideAdView()
		{
			m_AdView.add("hide");
		}
	}

	/**
	 * Raw Host type; Launch casts its result back to the requested game class.
	 */
	Host m_Host = new Host();
	HttpServer m_Server;

	@Before
	public void SetUp() throws Exception
	{
		ShadowOnline.s_Calls.clear();
		Host.PlaceExpansionFile(m_Host.m_App);
	}

	@SuppressWarnings("unchecked")
	<T extends PiGame> T Launch(Class<T> gameClass)
	{
		return (T) m_Host.Launch(gameClass);
	}

	/**
	 * Messages logged under one tag, in log order, taken from Robolectric's ShadowLog.
	 */
	static List<String> Logs(String tag)
	{
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/**
	 * Starts a server on a free loopback port (port 0) and returns its base URL; the caller must
	 * stop m_Server. /page answers 200 with a content length, /chunked answers 200 with length 0,
	 * which this server sends chunked with no length, and any other path answers 404 with no body
	 * (-1). Every reply carries the same Last-Modified header.
	 */
	String Serve() throws Exception
	{
		m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_Server.createContext("/", exchange ->
		{
			byte[] body = "tofu data".getBytes();
			String path = exchange.getRequestURI().getPath();
			boolean chunked = path.equals("/chunked");
			boolean found = chunked || path.equals("/page");
			exchange.getResponseHeaders().add("Last-Modified", "Tue, 15 Nov 1994 12:45:26 GMT");
			exchange.sendResponseHeaders(found ? 200 : 404, chunked ? 0 : found ? body.length : -1);
			if (found)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		m_Server.start();
		return "http://127.0.0.1:" + m_Server.getAddress().getPort();
	}

	/**
	 * Registers a fake activity that handles ACTION_VIEW for one scheme, so intents with that
	 * scheme resolve as if an app for it were installed.
	 */
	void AddViewHandler(String scheme)
	{
		ComponentName handler = new ComponentName("com.example." + scheme, "Handler");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(m_Host.m_App.getPackageManager()).addActivityIfNotPresent(handler);
		shadowOf(m_Host.m_App.getPackageManager()).addIntentFilterForActivity(handler, filter);
	}

	// Status code and Last-Modified into the buffer, download to file (with or without a length), web url and market check
	@Test
	public void Web() throws Exception
	{
		PiGame game = Launch(TofuHunter.class);
		String url = Serve();
		try
		{
			// The call writes into this buffer: the status as an int in native byte order, then
			// the Last-Modified text, then a two-byte zero char.
			ByteBuffer buffer = ByteBuffer.allocate(64);
			assertEquals(1, game.m_onlineSystem.FromNativeConnectToUrl(url + "/page", buffer));
			// Reads the backing array from the start in the byte order the call wrote with,
			// independent of buffer's own position.
			ByteBuffer written = ByteBuffer.wrap(buffer.array()).order(ByteOrder.nativeOrder());
			assertEquals(200, written.getInt());
			// The expected text uses the same pattern, with the default zone and locale and no
			// zone suffix, as the text the call writes.
			byte[] date = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss").format(784903526000L).getBytes();
			byte[] text = new byte[date.length];
			written.get(text);
			assertArrayEquals(date, text);
			// getChar reads two bytes, so the terminator is two zero bytes, as the WriteString
			// test also shows.
			assertEquals('\0', written.getChar());
			// Nothing follows the terminator: the call left buffer's position exactly past it.
			assertEquals(buffer.position(), written.position());

			File file = new File(game.GetDataPath(), "page.txt");
			assertEquals(1, game.m_onlineSystem.FromNativeDownloadUrlToFile(url + "/page", file.getPath()));
			assertEquals("tofu data", new String(Files.readAllBytes(file.toPath())));
			// A reply without a content length, sent in chunks, is saved whole
			File chunked = new File(game.GetDataPath(), "chunked.txt");
			assertEquals(1, game.m_onlineSystem.FromNativeDownloadUrlToFile(url + "/chunked", chunked.getPath()));
			assertEquals("tofu data", new String(Files.readAllBytes(chunked.toPath())));
		}
		finally
		{
			// Stopped in finally so a failed assertion does not leave the server running.
			m_Server.stop(0);
		}

		// Reports 0 until some activity handles market: VIEW intents, and 1 once one does.
		assertEquals(0, game.m_onlineSystem.FromNativeIsMarketInstalled());
		AddViewHandler("market");
		assertEquals(1, game.m_onlineSystem.FromNativeIsMarketInstalled());
		AddViewHandler("https");
		// Launches only once an https handler exists; the started intent is a VIEW of the exact
		// URL.
		assertEquals(1, game.m_onlineSystem.FromNativeLaunchWebUrl("https://example.com/tofu"));
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.com/tofu"), started.getData());
	}

	// Web rules: other status codes are reported; unreachable, malformed or missing urls fail; no browser, no launch
	@Test
	public void WebFailures() throws Exception
	{
		PiGame game = Launch(TofuHunter.class);
		String url = Serve();
		ByteBuffer buffer = ByteBuffer.allocate(64);
		// A 404 still counts as a completed connection (1); the status sits in the buffer for the
		// engine to judge.
		assertEquals(1, game.m_onlineSystem.FromNativeConnectToUrl(url + "/missing", buffer));
		assertEquals(404, ByteBuffer.wrap(buffer.array()).order(ByteOrder.nativeOrder()).getInt());
		File file = new File(game.GetDataPath(), "missing.txt");
		// Downloading, by contrast, fails on a 404.
		assertEquals(0, game.m_onlineSystem.FromNativeDownloadUrlToFile(url + "/missing", file.getPath()));
		// From here the server is gone, so the same URL can no longer connect.
		m_Server.stop(0);

		// clear resets the position to 0, so the check below shows that neither failed call wrote
		// anything.
		buffer.clear();
		assertEquals(0, game.m_onlineSystem.FromNativeConnectToUrl(url + "/page", buffer));
		assertEquals(0, game.m_onlineSystem.FromNativeConnectToUrl("not a url", buffer));
		assertEquals(0, buffer.position());
		assertEquals(0, game.m_onlineSystem.FromNativeDownloadUrlToFile(url + "/page", file.getPath()));
		assertEquals(0, game.m_onlineSystem.FromNativeDownloadUrlToFile("not a url", file.getPath()));
		// None of the three failed downloads to this path created the file.
		assertFalse(file.exists());
		// With no https handler the launch returns 0 and starts nothing.
		assertEquals(0, game.m_onlineSystem.FromNativeLaunchWebUrl("https://example.com/tofu"));
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	// A connectivity broadcast reaches the online system, which asks again for the pending featured application
	@Test
	public void ConnectivityChange() throws Exception
	{
		// Tapjoy must be on for the online system to ask for a featured application.
		Launch(TapjoyGame.class);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		m_Host.m_App.sendBroadcast(change);
		Host.Idle();
		// Counts every getFeaturedApp line logged under Tapjoy since launch, so the 2 includes any
		// request made before the broadcast.
		assertEquals(2, Logs("Tapjoy").stream().filter(msg -> msg.startsWith("getFeaturedApp")).count());
		// A broadcast marked as having no connectivity; afterwards, any thread still inside
		// getFeaturedAppResponseFailed is interrupted and given up to 2 s to end, so it does not
		// run on into later tests.
		m_Host.m_App.sendBroadcast(change.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		Host.Idle();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (Arrays.toString(thread.getStackTrace()).contains("getFeaturedAppResponseFailed"))
			{
				thread.interrupt();
				thread.join(2000);
			}
	}

	// Featured application: strings go into the buffer as bytes then a '\0' char; a full buffer overflows
	@Test
	public void WriteString()
	{
		ByteBuffer buffer = ByteBuffer.allocate(6);
		// Four bytes of "tofu" plus a two-byte zero char fill all 6 bytes; 5 bytes leave room for
		// only one zero byte, so the second write overflows.
		PiMisc.WriteString(buffer, "tofu");
		assertEquals(6, buffer.position());
		assertArrayEquals(new byte[] { 't', 'o', 'f', 'u', 0, 0 }, buffer.array());
		assertThrows(BufferOverflowException.class, () -> PiMisc.WriteString(ByteBuffer.allocate(5), "tofu"));
	}

	// Sign-in on start, achievement upload by name, achievements screen
	@Test
	public void PlayGames()
	{
		PiGame game = Launch(TofuHunter.class);
		// Launch alone signs in and reports it.
		assertEquals(Arrays.asList("login true"), ShadowOnline.s_Calls);
		// The engine's achievement name is mapped to a Play Games id, which the log shows; the
		// success report appears only after Host.Idle, so it is posted rather than made inside the
		// call.
		assertEquals(1, game.m_onlineSystem.FromNativeAchievementUpload("com_adultswim_tofuhunter_Achievement000", 100f));
		Host.Idle();
		assertTrue(Logs("PlayGames").contains("unlockImmediate YOUR_ACHIEVEMENT_ID_000 signed in true"));
		assertEquals(Arrays.asList("login true", "achievement true"), ShadowOnline.s_Calls);

		// Opens the achievements screen as an activity for result with REQUEST_ACHIEVEMENTS, so
		// its result code comes back to the game.
		assertEquals(1, game.m_onlineSystem.FromNativeShowAchievements());
		ShadowActivity.IntentForResult shown = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown.intent.getAction());
		assertEquals(PiGameOnline.REQUEST_ACHIEVEMENTS, shown.requestCode);
	}

	// Play Games rules: an unknown name reports failure; result 10001 signs out and reports it; signed out, calls fail
	@Test
	public void PlayGamesRules()
	{
		PiGame game = Launch(TofuHunter.class);
		// An unknown name returns 0 and reports "achievement false".
		assertEquals(0, game.m_onlineSystem.FromNativeAchievementUpload("no_such_achievement", 100f));
		game.m_onlineSystem.FromNativeShowAchievements();
		// Feeds result code 10001 back for the achievements request; the game treats it as a
		// sign-out and reports "login false".
		shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, 10001, null);
		assertEquals(Arrays.asList("login true", "achievement false", "login false"), ShadowOnline.s_Calls);
		assertFalse(game.m_onlineSystem.isSignedIn());
		// Signed out, both calls return 0, and even after idling no new report is added, keeping
		// the list at three.
		assertEquals(0, game.m_onlineSystem.FromNativeShowAchievements());
		assertEquals(0, game.m_onlineSystem.FromNativeAchievementUpload("com_adultswim_tofuhunter_Achievement000", 100f));
		Host.Idle();
		assertEquals(3, ShadowOnline.s_Calls.size());
	}

	// Offer wall, points on resume, pay-per-action, no featured application on offer (kept offline)
	@Test
	public void Tapjoy()
	{
		PiGame game = Launch(TapjoyGame.class);
		// Points are fetched at launch; both the Tapjoy and the game logs show 0.
		assertTrue(Logs("Tapjoy").contains("getTapPoints: 0 points"));
		assertTrue(Logs("PiGame").contains("getUpdatePoints : 0 points"));
		assertEquals(1, game.m_onlineSystem.FromNativeShowOfferWall());
		// The offer wall counts as launched only with Tapjoy on; ServicesOff shows the other case.
		assertTrue(game.m_onlineSystem.HasOfferWallBeenLaunched());
		assertEquals(1, game.m_onlineSystem.FromNativePayPerActionComplete("tofu_action"));
		assertTrue(Logs("Tapjoy").containsAll(Arrays.asList("showOffers null", "actionComplete tofu_action")));
		ByteBuffer buffer = ByteBuffer.allocate(256);
		// No featured application is held here, so the call returns 0 and writes nothing.
		assertEquals(0, game.m_onlineSystem.FromNativeGetFeaturedApplication(buffer));
		assertEquals(0, buffer.position());
	}

	// With Tapjoy and Gamevil off, the offer wall and UI state calls do nothing
	@Test
	public void ServicesOff()
	{
		PiGame game = Launch(TofuHunter.class);
		// sLastUiStatus is static and outlives a test, so it is set to -1 first; still reading -1
		// afterwards shows no UI state was stored.
		PiGameOnline.sLastUiStatus = -1;
		// Returns 1 even with Tapjoy off, but no offer wall is marked as launched.
		assertEquals(1, game.m_onlineSystem.FromNativeShowOfferWall());
		assertFalse(game.m_onlineSystem.HasOfferWallBeenLaunched());
		game.m_onlineSystem.FromNativeSetUiState(PiGameOnline.UI_STATUS_MAINMENU);
		Host.Idle();
		assertEquals(-1, PiGameOnline.sLastUiStatus);
		assertTrue(Logs("Gamevil").isEmpty());
	}

	/**
	 * Builds the result intent that Upsight's full-screen view would return: one purchase with SKU
	 * tofu_pack, one reward read from a parcel, and the chosen dismiss type.
	 */
	Intent UpsightResult(PlayHavenView.DismissType dismissType)
	{
		Purchase purchase = new Purchase();
		purchase.setSKU("tofu_pack");
		// The parcel holds a string then an int and is rewound to position 0 so Reward.CREATOR
		// reads them from the start; the game reports this reward as "reward gems 5".
		Parcel parcel = Parcel.obtain();
		parcel.writeString("gems");
		parcel.writeInt(5);
		parcel.setDataPosition(0);
		Bundle data = new Bundle();
		data.putParcelableArrayList("data.purchase", new ArrayList<Purchase>(Arrays.asList(purchase)));
		data.putParcelableArrayList("data.reward", new ArrayList<Reward>(Arrays.asList(Reward.CREATOR.createFromParcel(parcel))));
		return new Intent().putExtra("data", data).putExtra("dismissType", dismissType);
	}

	/**
	 * Runs pending main-looper work, then takes the next activity started for result and checks
	 * that it is Upsight's FullScreen view with the given placement tag and request code.
	 */
	ShadowActivity.IntentForResult NextUpsightContent(PiGame game, String tag)
	{
		Host.Idle();
		ShadowActivity.IntentForResult shown = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(FullScreen.class.getName(), shown.intent.getComponent().getClassName());
		assertEquals(tag, ((Placement) shown.intent.getSerializableExtra("placement")).getPlacementTag());
		assertEquals(PiGameOnline.kUpsightRequestCode, shown.requestCode);
		return shown;
	}

	// Configure, open and push registration at create; preload; request content; purchase and reward come back
	@Test
	public void Upsight()
	{
		PiGame game = Launch(TofuHunter.class);
		assertEquals(Arrays.asList("configure token YOUR_UPSIGHT_MARKETING_KEY project YOUR_GOOGLE_PLAY_PROJECT_ID",
			"open com.qualario.tofuhunter.adultswim token YOUR_UPSIGHT_MARKETING_KEY",
			"GCM register com.qualario.tofuhunter.adultswim sender YOUR_GOOGLE_PLAY_PROJECT_ID"), Logs("PlayHaven"));
		// The arguments after the placement id are pairs; only ("level", "3") shows in the logged
		// request, while the pairs with empty or null parts do not.
		game.m_onlineSystem.FromNativeUpsightPreloadContent("level_end", "level", "3", "", "", null, null, "mode", "");
		assertTrue(Logs("PlayHaven").contains("preload level_end {level=3}"));
		// State 2 on the first read; a second read of the same key gives -1, the value for an
		// unknown key.
		assertEquals(2, game.m_onlineSystem.FromNativeUpsightGetPreloadState("level_end"));
		assertEquals(-1, game.m_onlineSystem.FromNativeUpsightGetPreloadState("level_end"));

		game.m_onlineSystem.FromNativeUpsightRequestContent("store", null, null, null, null, null, null, null, null);
		ShadowActivity.IntentForResult shown = NextUpsightContent(game, "store");
		// A Purchase dismissal delivers both the SKU as a promotion and the reward to the engine.
		shadowOf(game).receiveResult(shown.intent, Activity.RESULT_OK, UpsightResult(PlayHavenView.DismissType.Purchase));
		assertEquals(Arrays.asList("login true", "promotion tofu_pack", "reward gems 5"), ShadowOnline.s_Calls);
	}

	// Upsight rules: unknown key -1; dismissed or failed content is Unavailable, then forgotten; other dismissals bring nothing
	@Test
	public void UpsightPreloadStates()
	{
		PiGame game = Launch(TofuHunter.class);
		PiGameOnline online = game.m_onlineSystem;
		assertEquals(-1, online.FromNativeUpsightGetPreloadState("unknown"));
		online.FromNativeUpsightPreloadContent("dismissed", null, null, null, null, null, null, null, null);
		online.FromNativeUpsightPreloadContent("failed", null, null, null, null, null, null, null, null);
		// The listener callbacks are driven directly with the placements the preload calls stored.
		online.contentDismissed(online.m_UpsightIdToPlacementMap.get("dismissed"), PlayHavenView.DismissType.NoThanks, null);
		online.contentFailed(online.m_UpsightIdToPlacementMap.get("failed"), new PlayHavenException());
		// Both a dismissed and a failed preload read as 3.
		assertEquals(3, online.FromNativeUpsightGetPreloadState("dismissed"));
		assertEquals(3, online.FromNativeUpsightGetPreloadState("failed"));
		assertEquals(-1, online.FromNativeUpsightGetPreloadState("failed"));

		online.FromNativeUpsightRequestContent("store", null, null, null, null, null, null, null, null);
		ShadowActivity.IntentForResult shown = NextUpsightContent(game, "store");
		// With a NoThanks dismissal, the purchase and reward in the result are not reported.
		shadowOf(game).receiveResult(shown.intent, Activity.RESULT_OK, UpsightResult(PlayHavenView.DismissType.NoThanks));
		assertEquals(Arrays.asList("login true"), ShadowOnline.s_Calls);
	}

	// Push-triggered content launches only after a push-triggered placement arrived, and only once
	@Test
	public void UpsightPushTriggeredContent()
	{
		PiGame game = Launch(TofuHunter.class);
		m_Host.PlayGlThread();
		// No push placement has arrived yet, so this launches nothing.
		game.m_onlineSystem.FromNativeUpsightLaunchPushTriggeredContent();
		Host.Idle();
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		// Delivers a push-triggered placement through onNewIntent.
		m_Host.m_Controller.newIntent(new Intent().putExtra("PlayHavenPlacement", new Placement("push_offer")));
		// Advances the main looper by 3 s so that work it has queued with a delay inside that
		// window runs before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(Arrays.asList("login true", "push content"), ShadowOnline.s_Calls);
		// Now the launch shows that placement once; the third call below finds nothing left to
		// show.
		game.m_onlineSystem.FromNativeUpsightLaunchPushTriggeredContent();
		NextUpsightContent(game, "push_offer");
		game.m_onlineSystem.FromNativeUpsightLaunchPushTriggeredContent();
		Host.Idle();
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	// Main menu shows the news, title the in-game ad, others hide; background is not kept; apply last repeats
	@Test
	public void GamevilUiState()
	{
		GamevilGame game = Launch(GamevilGame.class);
		// Reset because sLastUiStatus is static and another test may have set it.
		PiGameOnline.sLastUiStatus = -1;
		// Seven calls give six ad-view entries. Traced: the first APPLY_LAST adds none, MAINMENU
		// adds default, TITLE in game, BACKGROUND hide, the second APPLY_LAST in game again
		// because the kept state is TITLE rather than BACKGROUND, and INGAME and LOGO each hide.
		for (int state : new int[] { PiGameOnline.UI_STATUS_APPLY_LAST, PiGameOnline.UI_STATUS_MAINMENU, PiGameOnline.UI_STATUS_TITLE,
			PiGameOnline.UI_STATUS_BACKGROUND, PiGameOnline.UI_STATUS_APPLY_LAST, PiGameOnline.UI_STATUS_INGAME, PiGameOnline.UI_STATUS_LOGO })
			game.m_onlineSystem.FromNativeSetUiState(state);
		// The UI state calls take effect only once the main looper runs.
		Host.Idle();
		assertEquals(Arrays.asList("default", "in game", "hide", "in game", "hide", "hide"), game.m_AdView);
		assertEquals(Arrays.asList("showNewsView", "hideNewsView", "hideNewsView", "hideNewsView"), Logs("Gamevil"));
		// The last state passed in is the one kept.
		assertEquals(PiGameOnline.UI_STATUS_LOGO, PiGameOnline.sLastUiStatus);
	}

	// Send to background, app id, device id, portrait check, screen size against the landscape game
	@Test
	public void MiscEngineCalls()
	{
		PiGame game = Launch(TofuHunter.class);
		assertEquals(1, game.FromNativeSendApplicationToBackground());
		assertTrue(shadowOf(game).isTaskMovedToBack());
		assertEquals("com.qualario.tofuhunter.adultswim", game.FromNativeGetAppId());
		// The device id comes from Settings.Secure.ANDROID_ID.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "0fu0fu0fu");
		assertEquals("0fu0fu0fu", game.FromNativeGetDeviceId());
		// Changing the qualifiers and sending a configuration change flips the activity's
		// orientation, which IsPortrait follows.
		RuntimeEnvironment.setQualifiers("+port");
		m_Host.m_Controller.configurationChange();
		assertTrue(game.IsPortrait());
		RuntimeEnvironment.setQualifiers("+land");
		m_Host.m_Controller.configurationChange();
		assertFalse(game.IsPortrait());
		// In this landscape game the dimensions match only when width exceeds height: 1280x720
		// matches, while 720x1280 and the square 720x720 do not.
		assertTrue(game.ScreenDimensionsMatchResourceOrientation(1280, 720));
		assertFalse(game.ScreenDimensionsMatchResourceOrientation(720, 1280));
		assertFalse(game.ScreenDimensionsMatchResourceOrientation(720, 720));
	}
}
