package com.qualario.pigame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class PiGameOnlineTwitter
{
	static final String TAG = "PiGameOnlineTwitter";
	private PiGame m_Context;
	private Twitter m_Twitter;
	/**
	 * Private preferences named after TAG, holding the "token" and "secret" strings that OnResume
	 * saves.
	 */
	private SharedPreferences m_Preferences;
	private RequestToken m_RequestToken;
	private Uri m_CallbackUri;
	private String m_PendingMessage;

	void OnCreate(PiGame theMainClass, Bundle savedInstanceState)
	{
		m_Context = theMainClass;
		m_Twitter = new TwitterFactory().getInstance();
		m_Twitter.setOAuthConsumer(m_Context.GetTwitterConsumerKey(), m_Context.GetTwitterConsumerSecret());
		m_Preferences = m_Context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		String token = m_Preferences.getString("token", null);
		String secret = m_Preferences.getString("secret", null);
		if (token != null && secret != null)
		{
			m_Twitter.setOAuthAccessToken(new AccessToken(token, secret));
		}
	}

	void Tweet(final String message)
	{
		// Read on the calling thread before the worker starts, so the worker acts on the sign-in
		// state at call time.
		final boolean signedIn = m_Twitter.getAuthorization().isEnabled();
		if (signedIn == false)
		{
			// Only one message waits; a later unsigned Tweet replaces it.
			m_PendingMessage = message;
		}
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					if (signedIn == true)
					{
						Post(message);
						return;
					}
					// The callback URL must match the prefix that onNewIntent checks, or the
					// returning intent is ignored.
					m_RequestToken = m_Twitter.getOAuthRequestToken(m_Context.getPackageName() + "://twitter");
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_RequestToken.getAuthorizationURL()));
					m_Context.runOnUiThread(new Runnable()
					{
						public void run()
						{
							m_Context.startActivity(intent);
						}
					});
				}
				catch (TwitterException e)
				{
					Log.e(TAG, "Tweet failed: " + e.getMessage());
				}
			}
		}).start();
	}

	void onNewIntent(Intent intent)
	{
		Uri uri = intent.getData();
		// Intents with no data or another URI are ignored.
		if (uri != null && uri.toString().startsWith(m_Context.getPackageName() + "://twitter"))
		{
			m_CallbackUri = uri;
		}
	}

	void OnResume()
	{
		final Uri uri = m_CallbackUri;
		final RequestToken requestToken = m_RequestToken;
		// A resume with no browser callback or no request token in flight does nothing.
		if (uri == null || requestToken == null)
		{
			return;
		}
		// Cleared before any work so a second resume cannot reuse the same request token.
		m_CallbackUri = null;
		m_RequestToken = null;
		final String verifier = uri.getQueryParameter("oauth_verifier");
		// No verifier in the callback counts as refused sign-in, and the waiting message is
		// dropped.
		if (verifier == null)
		{
			Log.e(TAG, "Sign-in refused");
			m_PendingMessage = null;
			return;
		}
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					AccessToken accessToken = m_Twitter.getOAuthAccessToken(requestToken, verifier);
					// Saved so the next OnCreate starts already signed in.
					m_Preferences.edit().putString("token", accessToken.getToken()).putString("secret", accessToken.getTokenSecret()).apply();
					if (m_PendingMessage != null)
					{
						Post(m_PendingMessage);
						m_PendingMessage = null;
					}
				}
				catch (TwitterException e)
				{
					Log.e(TAG, "Sign-in failed: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Called only from worker threads; a TwitterException goes up to the caller, which logs it.
	 */
	private void Post(String message) throws TwitterException
	{
		m_Twitter.updateStatus(message);
		Log.d(TAG, "Tweeted: " + message);
	}
}
