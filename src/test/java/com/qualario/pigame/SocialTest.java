/*
 * Checks that Facebook wall posts and Twitter tweets sent by the engine wait for sign-in and go
 * out once it completes, while later ones go out at once. A Game subclass switches both services
 * on. Facebook requests are observed through their log lines, and Twitter talks to a loopback HTTP
 * server that system properties point twitter4j at. The server records each call in s_Calls, and
 * Await polls while idling the main looper because requests finish on other threads.
 */
package com.qualario.pigame;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.android.Facebook;
import com.qualario.tofuhunter.adultswim.TofuHunter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SocialTest
{
	public static class Game extends TofuHunter
	{
		@Override
		public boolean ShouldUseFacebook()
		{
			return true;
		}

		@Override
		public String GetFacebookApplicationId()
		{
			return "fb-app";
		}

		@Override
		public boolean ShouldUseTwitter()
		{
			return true;
		}

		@Override
		public String GetTwitterConsumerKey()
		{
			return "ck";
		}

		@Override
		public String GetTwitterConsumerSecret()
		{
			return "cs";
		}
	}

	static HttpServer s_Twitter;
	/**
	 * Written by the server's handler thread while the test thread reads it, hence a copy-on-write
	 * list.
	 */
	static List<String> s_Calls = new CopyOnWriteArrayList<String>();

	// Twitter on loopback: request token, access token only for the verifier it was given, and an update echoing the status
	@BeforeClass
	public static void StartTwitter() throws Exception
	{
		s_Twitter = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s_Twitter.createContext("/", exchange ->
		{
			String path = exchange.getRequestURI().getPath();
			// Only the first form parameter is kept and decoded, and an empty body stays empty;
			// each call is logged as the last path segment plus that parameter, for example
			// "update.json status=hello".
			String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")[0], "UTF-8");
			String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
			s_Calls.add(path.substring(path.lastIndexOf('/') + 1) + (body.isEmpty() ? "" : " " + body));
			String answer = "oauth_token=RT&oauth_token_secret=RTS&oauth_callback_confirmed=true";
			// The default answer hands out request token RT. access_token succeeds only if the
			// Authorization header carries oauth_token="RT" and the verifier is V; otherwise the
			// answer is null and the reply is 401 with an empty body. update.json echoes the
			// status back as the tweet text.
			if (path.endsWith("access_token"))
				answer = auth.contains("oauth_token=\"RT\"") && body.equals("oauth_verifier=V") ? "oauth_token=AT&oauth_token_secret=ATS&user_id=7&screen_name=me" : null;
			else if (path.endsWith("update.json"))
				answer = "{\"id\":1,\"text\":" + JSONObject.quote(body.substring(body.indexOf('=') + 1)) + "}";
			byte[] bytes = answer == null ? new byte[0] : answer.getBytes(UTF_8);
			exchange.sendResponseHeaders(answer == null ? 401 : 200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		s_Twitter.start();
		String base = "http://127.0.0.1:" + s_Twitter.getAddress().getPort() + "/";
		// These properties point twitter4j's REST and OAuth endpoints at the loopback server, and
		// being set in @BeforeClass they are in place before any test builds a client.
		System.setProperty("twitter4j.restBaseURL", base + "1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
		System.setProperty("twitter4j.http.readTimeout", "5000");
	}

	@AfterClass
	public static void StopTwitter()
	{
		s_Twitter.stop(0);
	}

	/**
	 * Polls every 20 ms for up to 10 s, running main-looper work each time so results posted back
	 * from worker threads are delivered, then fails if the condition still does not hold.
	 */
	static void Await(BooleanSupplier done) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;)
		{
			Thread.sleep(20);
			Host.Idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static List<String> Posts()
	{
		// Facebook log lines for outgoing requests, such as "request POST me/feed?message=hello".
		return ShadowLog.getLogsForTag("Facebook").stream().map(log -> log.msg).filter(msg -> msg.startsWith("request")).collect(Collectors.toList());
	}

	<T extends PiGame> T Launch(Host<T> host, Class<T> game) throws Exception
	{
		Host.PlaceExpansionFile(host.m_App);
		return host.Launch(game);
	}

	// The wall post waits for sign-in, goes out when the sign-in result comes back, and later posts go out at once
	@Test
	public void FacebookWallPost() throws Exception
	{
		Game game = Launch(new Host<Game>(), Game.class);
		// Not signed in yet, so the call returns 1 but only starts the sign-in activity, and
		// nothing is posted before its result.
		assertEquals(1, game.m_onlineSystem.FromNativeFacebookWallPost("hello"));
		Host.Idle();
		ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Facebook.SIGN_IN_ACTION, signIn.intent.getAction());
		assertEquals("fb-app", signIn.intent.getStringExtra("client_id"));
		assertTrue(Posts().isEmpty());
		// Returning an access token completes sign-in, and the kept post goes out.
		shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(Facebook.ACCESS_TOKEN, "token"));
		Await(() -> Posts().size() == 1);
		// Now signed in, the second post needs no sign-in activity, as the final null check
		// confirms.
		assertEquals(1, game.m_onlineSystem.FromNativeFacebookWallPost("again"));
		Await(() -> Posts().size() == 2);
		assertEquals(List.of("request POST me/feed?message=hello", "request POST me/feed?message=again"), Posts());
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	// The tweet waits for sign-in in the browser; a refused sign-in drops it, the callback with a verifier sends the kept tweet, later tweets go out at once
	@Test
	public void TwitterTweet() throws Exception
	{
		Host<Game> host = new Host<Game>();
		Game game = Launch(host, Game.class);
		// The callback URL the browser would open, carrying the request token RT.
		String callback = game.getPackageName() + "://twitter?oauth_token=RT";
		String requestToken = "request_token oauth_callback=" + game.getPackageName() + "://twitter";
		// "lost" is refused with denied=RT and must never be tweeted, while "hello" gets verifier
		// V; each first fetches a request token and opens the authorize page in a browser.
		for (String message : new String[] { "lost", "hello" })
		{
			assertEquals(1, game.m_onlineSystem.FromNativeTwitterTweet(message));
			Await(() -> shadowOf(game).peekNextStartedActivity() != null);
			Intent browse = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browse.getAction());
			assertEquals("http://127.0.0.1:" + s_Twitter.getAddress().getPort() + "/oauth/authorize?oauth_token=RT", browse.getDataString());
			host.m_Controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(message.equals("lost") ? callback + "&denied=RT" : callback + "&oauth_verifier=V")));
			// OnResume is called after the callback intent, as on return from the browser.
			game.m_onlineSystem.OnResume();
		}
		// Four calls: two request tokens, one access token for V only, and one update for "hello".
		Await(() -> s_Calls.size() == 4);
		assertEquals(1, game.m_onlineSystem.FromNativeTwitterTweet("again"));
		// "again" goes straight to update.json, with no new request token or browser step.
		Await(() -> s_Calls.size() == 5);
		assertEquals(List.of(requestToken, requestToken, "access_token oauth_verifier=V", "update.json status=hello", "update.json status=again"), s_Calls);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	// Without the services switched on (the plain flavour) both report failure
	@Test
	public void PlainFlavourHasNoFacebookOrTwitter() throws Exception
	{
		TofuHunter game = Launch(new Host<TofuHunter>(), TofuHunter.class);
		assertEquals(0, game.m_onlineSystem.FromNativeFacebookWallPost("hello"));
		assertEquals(0, game.m_onlineSystem.FromNativeTwitterTweet("hello"));
	}
}
