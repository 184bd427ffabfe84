/*
 * Connects native game code to Android online services: Google Play Games sign-in and
 * achievements, in-app billing, optional social posting, Tapjoy offers and points, PlayHaven
 * content placements, and plain HTTP fetches. Native code calls the FromNative methods, which
 * mostly return SUCCESS (1) or FAILURE (0), and later results come back through the static native
 * callbacks. The activity must call OnCreate first, because it sets the context and creates the
 * helpers, and then OnInitialise before OnStart and OnStop. When Tapjoy requests fail while
 * offline, pending flags are set, and OnInternetConnectionChange re-issues those requests once the
 * device is online. PlayHaven preloads are tracked in two maps that the content callbacks update
 * and native code polls.
 */
package com.qualario.pigame;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gamevil.nexus2.xml.NewsViewTask;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.example.games.basegameutils.GameHelper;
import com.qualario.pigame.util.Purchase;
import com.playhaven.android.Placement;
import com.playhaven.android.PlacementListener;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.data.Reward;
import com.playhaven.android.push.GCMRegistrationRequest;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyVideoNotifier;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ReadOnlyBufferException;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PiGameOnline implements TapjoyEarnedPointsNotifier,
TapjoyVideoNotifier,
TapjoyFeaturedAppNotifier,
TapjoyNotifier,
PlacementListener,
GameHelper.GameHelperListener
{
	// results returned to native code
	private final static int SUCCESS										= 1;
	private final static int FAILURE										= 0;

	// achievements
	public final static int REQUEST_ACHIEVEMENTS							= 100;
	
	/**
	 * These are implemented in native code and carry asynchronous outcomes back, such as the
	 * sign-in state from the GameHelper listener and the unlock result from the achievement
	 * callback.
	 */
	public static native void nativeOnlineLoginReport(boolean loggedIn);
	public static native void nativeOnlineAchievementReport(boolean reportedSuccessfully);
	public static native void nativeOnlineEarnedPoints(int iNumCoins);
	/**
	 * Gives this instance to native code so that it can call the FromNative methods; the
	 * constructor invokes it before OnCreate has set m_Context.
	 */
	public static native void nativeOnlineInit(PiGameOnline onlineInstance);
	public static native void nativeOnlineVirtualGoodsPromotion(String sku);
	public static native void nativeOnlineUnlockReward(String tag, int quantity);
	public static native void nativeOnlinePushNotificationContentAvailable();
	
	/**
	 * UI states that native code passes to FromNativeSetUiState. APPLY_LAST replays the last
	 * stored state, and BACKGROUND is applied without being stored, so the state from before
	 * backgrounding can be restored.
	 */
	public final static int UI_STATUS_LOGO									= 0;
	public final static int UI_STATUS_TITLE									= 1;
	public final static int UI_STATUS_MAINMENU								= 2;
	public final static int UI_STATUS_INGAME									= 3;
	public final static int UI_STATUS_APPLY_LAST							= 4;
	public final static int UI_STATUS_BACKGROUND							= 5;
	
	/**
	 * Delay in milliseconds before a failed points request is retried. Each failure doubles it up
	 * to 60000, and a success resets it: successive failures wait 4000, 8000, 16000, 32000, then
	 * 60000 each time.
	 */
	int m_LastSleepTime = 2000;
	
	/**
	 * Set in OnCreate; most methods dereference it, so they must not run before OnCreate.
	 */
	private PiGame m_Context;
	/**
	 * Facebook and Twitter exist only when PiGame enables them, which is why their callers check
	 * for null; Iap is always created in OnCreate.
	 */
	PiGameOnlineFacebook Facebook;
	PiGameOnlineIap3 Iap;
	PiGameOnlineTwitter Twitter;
	/**
	 * Written only by OnInternetConnectionChange and starts false, so any retry before the first
	 * report is deferred through the pending flags.
	 */
	private boolean m_ConnectedToInternet = false;
	/**
	 * Both flags stay set until a successful Tapjoy reply clears them, so every reported reconnect
	 * re-issues the request.
	 */
	private boolean m_GetTapPointsOnValidInternetConnection = false;
	private boolean m_GetFeaturedAppOnValidInternetConnection = false;
	/**
	 * True from the moment the offer wall is shown until the window next regains focus.
	 */
	private boolean m_OfferWallLaunched = false;
	
	static Handler smHandler = new Handler();
	/**
	 * Last stored UI state other than background; -1 means nothing is stored yet, and in that case
	 * APPLY_LAST does nothing.
	 */
	static int sLastUiStatus = -1;

	protected GameHelper mHelper;	
	
	PiGameOnline()
	{
		nativeOnlineInit(this);
	}
	
	/**
	 * Looks up the achievement name as a string resource of this package and unlocks the id it
	 * finds. SUCCESS means only that the request was sent; the real outcome reaches native code
	 * later through nativeOnlineAchievementReport. When the user is not signed in, the method
	 * returns FAILURE and no report is made.
	 */
	int FromNativeAchievementUpload(String achievement, float percentageComplete)
	{
		int result = FAILURE;
		if (getGameHelper().isSignedIn())
		{
			Resources res = m_Context.getResources();
			try
			{
				// For an unknown name getIdentifier returns 0, and getString then throws
				// NotFoundException, which the catch turns into an immediate false report.
				String achievementId = res.getString(res.getIdentifier(achievement, "string", m_Context.getPackageName()));
				Games.Achievements.unlockImmediate(getGameHelper().getApiClient(), achievementId).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>()
				{
					@Override
					public void onResult(Achievements.UpdateAchievementResult result)
					{
						if (result.getStatus().isSuccess())
						{				
							nativeOnlineAchievementReport(true);
						}
						else
						{
							nativeOnlineAchievementReport(false);
						}
					}
				});
				result = SUCCESS;
			} catch (Resources.NotFoundException exception)
			{
				nativeOnlineAchievementReport(false);
			}
		}
		return result;
	}
	
	/**
	 * Sends an uncached HTTP request and, on success, writes the response code and the
	 * Last-Modified time into the caller's buffer for native code to read. If any exception occurs
	 * while connecting, the method returns FAILURE before anything is written.
	 */
	public int FromNativeConnectToUrl(String URLString, ByteBuffer byteBuffer)
	{
		URLConnection URLConnect = null;
		int resultCode;
		String formattedDate;
		
		// The native byte order lets native code read the int in its own layout.
		byteBuffer.order(ByteOrder.nativeOrder());
		
		try
		{
			URL url = new URL(URLString);
			URLConnect = url.openConnection();

			// Caching is turned off both on the connection and through the request headers, so the
			// status and date come from a fresh server response.
			URLConnect.setUseCaches(false);
			URLConnect.setDefaultUseCaches(false);
			URLConnect.addRequestProperty("Cache-Control", "no-cache");
			URLConnect.addRequestProperty("Pragma", "no-cache");
			URLConnect.addRequestProperty("Expires", "0");
			// getResponseCode is what actually sends the request; the finally block disconnects
			// whether or not it succeeded.
			resultCode = ((HttpURLConnection)URLConnect).getResponseCode(); 
			// getLastModified returns 0 when the header is absent, and 0 formats as the start of
			// the epoch.
			final long lastModifiedDate = URLConnect.getLastModified();
			// The pattern has no time zone, so the text is day name, day, month name, year and
			// 24-hour time in the device's default zone and locale.
			formattedDate = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss").format(lastModifiedDate);
		}
		catch (final MalformedURLException e)
		{
			return FAILURE;
		}
		catch (final IOException e)
		{
			return FAILURE;
		}
		catch (final Exception e)
		{
			return FAILURE;
		}
		finally
		{
			if (URLConnect != null)
			{
				((HttpURLConnection) URLConnect).disconnect();
			}
		}

		// The layout is a 4-byte status, then the date bytes in the platform default charset, then
		// putChar writes a two-byte zero terminator.
		byteBuffer.putInt(resultCode);
		byte[] formattedDateBytes = formattedDate.getBytes();
		byteBuffer.put(formattedDateBytes, 0, formattedDateBytes.length);
		byteBuffer.putChar('\0');

		return SUCCESS;
	}

	/**
	 * Streams the response body into Filename through NIO channels. The try-with-resources block
	 * closes both the channel and the file even when the copy throws. A bad URL or any I/O error
	 * returns FAILURE.
	 */
	public int FromNativeDownloadUrlToFile(String URLString, String Filename)
	{
		int result = FAILURE;
		
		try
		{
			URL url = new URL(URLString);
			URLConnection URLConnect = url.openConnection();

			URLConnect.setUseCaches(false);
			URLConnect.setDefaultUseCaches(false);
			URLConnect.addRequestProperty("Cache-Control", "no-cache");
			URLConnect.addRequestProperty("Pragma", "no-cache");
			URLConnect.addRequestProperty("Expires", "0");
			
			try (ReadableByteChannel readableByteChannel = Channels.newChannel(URLConnect.getInputStream());
				FileOutputStream fileOutputStream = new FileOutputStream(Filename))
			{
				// Without a content length (-1, e.g. a chunked reply) the copy runs to the end of the stream
				final long contentLength = URLConnect.getContentLength();
				fileOutputStream.getChannel().transferFrom(readableByteChannel, 0, contentLength < 0 ? Long.MAX_VALUE : contentLength);
			}
			result = SUCCESS;
		}
		catch (final MalformedURLException e)
		{
		}
		catch (final IOException e)
		{
		}

		return result;
	}

	/**
	 * Returns FAILURE only when Facebook was not enabled in OnCreate; SUCCESS means the message
	 * was handed to the helper, not that it was posted.
	 */
	public int FromNativeFacebookWallPost(String message)
	{
		int result = FAILURE;
		if (Facebook != null)
		{
			Facebook.PostMessageOnWall(message);
			result = SUCCESS;
		}
		return result;
	}
	
	public int FromNativeFinishTransaction(String gameOrderId, Purchase purchase)
	{
		boolean success = Iap.FinishTransaction(gameOrderId, purchase);
		return success == true ? SUCCESS : FAILURE;
	}
	
	/**
	 * Holds the latest Tapjoy featured-app offer, which getFeaturedAppResponse fills in; Valid
	 * marks that fresh data is waiting to be read once by native code.
	 */
	class FeaturedApplication
	{
		public String Name;
		public String Cost;
		public String Description;
		public int Amount;
		public String IconFilename;
		public String Url;
		public boolean Valid;
	}
	
	FeaturedApplication m_FeaturedApplication;
	
	/**
	 * With no fresh offer, returns FAILURE and leaves the buffer untouched. Otherwise it writes
	 * name, cost, description, amount (as an int), icon path and URL in that order, marks the
	 * offer as consumed even if writing overflowed, and requests the next offer now or once the
	 * device is online.
	 */
	public int FromNativeGetFeaturedApplication(ByteBuffer byteBuffer)
	{
		int result = FAILURE;
		
		if (m_FeaturedApplication.Valid == true)
		{
			byteBuffer.order(ByteOrder.nativeOrder());
			try
			{
				PiMisc.WriteString(byteBuffer, m_FeaturedApplication.Name);
				PiMisc.WriteString(byteBuffer, m_FeaturedApplication.Cost);
				PiMisc.WriteString(byteBuffer, m_FeaturedApplication.Description);
				byteBuffer.putInt(m_FeaturedApplication.Amount);
				PiMisc.WriteString(byteBuffer, m_FeaturedApplication.IconFilename);
				PiMisc.WriteString(byteBuffer, m_FeaturedApplication.Url);
				result = SUCCESS;
			}
			catch (final BufferOverflowException e)
			{
			}
			catch (final ReadOnlyBufferException e)
			{
			}

			m_FeaturedApplication.Valid = false;

			if (m_ConnectedToInternet == true)
			{
				TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(this);
			}
			else
			{
				m_GetFeaturedAppOnValidInternetConnection = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Asks whether any installed activity can handle a market details link for this package;
	 * resolveActivity returns null when none can.
	 */
	public int FromNativeIsMarketInstalled()
	{
	    String packageName = m_Context.getPackageName();
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
	    boolean isValid = m_Context.getPackageManager().resolveActivity(intent, 0) != null;
		
	    return (isValid == true ? SUCCESS : FAILURE);
	}
	
	public int FromNativeIsInAppBillingAvailable()
	{
		return Iap.IsInAppBillingSupported() == true ? SUCCESS : FAILURE;
	}

	/**
	 * Resolves the intent before starting it so that a URL no app handles returns FAILURE; the
	 * catch covers a handler that disappears between the check and the launch.
	 */
	public int FromNativeLaunchWebUrl(String url)
	{
		int result = FAILURE;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (m_Context.getPackageManager().resolveActivity(intent, 0) != null)
		{
			try
			{
				m_Context.startActivity(intent);
				result = SUCCESS;
			}
			catch (final ActivityNotFoundException e)
			{
			}
		}
		return result;
	}

	/**
	 * Reports a completed pay-per-action id to Tapjoy and returns SUCCESS whatever the SDK does
	 * with it.
	 */
	public int FromNativePayPerActionComplete(String id)
	{
		TapjoyConnect.getTapjoyConnectInstance().actionComplete(id);
		return SUCCESS;
	}
	
	public int FromNativePurchase(String gameOrderId)
	{
		boolean success = Iap.Purchase(gameOrderId);
		return success == true ? SUCCESS : FAILURE;
	}
	
	/**
	 * Returns the billing helper's own result code unchanged.
	 */
	public int FromNativeSetProductIds(String productIds[])
	{
		return Iap.FromNativeSetProductIds(productIds);
	}

	/**
	 * Does nothing unless Gamevil is enabled. The title state shows the in-game ad view, the main
	 * menu shows news and the default ads, and every other state, including logo, in-game and
	 * background, hides both. View changes are posted through smHandler instead of running on the
	 * caller's thread.
	 */
	public void FromNativeSetUiState(int theState)
	{
		if (m_Context.ShouldUseGamevil() == false)
		{
			return;
		}
		// Example: for MAINMENU, then BACKGROUND, then APPLY_LAST, the background call hides the
		// views but leaves sLastUiStatus at MAINMENU, so APPLY_LAST shows news and ads again.
		if (theState == UI_STATUS_APPLY_LAST)
		{
			theState = sLastUiStatus;
			if (theState == -1)
			{
				return;
			}
		}
		if (theState != UI_STATUS_BACKGROUND)
		{
			sLastUiStatus = theState;
		}
		switch (theState)
		{
		case UI_STATUS_TITLE:
			smHandler.post(new Runnable()
			{
				public void run()
				{
					m_Context.GamevilShowAdViewInGame();
				}
			});
			break;
			
		case UI_STATUS_MAINMENU:
			smHandler.post(new Runnable()
			{
				public void run()
				{
					NewsViewTask.showNewsView();
					m_Context.GamevilShowAdViewDefault();
				}
			});
			break;
			
		default:
			smHandler.post(new Runnable()
			{
				public void run()
				{
					NewsViewTask.hideNewsView();
					m_Context.GamevilHideAdView();
				}
			});
			break;
		}
	}
	
	/**
	 * Opens the achievements screen only when the user is signed in; its result comes back to
	 * OnActivityResult under REQUEST_ACHIEVEMENTS.
	 */
	int FromNativeShowAchievements()
	{
		int result = FAILURE;
		
		if (getGameHelper().isSignedIn())
		{
			m_Context.startActivityForResult(Games.Achievements.getAchievementsIntent(getGameHelper().getApiClient()), REQUEST_ACHIEVEMENTS);
			result = SUCCESS;
		}
		
		return result;
	}
	
	/**
	 * Returns SUCCESS even when Tapjoy is disabled and nothing is shown. The launch flag can be
	 * read through HasOfferWallBeenLaunched until OnWindowFocusChanged clears it.
	 */
	public int FromNativeShowOfferWall()
	{
		if (m_Context.ShouldUseTapJoy())
		{
	        TapjoyConnect.getTapjoyConnectInstance().showOffers();
	        m_OfferWallLaunched = true;
		}
		return SUCCESS;
	}

	/**
	 * Returns FAILURE only when Twitter was not enabled in OnCreate; SUCCESS means the message was
	 * handed to the helper.
	 */
	public int FromNativeTwitterTweet(String message)
	{
		int result = FAILURE;
		if (Twitter != null)
		{
			Twitter.Tweet(message);
			result = SUCCESS;
		}
		return result;
	}
	
	public int FromNativeUserDidSignificantEvent(int component)
	{
		// do not currently have a usecase for this
		return SUCCESS;
	}
	
	public boolean HasOfferWallBeenLaunched()
	{
		return m_OfferWallLaunched;
	}

	/**
	 * Response 10001 is checked first, for any request. Then request 9001 goes to the sign-in
	 * helper, achievement results are dropped, and every other result goes to both the social and
	 * billing helpers before PlayHaven data is inspected. Each helper therefore sees results it
	 * does not own and must ignore their request codes.
	 */
	public void OnActivityResult(int request, int response, Intent data)
	{
		// games client needs to reconnect
		if(response == 10001)
		{
			getGameHelper().disconnect();
			nativeOnlineLoginReport(false);
		}
		else if (request == 9001)
		{
			mHelper.onActivityResult(request, response, data);
		}
		else
		if (request == REQUEST_ACHIEVEMENTS)
		{
			
		}
		else
		{
			if (Facebook != null)
			{
				Facebook.onActivityResult(request, response, data);
			}
			if (Iap != null)
			{
				Iap.onActivityResult(request, response, data);
			}
			// PlayHaven content returns a bundle extra named data. Only purchase dismissals are
			// acted on here: each SKU is forwarded as a virtual-goods promotion, and each reward
			// is forwarded with its tag and quantity.
			Bundle bundle = (data != null) ? data.getBundleExtra("data") : null;
			if ( bundle != null )
			{
				final PlayHavenView.DismissType dismissType = (PlayHavenView.DismissType) data.getSerializableExtra("dismissType");

				if ( dismissType == PlayHavenView.DismissType.Purchase )
				{
					ArrayList<com.playhaven.android.data.Purchase> purchaseList = bundle.getParcelableArrayList("data.purchase");
					if ( purchaseList != null )
					{
						for ( com.playhaven.android.data.Purchase item : purchaseList )
						{
							Log.d("PiGame", "Purchase: (" + item.getSKU() + ") " + item.getTitle());
							nativeOnlineVirtualGoodsPromotion(item.getSKU());
						}
					}

					ArrayList<Reward> rewardList = bundle.getParcelableArrayList("data.reward");
					if ( rewardList != null )
					{
						for ( Reward reward : rewardList )
						{
							Log.d("PiGame", "Reward Collected :  " + reward.getQuantity() + "X " + reward.getTag());
							nativeOnlineUnlockReward(reward.getTag(), reward.getQuantity());
						}
					}
				}
			}
		}
	}

	/**
	 * Must run before any other entry point. It sets the context, creates the featured-app holder
	 * and the billing helper, creates whichever optional services PiGame enables, and starts the
	 * first Tapjoy featured-app request.
	 */
	void OnCreate(PiGame theMainClass, Bundle savedInstanceState)
	{
		m_Context = theMainClass;
		
		m_FeaturedApplication = new FeaturedApplication();
		m_FeaturedApplication.Valid = false;
		
		Iap = new PiGameOnlineIap3(m_Context);
		Iap.Initialise();
		
		if (m_Context.ShouldUseFacebook() == true)
		{
			Facebook = new PiGameOnlineFacebook();
			Facebook.OnCreate(m_Context, savedInstanceState);
		}
		
		if (m_Context.ShouldUseTwitter() == true)
		{
			Twitter = new PiGameOnlineTwitter();
			Twitter.OnCreate(m_Context, savedInstanceState);
		}
		
		if (m_Context.ShouldUseTapJoy() == true)
		{
	        // Connect is requested first so that the shared Tapjoy instance exists for the
	        // configuration calls that follow.
	        TapjoyConnect.requestTapjoyConnect(m_Context, m_Context.GetTapJoyAppId(), m_Context.GetTapJoySecretKey());
	        TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
	        TapjoyConnect.getTapjoyConnectInstance().initVideoAd(this);
	        TapjoyConnect.getTapjoyConnectInstance().setFeaturedAppDisplayCount(999);
	        TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(this);
		}
		
		if (kUpsightEnabled == true)
		{
			if (m_Context.ShouldUseUpsightMarketing() == true)
			{
				try 
				{
					// A configuration failure is only logged; the open request and the push
					// registration still run.
					PlayHaven.configure(m_Context, m_Context.GetUpsightMarketingKey(), m_Context.GetUpsightMarketingSecret(), m_Context.GetGooglePlayProjectId());
				} 
				catch (final PlayHavenException e)  
				{
					e.printStackTrace();
				}
		        new OpenRequest().send(m_Context);

		        // register for push notifications
		        new GCMRegistrationRequest().register(m_Context);
			}
		}
	}
	
	public void OnDestroy()
	{
		Iap.Destroy();
	}
	/**
	 * Creates the sign-in helper if needed and registers this object as its listener, so sign-in
	 * outcomes reach onSignInSucceeded and onSignInFailed.
	 */
	public void OnInitialise()
	{
		if (mHelper == null)
		    getGameHelper();
		mHelper.setup(this);
	}
	
	/**
	 * Re-issues deferred Tapjoy requests only on a change to connected; disconnecting just records
	 * the state.
	 */
	public void OnInternetConnectionChange(boolean isConnected)
	{
		m_ConnectedToInternet = isConnected;
		
		if (m_GetTapPointsOnValidInternetConnection == true && m_ConnectedToInternet == true)
		{
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		}
		
		if (m_GetFeaturedAppOnValidInternetConnection == true && m_ConnectedToInternet == true)
		{
			TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(this);			
		}
	}

	/**
	 * Passes the intent to the Twitter helper, then looks for a PlayHaven placement delivered by a
	 * push notification.
	 */
	public void OnNewIntent(Intent intent)
	{
		if (Twitter != null)
		{
			Twitter.onNewIntent(intent);
		}
		
        Bundle extra = intent.getExtras();

        // keep the push-triggered placement until native code asks to show it
        if ( extra != null )
        {
    	    Placement placement = (Placement) extra.get("PlayHavenPlacement");

    	    if ( placement != null )
    	    {
    	        placement.setListener(this);
    	        this.m_PushTriggeredPlacement = placement;

    	        // Native code is told after three seconds on the main looper that content is
    	        // ready, and it then calls FromNativeUpsightLaunchPushTriggeredContent. A second
    	        // push before that replaces the stored placement.
    	        new Handler( Looper.getMainLooper() ).postDelayed( new Runnable() {
    	            public void run()
                    {
                        nativeOnlinePushNotificationContentAvailable();
                    }
                }, 3000);
    	    }
        }
	}
	
	/**
	 * Requests the point balance on every resume; the reply arrives in getUpdatePoints or
	 * getUpdatePointsFailed.
	 */
	public void OnResume()
	{
		if (m_Context.ShouldUseTapJoy() == true)
		{
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		}
		
		if (m_Context.ShouldUseTwitter() == true)
		{
			if (Twitter != null)
			{
				Twitter.OnResume();
			}
		}
	}

	/**
	 * mHelper is used without a null check, so OnInitialise or getGameHelper must already have
	 * run; OnStop has the same requirement.
	 */
	public void OnStart()
	{
		if (Iap != null)
		{
			Iap.OnStart();
		}

		mHelper.onStart(m_Context);
	}
	
	public void OnStop()
	{
		if (Iap != null)
		{
			Iap.OnStop();
		}
		mHelper.onStop();
	}

	public void OnWindowFocusChanged(boolean hasFocus)
	{
		if (hasFocus == true)
		{
			if (m_OfferWallLaunched == true)
			{
				m_OfferWallLaunched = false;
			}
		}
	}
	
	protected void beginUserInitiatedSignIn()
	{
		mHelper.beginUserInitiatedSignIn();
	}
	
	/**
	 * Request code for PlayHaven full-screen activities; their results fall through to the generic
	 * branch of OnActivityResult.
	 */
	static final int kUpsightRequestCode = 1701522267;
	/**
	 * When false, preload and request do nothing, and preload-state queries report Unavailable.
	 */
	static boolean kUpsightEnabled = true;

	/**
	 * Native code receives these ordinals from FromNativeUpsightGetPreloadState: Requested 0,
	 * StateStarted 1, Available 2, Unavailable 3. Reordering them changes what native code reads.
	 */
	static class UpsightRequestBase
	{
		public enum State
		{
			Requested,
			StateStarted,
			Available,
			Unavailable,
		};
	}

	/**
	 * Mutable holder that lets the listener callbacks change a placement's state in place inside
	 * m_UpsightRequestToStateMap.
	 */
	class UpsightRequest extends UpsightRequestBase
	{
		State m_State;
	}
	
	/**
	 * Keyed by the identifier native code uses, and paired with m_UpsightRequestToStateMap, so
	 * native code can poll a state for each preload.
	 */
	Map<String, Placement> m_UpsightIdToPlacementMap = new HashMap<String, Placement>();
	/**
	 * Set by OnNewIntent and cleared once its content activity has been launched.
	 */
	Placement m_PushTriggeredPlacement;

	/**
	 * Logs the dismissal type, then marks a tracked placement as Unavailable so that the next poll
	 * reports it and removes it.
	 */
	@Override
	public void contentDismissed(Placement placement, PlayHavenView.DismissType dismissType, Bundle bundle)
	{
		if (dismissType != null)
		{
		switch (dismissType)
		{
		case Emergency:	// The user clicks the emergency close button
			Log.d("PiGame", "contentDismissed : Emergency: The user clicks the emergency close button");
			
			// TODO - handle emergency close button
			break;
			
		case NoThanks:	// The user clicks the HTML button to dismiss
			Log.d("PiGame", "contentDismissed : NoThanks: The user clicks the HTML button to dismiss");
			break;
			
		case Launch:	// The user chooses to get something we've offered
			Log.d("PiGame", "contentDismissed : Launch: The user chooses to get something we've offered");
			break;
			
		case SelfClose:	// The view closed itself due to some error
			Log.d("PiGame", "contentDismissed : SelfClose: The view closed itself due to some error");
			
			// TODO - handle selfclose error?
			break;
			
		case BackButton:	// Back button was pressed
			Log.d("PiGame", "contentDismissed : BackButton: Back button was pressed");
			
			// TODO - handle back button pressed?
			break;
			
		case Reward:	// Reward collected
			Log.d("PiGame", "contentDismissed : Reward: Reward collected");
			
			// TODO - handle reward collected?
			break;
			
		case Purchase:	// Purchase clicked
			Log.d("PiGame", "contentDismissed : Purchase: Purchase clicked");
			
			// TODO - handle purchase clicked?
			break;
			
		case OptIn:	// Opt-In data submitted
			Log.d("PiGame", "contentDismissed : OptIn: Opt-In data submitted");
			
			// TODO - handle opt-in data submitted?
			break;
		}
		}
		
		if (m_UpsightRequestToStateMap.containsKey(placement) == true)
		{
			UpsightRequest upsightRequest = m_UpsightRequestToStateMap.get(placement);
			upsightRequest.m_State = UpsightRequest.State.Unavailable;
		}
	}
	
	/**
	 * A failed load becomes Unavailable; placements that are not in the map, such as
	 * push-triggered ones, are ignored.
	 */
	@Override
	public void contentFailed(Placement placement, PlayHavenException exception)
	{
		if (m_UpsightRequestToStateMap.containsKey(placement) == true)
		{
			UpsightRequest upsightRequest = m_UpsightRequestToStateMap.get(placement);
			upsightRequest.m_State = UpsightRequest.State.Unavailable;
		}
	}

	/**
	 * A loaded preload becomes Available and stays so until native code polls it.
	 */
	@Override
	public void contentLoaded(Placement placement)
	{
		if (m_UpsightRequestToStateMap.containsKey(placement) == true)
		{
			UpsightRequest upsightRequest = m_UpsightRequestToStateMap.get(placement);
			upsightRequest.m_State = UpsightRequest.State.Available;
		}
	}

	/**
	 * Returns -1 for an identifier that was never preloaded or has already been collected. A
	 * finished state (Available or Unavailable) is returned once, and the entry is then removed
	 * from both maps. Example: preload x, poll gives 0 while loading, contentLoaded fires, poll
	 * gives 2 and the entry is removed, the next poll gives -1.
	 */
	int FromNativeUpsightGetPreloadState(String requestKey)
	{
		int result = UpsightRequest.State.Unavailable.ordinal();
		if (kUpsightEnabled == true)
		{
			if (m_UpsightIdToPlacementMap.containsKey(requestKey) == true)
			{
				Placement placement = m_UpsightIdToPlacementMap.get(requestKey);
				if (m_UpsightRequestToStateMap.containsKey(placement) == true)
				{
					UpsightRequest upsightRequest = m_UpsightRequestToStateMap.get(placement);
					result = upsightRequest.m_State.ordinal();
					if (upsightRequest.m_State == UpsightRequest.State.Available ||
						upsightRequest.m_State == UpsightRequest.State.Unavailable)
					{
						m_UpsightRequestToStateMap.remove(placement);
						m_UpsightIdToPlacementMap.remove(requestKey);
					}
				}
				else
				{
					result = -1;
				}
			}
			else
			{
				result = -1;
			}
		}
		
		return result;
	}

	/**
	 * Launches only when a push placement is waiting; the launch and the clearing of the field
	 * both happen in the runnable posted to the main looper.
	 */
	void FromNativeUpsightLaunchPushTriggeredContent()
	{
		if (this.m_PushTriggeredPlacement != null)
		{
		    new Handler( Looper.getMainLooper() ).post(new Runnable() {
	            public void run()
	            {
	            	m_Context.startActivityForResult(FullScreen.createIntent(m_Context, m_PushTriggeredPlacement, 1), kUpsightRequestCode);
	            	m_PushTriggeredPlacement = null;
	            }
		    }
		    );
		}
	}
	
	/**
	 * Ignores an identifier that is already tracked, so repeated preloads before collection start
	 * no extra requests. A key/value pair becomes a dimension only when both are non-empty. Both
	 * maps are filled, with state Requested, before preload starts, so a callback triggered by
	 * preload finds the entry.
	 */
	void FromNativeUpsightPreloadContent(String identifier, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4)
	{
		if (kUpsightEnabled == true)
		{
			if (m_UpsightIdToPlacementMap.containsKey(identifier) == false)
			{
				Placement placement = new Placement(identifier);
				
				if (key1 != null && key1.length() > 0 &&
					value1 != null && value1.length() > 0)
				{
					placement.addDimension(key1, value1);
				}
	
				if (key2 != null && key2.length() > 0 &&
					value2 != null && value2.length() > 0)
				{
					placement.addDimension(key2, value2);
				}
				
				if (key3 != null && key3.length() > 0 &&
					value3 != null && value3.length() > 0)
				{
					placement.addDimension(key3, value3);
				}
	
				if (key4 != null && key4.length() > 0 &&
					value4 != null && value4.length() > 0)
				{
					placement.addDimension(key4, value4);
				}
	
				m_UpsightIdToPlacementMap.put(identifier, placement);
				
				UpsightRequest upsightRequest = new UpsightRequest();
				upsightRequest.m_State = UpsightRequest.State.Requested;
				m_UpsightRequestToStateMap.put(placement, upsightRequest);
				
				placement.setListener(this);
				placement.preload(m_Context);
			}
		}
	}

	/**
	 * Reuses a preloaded placement for the identifier if one exists, otherwise creates a new one,
	 * and adds any dimensions to it either way. The map entries are kept, so a later poll still
	 * reports them. The launch is posted to the main looper so the activity starts there whatever
	 * thread native code calls from.
	 */
	void FromNativeUpsightRequestContent(String identifier, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4)
	{
		if (kUpsightEnabled == true)
		{
			Placement placement;
			if (m_UpsightIdToPlacementMap.containsKey(identifier) == true)
			{
				placement = m_UpsightIdToPlacementMap.get(identifier);
			}
			else
			{
				placement = new Placement(identifier);
			}
			if (key1 != null && key1.length() > 0 &&
				value1 != null && value1.length() > 0)
			{
				placement.addDimension(key1, value1);
			}
	
			if (key2 != null && key2.length() > 0 &&
				value2 != null && value2.length() > 0)
			{
				placement.addDimension(key2, value2);
			}
		
			if (key3 != null && key3.length() > 0 &&
				value3 != null && value3.length() > 0)
			{
				placement.addDimension(key3, value3);
			}

			if (key4 != null && key4.length() > 0 &&
				value4 != null && value4.length() > 0)
			{
				placement.addDimension(key4, value4);
			}

			final Placement newPlacement = placement;
			
		    new Handler( Looper.getMainLooper() ).post(new Runnable() {
	            public void run()
	            {
					m_Context.startActivityForResult(FullScreen.createIntent(m_Context, newPlacement, 1), kUpsightRequestCode);
				}
			}
		    );
		}
	}
	
	/**
	 * Holds the preload state for each placement: filled by FromNativeUpsightPreloadContent,
	 * updated by the three content callbacks, and cleared by FromNativeUpsightGetPreloadState.
	 */
	Map<Placement, UpsightRequest> m_UpsightRequestToStateMap = new HashMap<Placement, UpsightRequest>();

	/**
	 * Passes newly earned Tapjoy currency to native code as coins.
	 */
	@Override
	public void earnedTapPoints(int amount)
	{
		Log.e("PiGame", "Earned " + amount + " coins");
		nativeOnlineEarnedPoints(amount);
	}
	
	protected GoogleApiClient getApiClient()
	{
		return mHelper.getApiClient();
	}
	
	/**
	 * Copies the offer into m_FeaturedApplication, downloads its icon, saves it as a PNG, then
	 * sets Valid so native code can read it once. A missing or undecodable icon leaves
	 * IconFilename empty but still counts as valid. An I/O or security error leaves Valid false,
	 * and the finally block retries after 5 seconds while online or defers until the device is
	 * online.
	 */
	@Override
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject theObject)
	{
		m_FeaturedApplication.Name = theObject.name;
		m_FeaturedApplication.Cost = theObject.cost;
		m_FeaturedApplication.Description = theObject.description;
		m_FeaturedApplication.Amount = theObject.amount;
		m_FeaturedApplication.Url = theObject.redirectURL;
		
		// A random UUID directory for each response means each icon is written to a new path
		// rather than over an earlier one.
		File filesDirectory = new File(m_Context.GetDataPath() + "/tapjoy/." + UUID.randomUUID(),""); 
		File filepath = new File(filesDirectory, ".icon.png");
		
		try
		{
			InputStream inputStream = null;
			try
			{
				inputStream = new URL(theObject.iconURL).openStream();
			}
			catch(final FileNotFoundException e)
			{
			}

			if (inputStream != null)
			{
				Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
				inputStream.close();
				m_FeaturedApplication.IconFilename = "";
				if (bitmap != null)
				{
					filesDirectory.mkdirs();
					FileOutputStream fos = new FileOutputStream(filepath);
					// The quality argument is ignored for PNG, which is lossless.
					if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos))
					{
						m_FeaturedApplication.IconFilename = filepath.toString();
					}
					fos.close();
				}
			}
			else
			{
				m_FeaturedApplication.IconFilename = "";
			}
			m_FeaturedApplication.Valid = true;
			m_GetFeaturedAppOnValidInternetConnection = false;
		}
		catch(final FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(final SecurityException e)
		{
			e.printStackTrace();
		}
		catch(final IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (m_FeaturedApplication.Valid == false)
			{
				if (m_ConnectedToInternet == true)
				{
				    try
				    {
						Thread.sleep(5000);
					}
				    catch (InterruptedException e)
					{
					}
					TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(this);
				}
				else
				{
					m_GetFeaturedAppOnValidInternetConnection = true;
				}
			}
		}
	}

	/**
	 * Uses the same retry rule as the finally block in getFeaturedAppResponse: wait 5 seconds and
	 * ask again while online, otherwise set the flag for OnInternetConnectionChange.
	 */
	@Override
	public void getFeaturedAppResponseFailed(String error)
	{
		m_FeaturedApplication.Valid = false;

		if (m_FeaturedApplication.Valid == false)
		{
			if (m_ConnectedToInternet == true)
			{
			    try
			    {
					Thread.sleep(5000);
				}
			    catch (InterruptedException e)
				{
				}
				TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(this);
			}
			else
			{
				m_GetFeaturedAppOnValidInternetConnection = true;
			}
		}
	}
	
	/**
	 * Creates the helper on first use with only the games client and with debug logging off; it
	 * reads m_Context, so first use must come after OnCreate.
	 */
	public GameHelper getGameHelper()
    {
		if (mHelper == null)
		{
		    mHelper = new GameHelper(m_Context, GameHelper.CLIENT_GAMES);
		    mHelper.enableDebugLog(false);
		}
        return mHelper;
    }
	
	protected String getInvitationId()
	{
		return mHelper.getInvitationId();
	}
	
	protected GameHelper.SignInFailureReason getSignInError()
	{
		return mHelper.getSignInError();
	}
	
	/**
	 * A successful balance reply clears the pending retry and resets the backoff to 2000 ms; the
	 * total is only logged, while earned amounts reach native code through earnedTapPoints.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal)
	{
		Log.e("PiGame", "getUpdatePoints : " + pointTotal + " " + currencyName);
		m_GetTapPointsOnValidInternetConnection = false;
		m_LastSleepTime = 2000;
	}

	/**
	 * When online, a failure retries after the doubled and capped delay; when offline, it sets the
	 * flag so the request is repeated once the device is online.
	 */
	@Override
	public void getUpdatePointsFailed(String error)
	{
		Log.e("PiGame", "getUpdatePointsFailed : " + error);
		if (m_ConnectedToInternet == true)
		{
		    try
		    {
		    	m_LastSleepTime *= 2;
		    	if (m_LastSleepTime > 60000)
		    	{
		    		m_LastSleepTime = 60000;
		    	}
				Thread.sleep(m_LastSleepTime);
			}
		    catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		}
		else
		{
			m_GetTapPointsOnValidInternetConnection = true;
		}
	}
	
	protected boolean hasSignInError()
	{
		return mHelper.hasSignInError();
	}
	
	public boolean isSignedIn()
	{
		return mHelper.isSignedIn();
	}
	
	/**
	 * GameHelper listener callback; sign-in failure and success both go to native code through
	 * nativeOnlineLoginReport.
	 */
	@Override
	public void onSignInFailed()
	{
		nativeOnlineLoginReport(false);
	}
	
	@Override
	public void onSignInSucceeded()
	{
		nativeOnlineLoginReport(true);
	}
	
	protected void reconnectClient()
	{
		mHelper.reconnectClient();
	}
	
	protected void showAlert(String message)
	{
		mHelper.makeSimpleDialog(message).show();
	}
	
	protected void showAlert(String title, String message)
	{
		mHelper.makeSimpleDialog(title, message).show();
	}
	
	protected void signOut()
	{
		mHelper.signOut();
	}

	/**
	 * Video ad events registered through initVideoAd are only logged.
	 */
	@Override
	public void videoComplete()
	{
		Log.e("PiGame", "videoComplete");
	}

	@Override
	public void videoError(int statusCode)
	{
		Log.e("PiGame", "videoError");
	}

	@Override
	public void videoReady()
	{
		Log.e("PiGame", "videoReady");
	}
}
