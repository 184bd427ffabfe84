// Stand-in for BaseGameUtils' GameHelper: signs the player in to Play Games on start and reports it to the listener;
// sign-out, disconnect and stop drop the connection. A cancelled sign-in resolution is a sign-in failure.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper
{
	public static final int CLIENT_GAMES = 1;
	private static final String TAG = "PlayGames";

	public interface GameHelperListener
	{
		void onSignInFailed();
		void onSignInSucceeded();
	}

	public static class SignInFailureReason
	{
		final int mActivityResultCode;

		SignInFailureReason(int activityResultCode) { mActivityResultCode = activityResultCode; }

		@Override
		public String toString() { return "activity result " + mActivityResultCode; }
	}

	private Activity mActivity;
	private final GoogleApiClient mClient = new GoogleApiClient();
	private GameHelperListener mListener;
	private SignInFailureReason mSignInError;

	public GameHelper(Activity activity, int clientsToUse) { mActivity = activity; }

	public void enableDebugLog(boolean enabled) {}

	public void setup(GameHelperListener listener) { mListener = listener; }

	/**
	 * Connects at once and always reports success; the real GameHelper connects to Play services
	 * asynchronously and can fail or need a resolution.
	 */
	private void signIn()
	{
		mClient.connect();
		mSignInError = null;
		Log.d(TAG, "signed in");
		if (mListener != null)
			mListener.onSignInSucceeded();
	}

	public void onStart(Activity activity)
	{
		mActivity = activity;
		signIn();
	}

	public void onStop()
	{
		Log.d(TAG, "onStop: disconnect");
		mClient.disconnect();
	}

	public boolean isSignedIn() { return mClient.isConnected(); }

	public GoogleApiClient getApiClient() { return mClient; }

	public void signOut()
	{
		Log.d(TAG, "signOut");
		mClient.disconnect();
	}

	public void disconnect()
	{
		Log.d(TAG, "disconnect");
		mClient.disconnect();
	}

	public void beginUserInitiatedSignIn()
	{
		if (!mClient.isConnected())
			signIn();
	}

	public void reconnectClient()
	{
		mClient.disconnect();
		signIn();
	}

	public void onActivityResult(int request, int response, Intent data)
	{
		if (response == Activity.RESULT_OK)
		{
			signIn();
			return;
		}
		mSignInError = new SignInFailureReason(response);
		Log.d(TAG, "sign-in failed: " + mSignInError);
		if (mListener != null)
			mListener.onSignInFailed();
	}

	/**
	 * Always null here; the real helper returns the invitation the game was started from, if any.
	 */
	public String getInvitationId() { return null; }

	public SignInFailureReason getSignInError() { return mSignInError; }

	public boolean hasSignInError() { return mSignInError != null; }

	public Dialog makeSimpleDialog(String text) { return makeSimpleDialog(null, text); }

	public Dialog makeSimpleDialog(String title, String text)
	{
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
	}
}
