// Stand-in for the Facebook Android SDK's Facebook class (authorize, authorizeCallback, isSessionValid, request):
// sign-in runs as an activity for result; request logs what it is sent and answers with it, nothing goes online.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class Facebook
{
	public static final String SIGN_IN_ACTION = "com.facebook.android.SIGN_IN";
	public static final String ACCESS_TOKEN = "access_token";

	public interface DialogListener
	{
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onCancel();
	}

	private final String mAppId;
	private String mAccessToken;
	private int mRequestCode;
	private DialogListener mListener;

	public Facebook(String appId)
	{
		mAppId = appId;
	}

	public void authorize(Activity activity, String[] permissions, int requestCode, DialogListener listener)
	{
		Log.d("Facebook", "authorize " + mAppId + " " + TextUtils.join(",", permissions));
		mRequestCode = requestCode;
		mListener = listener;
		activity.startActivityForResult(new Intent(SIGN_IN_ACTION).putExtra("client_id", mAppId).putExtra("scope", TextUtils.join(",", permissions)), requestCode);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != mRequestCode || mListener == null)
		{
			return;
		}
		DialogListener listener = mListener;
		mListener = null;
		String token = (data != null) ? data.getStringExtra(ACCESS_TOKEN) : null;
		Log.d("Facebook", "authorizeCallback " + resultCode + (token != null ? " signed in" : ""));
		if (resultCode == Activity.RESULT_OK && token != null)
		{
			mAccessToken = token;
			listener.onComplete(data.getExtras());
		}
		else if (resultCode == Activity.RESULT_CANCELED && (data == null || !data.hasExtra("error")))
		{
			listener.onCancel();
		}
		else
		{
			listener.onFacebookError(new FacebookError(data != null ? data.getStringExtra("error") : "sign-in failed"));
		}
	}

	public boolean isSessionValid()
	{
		// No expiry is checked here, unlike the SDK, which also requires the token to be
		// unexpired.
		return mAccessToken != null;
	}

	public String request(String graphPath, Bundle params, String httpMethod) throws IOException
	{
		// Nothing is sent: e.g. GET me with fields=name returns "GET me?fields=name", where the
		// SDK returns the Graph API's response body.
		StringBuilder response = new StringBuilder(httpMethod + " " + graphPath);
		for (String key : params.keySet())
		{
			response.append(response.indexOf("?") < 0 ? "?" : "&").append(key).append('=').append(params.get(key));
		}
		Log.d("Facebook", "request " + response);
		return response.toString();
	}
}
