// Stand-in for Google Play services' GoogleApiClient: a connection that is either up (player signed in) or not.
package com.google.android.gms.common.api;

public class GoogleApiClient
{
	private boolean mConnected;

	public boolean isConnected() { return mConnected; }

	public void connect() { mConnected = true; }

	public void disconnect() { mConnected = false; }
}
