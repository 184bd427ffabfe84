/*
 * Wraps an in-app billing helper for the native game. The constructor unscrambles the stored
 * licence key, builds the helper and registers this object with native code through nativeIapInit.
 * Native code then calls FromNativeSetProductIds, which starts helper setup and, on success, sets
 * the availability flag and queries the inventory for the given SKUs. That query reports product
 * details through nativeProductRequestComplete and owned purchases through
 * nativePurchaseSuccessful. Purchase launches a flow only once the flag is set, and its
 * PurchaseFinishedListener turns the result into a tracking event plus a native success, failure
 * or cancel callback; Destroy disposes the helper, after which pending callbacks that find it null
 * stop early.
 */
package com.qualario.pigame;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qualario.pigame.util.IabHelper;
import com.qualario.pigame.util.IabResult;
import com.qualario.pigame.util.Inventory;
import com.qualario.pigame.util.Purchase;
import com.qualario.pigame.util.SkuDetails;
import com.playhaven.android.req.PurchaseTrackingRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

public class PiGameOnlineIap3
{
	static final String TAG = "PiGameOnlineIap3";
	static boolean kLoggingEnabled = false;
	/**
	 * Seeded from the current time and used only to make up order ids for tracking events.
	 */
	private static final Random random = new Random(new Date().getTime());
	private PiGame m_Context;
	/**
	 * Becomes true only inside the successful setup callback, and Purchase refuses to start a flow
	 * until then.
	 */
	private boolean m_IsInAppPurchaseAvailable;
	private IabHelper m_IabHelper;
	
	PiGameOnlineIap3(PiGame context)
	{
		m_Context = context;
		m_IsInAppPurchaseAvailable = false;
		// the stored licence key is scrambled: swap letter case with mirrored alphabet, mirror even digits
		byte[] licenseBytes = m_Context.GetLicenseKey().getBytes();
		// Bytes outside the three handled ranges, such as odd digits and punctuation, pass through
		// unchanged; for example 'B' becomes 'z' - 1 = 'y', 'b' becomes 'Y', and '2' becomes '8' -
		// 2 = '6'.
		for(int i=0; i<licenseBytes.length; i++)
		{
			if(licenseBytes[i] >= 'A' && licenseBytes[i] <= 'Z')
			{
				licenseBytes[i] = (byte) ('z' - (licenseBytes[i] - 'A'));
			}
			else if(licenseBytes[i] >= 'a' && licenseBytes[i] <= 'z')
			{
				licenseBytes[i] = (byte) ('Z' - (licenseBytes[i] - 'a'));				
			}
			else if(licenseBytes[i] >= '0' && licenseBytes[i] <= '9' && licenseBytes[i]%2==0)
			{
				licenseBytes[i] = (byte) ('8' - (licenseBytes[i] - '0'));				
			}
		}
		// The unscrambled key lives only in this local and is handed straight to the helper.
		String m_LicenseKey = new String(licenseBytes);
		
		if(kLoggingEnabled)	Log.d(TAG, "Creating IAB helper.");
		m_IabHelper = new IabHelper(m_Context, m_LicenseKey);
		m_IabHelper.enableDebugLogging(false);
		
		// Passes this instance to native code; it must come after the helper exists, because the
		// native side can then call methods that use m_IabHelper.
		nativeIapInit(this);
	}
	
	/**
	 * Sends a tracking event only when marketing is enabled. Price is always 0, quantity 1, and
	 * the order id is a random long with "PPG" appended, e.g. -4821 gives "-4821PPG" and the
	 * payload "Shop:-4821PPG", unrelated to the store's own order id.
	 */
	private void TrackIap(String sku, com.playhaven.android.data.Purchase.Result result)
	{
		if(m_Context.ShouldUseUpsightMarketing())
		{
			com.playhaven.android.data.Purchase tracking = new com.playhaven.android.data.Purchase();
			tracking.setSKU(sku);
			tracking.setPrice(0.0d);
			tracking.setStore("Shop");
			String orderId = random.nextLong() + "PPG";
			tracking.setPayload("Shop:" + orderId);
			tracking.setOrderId(orderId);
			tracking.setQuantity(1);				
			tracking.setResult(result);
			new PurchaseTrackingRequest(tracking).send(m_Context);		
		}
	}
	
	void Initialise()
	{
	}

	public void OnStart()
	{
	}

	/**
	 * The helper is nulled after dispose so that setup, inventory and purchase callbacks still in
	 * flight see null and return without touching it.
	 */
	void Destroy()
	{
		if(kLoggingEnabled)	Log.d(TAG, "Destroying helper.");
		if(m_IabHelper != null)
		{
			m_IabHelper.dispose();
			m_IabHelper = null;
		}
	}

