/*
 * Posts a message to the user's Facebook wall. With a valid session the post goes straight to a
 * background thread. Otherwise the message is kept and sign-in starts on the UI thread, and the
 * dialog listener then posts the message or drops it. The activity must pass its results to
 * onActivityResult so the SDK can finish sign-in.
 */
package com.qualario.pigame;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;

public class PiGameOnlineFacebook
{
	static final String TAG = "PiGameOnlineFacebook";
	/**
	 * Request code for the sign-in activity, given to authorize and matched by authorizeCallback.
	 */
	static final int REQUEST_SIGN_IN = 32665;
	private PiGame m_Context;
	private Facebook m_Facebook;
	private String m_PendingMessage;

	void OnCreate(PiGame theMainClass, Bundle savedInstanceState)
	{
		m_Context = theMainClass;
		m_Facebook = new Facebook(m_Context.GetFacebookApplicationId());
	}

	void PostMessageOnWall(final String message)
	{
		if (m_Facebook.isSessionValid() == true)
		{
			Post(message);
			return;
		}
		// Only one message waits; a second call before sign-in ends overwrites the first.
		m_PendingMessage = message;
		m_Context.runOnUiThread(new Runnable()
		{
			public void run()
			{
				m_Facebook.authorize(m_Context, new String[] { "publish_stream" }, REQUEST_SIGN_IN, new Facebook.DialogListener()
				{
					public void onComplete(Bundle values)
					{
						Post(m_PendingMessage);
						m_PendingMessage = null;
					}

					public void onFacebookError(FacebookError e)
					{
						Log.e(TAG, "Sign-in failed: " + e.getMessage());
						m_PendingMessage = null;
					}

					public void onCancel()
					{
						m_PendingMessage = null;
					}
				});
			}
		});
	}

	void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		m_Facebook.authorizeCallback(requestCode, resultCode, data);
	}

	private void Post(final String message)
	{
		// The network request runs off the calling thread; success and failure are only logged.
		new Thread(new Runnable()
		{
			public void run()
			{
				Bundle params = new Bundle();
				params.putString("message", message);
				try
				{
					Log.d(TAG, "Wall post: " + m_Facebook.request("me/feed", params, "POST"));
				}
				catch (IOException e)
				{
					Log.e(TAG, "Wall post failed: " + e.getMessage());
				}
			}
		}).start();
	}
}
