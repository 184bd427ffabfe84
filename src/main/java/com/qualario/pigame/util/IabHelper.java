/*
 * Every query, purchase and consume goes through Service(), which throws RemoteException until
 * startSetup's binding connects; each caller turns that into IABHELPER_REMOTE_EXCEPTION.
 * queryInventoryAsync and consumeAsync run on worker threads and post their listener call through
 * m_Handler. launchPurchaseFlow starts Play's buy activity, and the activity result must be passed
 * to handleActivityResult to finish it. Purchase data is checked by Verify before it is reported.
 * dispose unbinds and drops the connection and the pending listener.
 */
package com.qualario.pigame.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

// Google Play in-app billing, API 3, through its bound service. Results of the async calls arrive on the main thread.
public class IabHelper
{
	static final String TAG = "IabHelper";
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * 0 and 3 are codes the service itself returns; the helper reports its own failures with the
	 * negative codes below, so the two ranges never collide.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private Context m_Context;
	private String m_PublicKey;
	private boolean m_DebugLog;
	/**
	 * Bound to the main looper, so results posted from worker threads reach listeners on the main
	 * thread.
	 */
	private Handler m_Handler = new Handler(Looper.getMainLooper());
	private ServiceConnection m_Connection;
	private IInAppBillingService m_Service;
	/**
	 * Request code of the purchase in flight; handleActivityResult only accepts a result carrying
	 * this code while a listener is stored.
	 */
	private int m_RequestCode;
	private OnIabPurchaseFinishedListener m_PurchaseListener;

	public IabHelper(Context context, String base64PublicKey)
	{
		m_Context = context;
		m_PublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable)
	{
		m_DebugLog = enable;
	}

	void Debug(String message)
	{
		if(m_DebugLog)	Log.d(TAG, message);
	}

	/**
	 * Used for every service call so a missing connection surfaces as RemoteException, which each
	 * caller already maps to an error result.
	 */
	IInAppBillingService Service() throws RemoteException
	{
		if(m_Service == null)
			throw new RemoteException("Billing service not connected");
		return m_Service;
	}

	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		// The intent is limited to the Play Store package; if nothing resolves, the listener is
		// called at once with code 3.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		List<ResolveInfo> services = m_Context.getPackageManager().queryIntentServices(intent, 0);
		if(services == null || services.isEmpty())
		{
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			return;
		}
		// The first matching service is taken and made the explicit component for binding.
		ServiceInfo info = services.get(0).serviceInfo;
		intent.setComponent(new ComponentName(info.packageName, info.name));
		m_Connection = new ServiceConnection()
		{
			public void onServiceConnected(ComponentName name, IBinder binder)
			{
				m_Service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try
				{
					// The listener gets the service's own support code, or -1001 if the call
					// fails.
					response = Service().isBillingSupported(API_VERSION, m_Context.getPackageName(), ITEM_TYPE_INAPP);
				}
				catch(RemoteException e)
				{
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				Debug("Billing support: " + response);
				listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "In-app billing not supported."));
			}

