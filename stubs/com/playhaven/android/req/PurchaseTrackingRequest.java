// Stand-in for the PlayHaven/Upsight SDK's PurchaseTrackingRequest: logs the purchase it would report.
package com.playhaven.android.req;

import android.content.Context;
import android.util.Log;

import com.playhaven.android.PlayHaven;
import com.playhaven.android.data.Purchase;

public class PurchaseTrackingRequest
{
	private final Purchase mPurchase;

	public PurchaseTrackingRequest(Purchase purchase) { mPurchase = purchase; }

	public void send(Context context)
	{
		Log.d("PlayHaven", "track purchase " + mPurchase + " token " + PlayHaven.getToken());
	}
}
