// Stand-in for the Tapjoy SDK's TapjoyVideoNotifier: video ad events.
package com.tapjoy;

public interface TapjoyVideoNotifier
{
	void videoReady();
	void videoError(int statusCode);
	void videoComplete();
}