			public void onServiceDisconnected(ComponentName name)
			{
				// After a disconnect, later calls fail through Service() until a new connection
				// arrives.
				m_Service = null;
			}
		};
		// A refused bind is also reported at once, with code 3.
		if(!m_Context.bindService(intent, m_Connection, Context.BIND_AUTO_CREATE))
		{
			m_Connection = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public void dispose()
	{
		// Unbinds only when startSetup bound, so calling dispose twice does no harm.
		if(m_Connection != null)
			m_Context.unbindService(m_Connection);
		m_Connection = null;
		m_Service = null;
		m_PurchaseListener = null;
	}

	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener)
	{
		// The listener is called exactly once, through the handler, even on error; on error the
		// inventory may be partly filled.
		new Thread(() ->
		{
			Inventory inventory = new Inventory();
			int response;
			try
			{
				response = QueryPurchases(inventory);
				// Details are fetched only after purchases succeed and only when asked for with a
				// non-null list.
				if(response == BILLING_RESPONSE_RESULT_OK && querySkuDetails && moreSkus != null)
					response = QuerySkuDetails(inventory, moreSkus);
			}
			catch(RemoteException e)
			{
				response = IABHELPER_REMOTE_EXCEPTION;
			}
			catch(JSONException e)
			{
				response = IABHELPER_BAD_RESPONSE;
			}
			IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
			Debug("Inventory: " + result);
			m_Handler.post(() -> listener.onQueryInventoryFinished(result, inventory));
		}, TAG).start();
	}

	int QueryPurchases(Inventory inventory) throws RemoteException, JSONException
	{
		Bundle owned = Service().getPurchases(API_VERSION, m_Context.getPackageName(), ITEM_TYPE_INAPP, null);
		int response = Response(owned);
		if(response != BILLING_RESPONSE_RESULT_OK)
			return response;
		ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		// The data and signature lists are parallel, paired by index; a purchase that fails
		// verification is skipped without failing the query, and a repeated sku overwrites the
		// earlier entry.
		for(int i = 0; i < data.size(); i++)
		{
			if(!Verify(data.get(i), signatures.get(i)))
			{
				Log.w(TAG, "Purchase signature verification failed, ignored: " + data.get(i));
				continue;
			}
			Purchase purchase = new Purchase(data.get(i), signatures.get(i));
			inventory.m_Purchases.put(purchase.getSku(), purchase);
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	int QuerySkuDetails(Inventory inventory, List<String> skus) throws RemoteException, JSONException
	{
		// the service takes at most 20 skus per request
		for(int i = 0; i < skus.size(); i += 20)
		{
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus.subList(i, Math.min(i + 20, skus.size()))));
			Bundle details = Service().getSkuDetails(API_VERSION, m_Context.getPackageName(), ITEM_TYPE_INAPP, query);
			int response = Response(details);
			// A failing batch stops the loop, but details from earlier batches stay in the
			// inventory.
			if(response != BILLING_RESPONSE_RESULT_OK)
				return response;
			for(String json : details.getStringArrayList("DETAILS_LIST"))
			{
				SkuDetails sd = new SkuDetails(json);
				inventory.m_Details.put(sd.getSku(), sd);
			}
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		IabResult result;
		try
		{
			// extraData goes to the service as the developer payload, which Purchase later reads
			// back as developerPayload.
			Bundle buy = Service().getBuyIntent(API_VERSION, m_Context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = Response(buy);
			Debug("Buy intent for " + sku + ": " + response);
			if(response == BILLING_RESPONSE_RESULT_OK)
			{
				PendingIntent intent = buy.getParcelable("BUY_INTENT");
				// Stored before launching so handleActivityResult can match the result that comes
				// back.
				m_RequestCode = requestCode;
				m_PurchaseListener = listener;
				act.startIntentSenderForResult(intent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			result = new IabResult(response, "Unable to buy item.");
		}
		catch(RemoteException e)
		{
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
		}
		catch(IntentSender.SendIntentException e)
		{
			// On a send failure the stored listener is cleared so a stray later result is ignored;
			// remote failures happen before anything is stored, and the listener then gets the
			// error at once.
			m_PurchaseListener = null;
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		}
		listener.onIabPurchaseFinished(result, null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns false for any other activity result so the caller can route it elsewhere; the
		// listener is cleared before it is called, so each purchase is reported once.
		if(requestCode != m_RequestCode || m_PurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = m_PurchaseListener;
		m_PurchaseListener = null;
		// Null data gives -1002 here, but the result-code checks below come first, so a cancel
		// still reads as -1005.
		int response = data == null ? IABHELPER_BAD_RESPONSE : Response(data.getExtras());
		String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
		Purchase purchase = null;
		IabResult result;
		// Checks run in order: cancel, any other non-OK result code, the service's code, the
		// signature, then JSON parsing; for example RESULT_OK with a RESPONSE_CODE of 7 reports
		// code 7.
		if(resultCode == Activity.RESULT_CANCELED)
			result = new IabResult(IABHELPER_USER_CANCELLED, "User cancelled.");
		else if(resultCode != Activity.RESULT_OK)
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		else if(response != BILLING_RESPONSE_RESULT_OK)
			result = new IabResult(response, "Problem purchasing item.");
		else if(!Verify(json, signature))
			result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
		else
		{
			try
			{
				purchase = new Purchase(json, signature);
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
			}
			catch(JSONException e)
			{
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data.");
			}
		}
		Debug("Purchase result: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
	{
		// Consumes on a worker thread using the purchase's token; the listener always gets a
		// result through the handler.
		new Thread(() ->
		{
			int response;
			try
			{
				response = Service().consumePurchase(API_VERSION, m_Context.getPackageName(), purchase.getToken());
			}
			catch(RemoteException e)
			{
				response = IABHELPER_REMOTE_EXCEPTION;
			}
			IabResult result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ") + purchase.getSku());
			Debug("Consume: " + result);
			m_Handler.post(() -> listener.onConsumeFinished(purchase, result));
		}, TAG).start();
	}

	// SHA1withRSA signature of the purchase JSON, checked against the app's X.509 public key (Base64)
	boolean Verify(String data, String signature)
	{
		// Any failure here, such as a bad key, null data or bad Base64, returns false instead of
		// throwing, so callers treat it as unverified.
		try
		{
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(m_PublicKey, Base64.DEFAULT))));
			verifier.update(data.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch(Exception e)
		{
			return false;
		}
	}

	// a missing code means OK; the service may send it as an Integer or a Long
	static int Response(Bundle b)
	{
		// A null bundle or a non-number value also counts as OK; for example a Long 0 gives 0.
		Object code = b == null ? null : b.get("RESPONSE_CODE");
		return code instanceof Number ? ((Number) code).intValue() : BILLING_RESPONSE_RESULT_OK;
	}
}
