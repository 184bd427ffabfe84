// Stand-in for the Facebook Android SDK's FacebookError: a sign-in or request error reported to a DialogListener.
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	public FacebookError(String message)
	{
		super(message);
	}
}
