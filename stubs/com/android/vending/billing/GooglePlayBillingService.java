// Stand-in for Google Play's in-app billing service (com.android.vending): a store that answers unpaid.
// Billing is supported, nothing is owned, no item is for sale, nothing can be consumed.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

public class GooglePlayBillingService extends Service
{
	static final String TAG = "GooglePlayBilling";

	@Override
	public IBinder onBind(Intent intent)
	{
		Log.i(TAG, "onBind " + intent);
		return new Store();
	}

	public static class Store extends IInAppBillingService.Stub
	{
		public int isBillingSupported(int apiVersion, String packageName, String type)
		{
			Log.i(TAG, "isBillingSupported " + apiVersion + " " + packageName + " " + type);
			return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
		}

		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
		{
			Log.i(TAG, "getSkuDetails " + packageName + " " + skusBundle.getStringArrayList("ITEM_ID_LIST"));
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			// DETAILS_LIST is always empty here; Play lists each known SKU that is asked for.
			b.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
			return b;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
		{
			Log.i(TAG, "getBuyIntent " + packageName + " " + sku + ": item unavailable");
			Bundle b = new Bundle();
			// Always code 4 with no BUY_INTENT, so no purchase can start; Play gives a buy intent
			// for a SKU on sale.
			b.putInt("RESPONSE_CODE", 4);
			return b;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
		{
			Log.i(TAG, "getPurchases " + packageName + " " + type);
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
			return b;
		}

		public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
		{
			Log.i(TAG, "consumePurchase " + packageName + " " + purchaseToken + ": item not owned");
			return 8;
		}
	}
}
