/*
 * Robolectric tests that drive in-app billing from PiGameOnline's native-facing calls down to a
 * Google Play billing service bound through Host. ShadowIap replaces PiGameOnlineIap3's native
 * callbacks and records product lists and purchase outcomes in static fields. Reset clears those
 * fields before each test, so assertions only see the current test's results. SellingStore changes
 * store replies so that every requested item is listed, an owned purchase arrives with a signature
 * that does not verify, and "gold" gets a real buy intent. Setup and consumption finish off the
 * test thread, so the tests poll with Await while idling the main looper.
 */
package com.qualario.pigame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.GooglePlayBillingService;
import com.qualario.pigame.util.Purchase;
import com.qualario.tofuhunter.adultswim.TofuHunter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BillingTest.ShadowIap.class)
public class BillingTest
{
	/**
	 * Purchase data for product "gold" with token "tok". The consume check later looks for that
	 * token in the billing log.
	 */
	static final String OWNED = "{\"productId\":\"gold\",\"purchaseToken\":\"tok\"}";
	/**
	 * Paired with OWNED both in the inventory and in purchase results. The tests expect
	 * verification to reject it, so no success is ever reported for it.
	 */
	static final String FORGED = Base64.encodeToString(new byte[256], Base64.NO_WRAP);

	/**
	 * Redirects the native methods to static Java methods that record their arguments, so the
	 * tests run without the native library.
	 */
	@Implements(PiGameOnlineIap3.class)
	public static class ShadowIap
	{
		/**
		 * Static state outlives one test, which is why Reset nulls it and clears it.
		 */
		static String[] s_Titles;
		static String[] s_Ids;
		static List<String> s_Reports = new ArrayList<String>();

		@Implementation
		protected static void nativeProductRequestComplete(String[] titles, String[] descriptions, String[] prices, String[] ids)
		{
			// A non-null s_Ids marks that the product request completed, and it is the condition
			// Await polls for.
			s_Titles = titles;
			s_Ids = ids;
		}

		@Implementation
		protected static void nativePurchaseSuccessful(String id, Purchase receipt)
		{
			s_Reports.add("bought " + id);
		}

		@Implementation
		protected static void nativePurchaseFailed(String id, String error)
		{
			s_Reports.add("failed " + id + ": " + error);
		}

		@Implementation
		protected static void nativePurchaseCancelled(String id)
		{
			s_Reports.add("cancelled " + id);
		}
	}