	public void OnStop()
	{
	}

	/**
	 * Must be forwarded from the activity so the helper can complete a flow launched by Purchase
	 * with request code 10001; after Destroy the result is dropped.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(m_IabHelper != null)
			m_IabHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns true for every purchase; the payload is read but not compared with anything.
	 */
	boolean verifyDeveloperPayload(Purchase p)
	{
		// TODO: This is supposed to check the signature of the purchase itself.
		p.getDeveloperPayload();
		return true;
	}
	
	/**
	 * Consumption outcome is only logged; native code gets no callback for it.
	 */
	IabHelper.OnConsumeFinishedListener m_ConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
			if(kLoggingEnabled)	Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if(m_IabHelper != null)
			{
		        if(!result.isSuccess())
		        {
		        	if(kLoggingEnabled)	Log.e(TAG, "Error while consuming: " + result);
		        }
		        if(kLoggingEnabled)	Log.d(TAG, "End consumption flow.");
			}
		}
	};
	/**
	 * The consume call is posted to the main looper and runs later, so the true returned here only
	 * means the request was queued; the outcome arrives in m_ConsumeFinishedListener.
	 */
	boolean FinishTransaction(final String sku, final Purchase purchase)
	{
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable myRunnable = new Runnable()
		{
		    public void run()
		    {
		    	m_IabHelper.consumeAsync(purchase, m_ConsumeFinishedListener);
		    }
		};
		mainHandler.post(myRunnable);
		return true;
	}
	/**
	 * One instance is created per Purchase call, carrying the requested SKU so that every outcome
	 * is reported to tracking and native code against that SKU.
	 */
	class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener
	{
		private String m_Sku;
		
		PurchaseFinishedListener(String sku)
		{
			m_Sku = sku;
		}

		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			if(kLoggingEnabled)	Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// Destroy ran while the purchase flow was open, so the result is reported as a generic
			// error.
			if(m_IabHelper == null)
			{
				TrackIap(m_Sku, com.playhaven.android.data.Purchase.Result.Error);
				nativePurchaseFailed(m_Sku, "Error");
				return;
			}

			if(result.isFailure())
			{
				if(kLoggingEnabled)	Log.e(TAG, "Error purchasing: " + result);
				
				// Each handled code sends one tracking event and one native callback: -1005 counts
				// as a user cancel, and 3 to 8 become failures with a fixed message. Any other
				// failure code reaches the return below with no tracking event and no native
				// callback.
				if(result.getResponse() == -1005)
				{
					TrackIap(m_Sku, com.playhaven.android.data.Purchase.Result.Cancelled);
					nativePurchaseCancelled(m_Sku);
				}
				else if(result.getResponse() == 3)
				{
					TrackIap(m_Sku, com.playhaven.android.data.Purchase.Result.Error);
					nativePurchaseFailed(m_Sku, "Service unavailable");				
				}
				else if(result.getResponse() == 4)
				{
					TrackIap(m_Sku, com.playhaven.android.data.Purchase.Result.Error);
					nativePurchaseFailed(m_Sku, "Item unavailable");
				}
				else if(result.getResponse() == 5)
				{
					TrackIap(m_Sku, com.playhaven.android.data.Purchase.Result.Error);
					nativePurchaseFailed(m_Sku, "Developer error");
				}
				else if(result.getResponse() == 6)
				{
					TrackIap(m_Sku, com.playhaven.android.data.Purchase.Result.Error);
					nativePurchaseFailed(m_Sku, "Error");
				}
				else if(result.getResponse() == 7)
				{
					TrackIap(m_Sku, com.playhaven.android.data.Purchase.Result.Error);
					nativePurchaseFailed(m_Sku, "Item already owned");
				}
				else if(result.getResponse() == 8)
				{
					TrackIap(m_Sku, com.playhaven.android.data.Purchase.Result.Error);
					nativePurchaseFailed(m_Sku, "Item not owned");
				}
				return;
			}

			if(!verifyDeveloperPayload(purchase))
			{
				if(kLoggingEnabled)	Log.e(TAG, "Error purchasing. Authenticity verification failed.");
				TrackIap(m_Sku, com.playhaven.android.data.Purchase.Result.Error);
				nativePurchaseFailed(m_Sku, "Signiture does not match");
				return;
			}

			// Tracked as Bought, then the purchase object is passed to native code; it stays
			// unconsumed until FinishTransaction is called for it.
			if(kLoggingEnabled)	Log.d(TAG, "Purchase successful.");
			TrackIap(m_Sku, com.playhaven.android.data.Purchase.Result.Bought);
			nativePurchaseSuccessful(m_Sku, purchase);
		}
	}
	
	/**
	 * Setup and the inventory query both run asynchronously, so this returns 1 at once and the
	 * results arrive only through the native callbacks. The ids are copied into a new list, so
	 * later changes to the caller's array are not seen by the callbacks.
	 */
	int FromNativeSetProductIds(final String[] ids)
	{
		final ArrayList<String> moreSkus = new ArrayList<String>();
		moreSkus.addAll(Arrays.asList(ids));

		if(kLoggingEnabled)	Log.d(TAG, "Starting setup.");
		m_IabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result)
			{
				if(kLoggingEnabled)	Log.d(TAG, "Setup finished.");

				// On setup failure the availability flag stays false, so Purchase keeps returning
				// false and nativeProductRequestComplete is never called.
				if(!result.isSuccess())
				{
					if(kLoggingEnabled)	Log.e(TAG, "Problem setting up in-app billing: " + result);
					return;
				}

				// Destroy may have run while setup was pending.
				if(m_IabHelper == null)
					return;

				// Set before the inventory query, so purchases are allowed even if that query then
				// fails.
				m_IsInAppPurchaseAvailable = true;

				if(kLoggingEnabled)	Log.d(TAG, "Setup successful. Querying inventory.");
				m_IabHelper.queryInventoryAsync(true, moreSkus, new IabHelper.QueryInventoryFinishedListener()
				{
					public void onQueryInventoryFinished(IabResult result, Inventory inventory)
					{
						if(kLoggingEnabled)	Log.d(TAG, "Query inventory finished.");

						if(m_IabHelper == null)
							return;

						if(result.isFailure())
						{
							if(kLoggingEnabled)	Log.e(TAG, "Failed to query inventory: " + result);
							return;
						}

						if(kLoggingEnabled)	Log.d(TAG, "Query inventory was successful.");

						// Four arrays run parallel to moreSkus, slot i for the i-th requested SKU.
						// For example, ids {"a","b"} where only "b" has details gives titles {"",
						// title of b} and ids {"a","b"}.
						String[] titles = new String[moreSkus.size()];
						String[] descriptions = new String[moreSkus.size()];
						String[] prices = new String[moreSkus.size()];
						String[] ids = new String[moreSkus.size()];
						int index = -1;
						
						for(String sku: moreSkus)
						{
							index++;
							
							if(inventory.hasDetails(sku))
							{
								SkuDetails sd = inventory.getSkuDetails(sku);
								if(kLoggingEnabled)	Log.e(TAG, sd.getSku());
								if(kLoggingEnabled)	Log.e(TAG, sd.getPrice());
	
								// A purchase already held in the inventory is reported as
								// successful before the product list is sent, so unconsumed items
								// are re-reported each time this query runs.
								Purchase purchase = inventory.getPurchase(sku);
								if(purchase != null)
									nativePurchaseSuccessful(sku, purchase);
								
								titles[index] = sd.getTitle();
								descriptions[index] = sd.getDescription();
								prices[index] = sd.getPrice();
								ids[index] = sku;
							}
							else
							{
								titles[index] = "";
								descriptions[index] = "";
								prices[index] = "";
								ids[index] = sku;
							}
						}
						nativeProductRequestComplete(titles, descriptions, prices, ids);
						if(kLoggingEnabled)	Log.d(TAG, "Initial inventory query finished.");
					}
				});
			}
		});
		return 1;
	}

	/**
	 * Request code 10001 identifies this flow when onActivityResult forwards the result, and the
	 * developer payload is empty. Returns false without launching anything until setup has
	 * succeeded.
	 */
	boolean Purchase(String productId)
	{
		if(IsInAppBillingSupported())
		{
			m_IabHelper.launchPurchaseFlow(m_Context, productId, 10001, new PurchaseFinishedListener(productId), "");
			return true;
		}
		return false;
	}

	boolean IsInAppBillingSupported()
	{
		return m_IsInAppPurchaseAvailable;
	}

	public static native void nativeIapInit(PiGameOnlineIap3 iap);
	public static native void nativeProductRequestComplete(String[] titles, String[] descriptions, String[] prices, String[] ids);
	public static native void nativePurchaseSuccessful(String productID, Purchase receipt);
	public static native void nativePurchaseFailed(String productID, String error);
	public static native void nativePurchaseCancelled(String productID);
}