	// A store that sells "gold" (already owned, but under a signature that is not the store's) and lists every item
	public static class SellingStore extends GooglePlayBillingService.Store
	{
		/**
		 * Builds one details JSON per requested sku, in request order, titled "T" plus the sku.
		 * For example, "gems" becomes "Tgems", which the third test checks.
		 */
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus)
		{
			ArrayList<String> details = new ArrayList<String>();
			for (String sku : skus.getStringArrayList("ITEM_ID_LIST"))
				details.add("{\"productId\":\"" + sku + "\",\"title\":\"T" + sku + "\",\"price\":\"1\"}");
			Bundle b = new Bundle();
			b.putStringArrayList("DETAILS_LIST", details);
			return b;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
		{
			// Appends to the base store's lists instead of building new ones, so each data entry
			// keeps the same index as its signature entry.
			Bundle b = super.getPurchases(apiVersion, packageName, type, continuationToken);
			b.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(OWNED);
			b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(FORGED);
			return b;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
		{
			// Any sku but "gold" gets the base store's reply.
			if (!sku.equals("gold"))
				return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
			Bundle b = new Bundle();
			// The sku extra rides inside the pending intent, so the test can read it back from the
			// next started activity.
			b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
			return b;
		}
	}

	/**
	 * JUnit makes a new test instance per test, so each test gets its own Host.
	 */
	Host<TofuHunter> m_Host = new Host<TofuHunter>();

	@Before
	public void Reset() throws Exception
	{
		// Clearing s_Ids makes the Await calls wait for this test's product response, not one left
		// over from an earlier test.
		ShadowIap.s_Titles = ShadowIap.s_Ids = null;
		ShadowIap.s_Reports.clear();
		// With the main expansion file in place, launch goes to the game instead of the downloader
		// screen.
		Host.PlaceExpansionFile(m_Host.m_App);
	}

	static void Await(BooleanSupplier done) throws InterruptedException
	{
		// Polls for at most 10 s. Each pass sleeps 20 ms, then runs main-looper work posted by the
		// billing threads. The assert below fails the test on timeout.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;)
		{
			Thread.sleep(20);
			Host.Idle();
		}
		assertTrue(done.getAsBoolean());
	}

	// Product ids -> setup and inventory through Google Play -> nativeProductRequestComplete; availability; the refused purchase; consume
	@Test
	public void ProductsPurchaseAndConsumeThroughGooglePlay() throws Exception
	{
		// Null means Host binds GooglePlayBillingService's own binder, which refuses the purchase
		// below.
		m_Host.InstallGooglePlay(null);
		PiGameOnline online = m_Host.Launch(TofuHunter.class).m_onlineSystem;
		// The two getSkuDetails calls asserted below show that 21 ids are expected to need more
		// than one query.
		String[] ids = new String[21];
		for (int i = 0; i < ids.length; i++)
			ids[i] = "item" + i;
		// Returns 1 at once; the product list arrives later through nativeProductRequestComplete.
		assertEquals(1, online.FromNativeSetProductIds(ids));
		Await(() -> ShadowIap.s_Ids != null);
		assertArrayEquals(ids, ShadowIap.s_Ids);
		assertEquals(2, ShadowLog.getLogsForTag("GooglePlayBilling").stream().filter(log -> log.msg.startsWith("getSkuDetails")).count());
		assertEquals(1, online.FromNativeIsInAppBillingAvailable());
		// The call itself succeeds, but the store's refusal comes back as a failure report, not a
		// 0 return.
		assertEquals(1, online.FromNativePurchase("item3"));
		assertEquals(List.of("failed item3: Item unavailable"), ShadowIap.s_Reports);
		// Consumption is keyed by the purchase token. The Await below looks for the package name
		// and "tok" in the consume log line.
		assertEquals(1, online.FromNativeFinishTransaction("item3", new Purchase(OWNED, FORGED)));
		Await(() -> ShadowLog.getLogsForTag("GooglePlayBilling").stream().anyMatch(log -> log.msg.startsWith("consumePurchase com.qualario.tofuhunter.adultswim tok")));
		// Consuming adds no report, so only the earlier failure remains.
		assertEquals(1, ShadowIap.s_Reports.size());
	}

	// No billing service on the device -> setup fails, billing unavailable, no purchase flow
	@Test
	public void NoBillingServiceMeansNoBilling() throws Exception
	{
		// No InstallGooglePlay here, so the bind finds no billing service.
		PiGameOnline online = m_Host.Launch(TofuHunter.class).m_onlineSystem;
		assertEquals(1, online.FromNativeSetProductIds(new String[] { "gold" }));
		// A single idle is enough for the failed setup to settle before availability is queried.
		Host.Idle();
		assertEquals(0, online.FromNativeIsInAppBillingAvailable());
		assertEquals(0, online.FromNativePurchase("gold"));
		// Null titles and ids show that no product response was delivered at all.
		assertNull(ShadowIap.s_Ids);
		assertTrue(ShadowIap.s_Reports.isEmpty());
	}

	// The buy intent's result comes back through PiGame; cancelled is reported, a purchase (owned or bought) whose signature does not verify is not
	@Test
	public void PurchaseResultsComeBackThroughTheActivity() throws Exception
	{
		// Passing a binder skips the default store.
		m_Host.InstallGooglePlay(new SellingStore());
		PiGame game = m_Host.Launch(TofuHunter.class);
		PiGameOnline online = game.m_onlineSystem;
		online.FromNativeSetProductIds(new String[] { "gold", "gems" });
		Await(() -> ShadowIap.s_Ids != null);
		assertArrayEquals(new String[] { "Tgold", "Tgems" }, ShadowIap.s_Titles);
		// The owned "gold" from getPurchases carries the signature that does not verify, so
		// inventory reports nothing.
		assertTrue(ShadowIap.s_Reports.isEmpty());
		assertEquals(1, online.FromNativePurchase("gold"));
		// 10001 is the request code the billing flow uses when starting the buy intent sender.
		assertEquals(10001, shadowOf(game).getLastIntentSenderRequest().requestCode);
		Intent buy = shadowOf(m_Host.m_App).getNextStartedActivity();
		assertEquals("gold", buy.getStringExtra("sku"));
		// Delivers the result to the activity as onActivityResult. A cancel becomes a cancelled
		// report for the sku.
		shadowOf(game).receiveResult(buy, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("cancelled gold"), ShadowIap.s_Reports);
		online.FromNativePurchase("gold");
		// An OK result whose signature fails verification adds no report.
		shadowOf(game).receiveResult(buy, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", OWNED).putExtra("INAPP_DATA_SIGNATURE", FORGED));
		// This cancel comes after that flow's OK result and adds nothing, so the list still holds
		// only the first cancel.
		shadowOf(game).receiveResult(buy, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("cancelled gold"), ShadowIap.s_Reports);
	}
}
