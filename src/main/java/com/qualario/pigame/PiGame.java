package com.qualario.pigame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Messenger;
import android.provider.Settings;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.comscore.analytics.comScore;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Semaphore;

/**
 * Abstract activity that a game subclass fills with project details. It checks and downloads
 * expansion files first, then hosts the GL surface and drives the sound, music, online, analytics,
 * ads and notification systems through the activity lifecycle.
 */
public abstract class PiGame extends Activity implements IDownloaderClient
{
	// *******************************************************************************************
	// *******************************************************************************************
	// Abstract methods
	// *******************************************************************************************
	// *******************************************************************************************
	public abstract  String   				GetProjectName              ( );
	public abstract  String   				GetAppTitle                 ( );
	public abstract  String   				GetDataPath                 ( );
	public abstract  String   				GetLoadingScreenFilename    ( );
	public abstract  int      				GetResourceRawAssets        ( );
	public abstract 	 PiGame   					GetThis                     ( );
	public abstract  Class<?> 				GetClass                    ( );
	public 	 		 boolean  				GetIsLandscape              ( ) { return true; };
	public abstract  ArrayList<String> 	GetSafeFiles                ( );
	public abstract   int						GetIcon					   ( );   // the icon that will be shown for notifications
	public abstract   int						GetNotificationSound    ( );	  // the sound that will be played when a game notification is received
	public abstract  ArrayList<Resolution> GetDownloaderResolutionList  ( );
	public abstract	 int						GetResourceRawResolutionList( );
	
	// Google Analytics
	public boolean ShouldUseGoogleAnalytics ( ) { return false; };
	/**
	 * Each third-party service defaults to off with null keys. A subclass enabling one must also
	 * override the getters it reads.
	 */
	public String GetGoogleAnalyticsKey ( ) { return null; };
	
	// Flurry
	public boolean ShouldUseFlurry ( ) { return false; };
	public String GetFlurryKey ( ) { return null; };
	
	// Localytics
	public boolean ShouldUseLocalytics ( ) { return false; };
	public String GetLocalyticsKey ( ) { return null; };
	
	// Upsight Analytics
	public boolean ShouldUseUpsightAnalytics ( ) { return false; };
	public String GetUpsightAnalyticsApiKey ( ) { return null; };
	
	// Upsight Marketing
	public boolean ShouldUseUpsightMarketing ( ) { return false; };
	public String GetUpsightMarketingKey ( ) { return null; };
	public String GetUpsightMarketingSecret ( ) { return null; };
	
	// Twitter
	public boolean ShouldUseTwitter ( ) { return false; };
	public String GetTwitterConsumerKey ( ) { return null; };
	public String GetTwitterConsumerSecret ( ) { return null; };
	
	// Facebook
	public boolean ShouldUseFacebook ( ) { return false; };
	public String GetFacebookApplicationId ( ) { return null; };
	
	// TapJoy
	public boolean ShouldUseTapJoy ( ) { return false; };
	public String GetTapJoyAppId ( ) { return null; };
	public String GetTapJoySecretKey ( ) { return null; };
	
	// Unity Ads
	public boolean ShouldUseUnityAds ( ) { return false; };
	public String GetUnityAdId ( ) { return null; };
	
	// Gamevil Mediation
	public boolean ShouldUseGamevil ( ) { return false; };
	
	// ComScore
	public boolean ShouldUseComScore ( ) { return false; };
	public String GetComScorePublisherSecret ( ) { return null; };
	public String GetComScoreCustomerC2 ( ) { return null; };
	public String GetComScoreAppName ( ) { return null; };
	
	// Omniture
	public boolean ShouldUseOmniture ( ) { return false; };
	public String GetOmnitureAppName ( ) { return null; };
	public String GetOmnitureTrackingIdDebug ( ) { return null; };
	public String GetOmnitureTrackingIdProduction ( ) { return null; };
	public String GetOmnitureTrackingServer ( ) { return null; };
	
	public abstract Boolean ShouldUseDownloader ( );
	
	// Google Play: billing licence key and project id
	public String GetLicenseKey ( ) { return null; };
	public String GetGooglePlayProjectId ( ) { return null; };
	
	// Gamevil ad view hooks, overridden where needed
	public void GamevilHideAdView ( ) { }
	public void GamevilShowAdViewDefault ( ) { }
	public void GamevilShowAdViewInGame ( ) { }
	
	// *******************************************************************************************
	// *******************************************************************************************
	// System objects
	// *******************************************************************************************
	// *******************************************************************************************
	static Activity						m_Activity;
	public PiGameSfx 					m_sfxSystem;
	public PiGameMusic 					m_musicSystem;
	public PiGameOnline					m_onlineSystem;
	public PiGameAnalytics				m_analyticsSystem;
	public PiGameNativeGui 				m_nativeGuiSystem;
	public PiGameUnityAds  				m_UnityAds;
	public PiGameNotification			m_Notifications;
	
	// Asset wad file access
	public AssetFileDescriptor			m_AssetWadFileDescriptor;
	public AssetFileDescriptor			m_AssetWadFileDescriptorMusic;
	public AssetFileDescriptor			m_AssetWadFileDescriptorSfx;
	/**
	 * Set from the raw resource in onCreate, and zero until then.
	 */
	public int							m_AssetWadFileSize;
	public int							m_AssetWadFileStartPosition;
	
	// *******************************************************************************************
	// *******************************************************************************************
	// JNI Methods
	// *******************************************************************************************
	private static native void nativeMiscInit( PiGame activity);
	
	// *******************************************************************************************
	// *******************************************************************************************
	// Misc methods
	// *******************************************************************************************
	// *******************************************************************************************
	public static Activity GetActivity( ) {
		return m_Activity;
	}
	// If the application is currently portrait then returns true else false
	Boolean IsPortrait( ) {
		return getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT;
	}
	Boolean ScreenDimensionsMatchResourceOrientation ( int a_Width, int a_Height  )
	{
		// Square dimensions return false in either mode. Example: 1280 by 720 matches when
		// landscape, and 720 by 1280 does not.
		if (GetIsLandscape( ))
			return a_Width>a_Height;
			else
				return a_Height>a_Width;
	}
	// Sends the application to the background
	int FromNativeSendApplicationToBackground( ) {
		// Moves the whole task back whatever activity is on top, and always returns 1.
		moveTaskToBack( true );
		return (1);
	}

	String FromNativeGetAppId( ) {
		return getPackageName( );
	}

	String FromNativeGetDeviceId( ) {
		return Settings.Secure.getString( this.getContentResolver( ), Settings.Secure.ANDROID_ID );
	}
	
	
	// *******************************************************************************************
	// *******************************************************************************************
	// Orientation, activity and lifecycle (INCLUDING glsurfaceview, sound and audio)
	// *******************************************************************************************
	// *******************************************************************************************
	private int mState;
	private boolean mStatePaused;
	private IDownloaderService mRemoteService;
	private IStub mDownloaderClientStub;
	private TextView mStatusText;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    private TextView mAverageSpeed;
    private TextView mTimeRemaining;
    private View mDashboard;
    private View mCellMessage;
    private Button mPauseButton;
    private Button mWiFiSettingsButton;
    private Button mRetryButton;
    private ProgressBar mPB;
    
    // This is our GLSurfaceView
    public PiGameGLSurface m_GLSurface;
    
    private void initializeDownloadUI() {
        // The stub routes downloader service messages to this activity's IDownloaderClient
        // methods.
        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, PiDownloaderService.class);
        setContentView(R.layout.apk_expansion_downloader);
        mPB = findViewById(R.id.progressBar);
        mStatusText = findViewById(R.id.statusText);
        mProgressFraction = findViewById(R.id.progressAsFraction);
        mProgressPercent = findViewById(R.id.progressAsPercentage);
        mAverageSpeed = findViewById(R.id.progressAverageSpeed);
        mTimeRemaining = findViewById(R.id.progressTimeRemaining);
        mDashboard = findViewById(R.id.downloaderDashboard);
        mCellMessage = findViewById(R.id.approveCellular);
        mPauseButton = findViewById(R.id.pauseButton);
        mRetryButton = findViewById(R.id.retryButton);
        mWiFiSettingsButton = findViewById(R.id.wifiSettingsButton);

        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mStatePaused) {
                	mRemoteService.requestContinueDownload();
                } else {
                	mRemoteService.requestPauseDownload();
                }
                // The label flips as soon as the request is sent. onDownloadStateChanged sets it
                // again from the service's next reported state.
                setButtonPausedState(!mStatePaused);
            }
        });

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	mRemoteService.requestContinueDownload();
            }
        });

        mWiFiSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        Button resumeOnCell = findViewById(R.id.resumeOverCellular);
        resumeOnCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Cellular download is allowed before the service is asked to continue, and then
            	// the prompt is hidden.
            	mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
            	mRemoteService.requestContinueDownload();
                mCellMessage.setVisibility(View.GONE);
            }
        });

    }
    private void setButtonPausedState(boolean paused) {
        mStatePaused = paused;
        int stringResourceID = paused ? R.string.text_button_resume :
            R.string.text_button_pause;
        mPauseButton.setText(stringResourceID);
    }
    private void setButtonRetryState(boolean visible) { mRetryButton.setVisibility(visible ? View.VISIBLE : View.GONE); }
    /**
     * The status text is rewritten only when the state actually changes.
     */
    private void setState(int newState) { if (mState != newState) { mState = newState; mStatusText.setText(Helpers.getDownloaderStringResourceIDFromState(newState)); } }	
	
	/**
	 * Pins the activity to its current orientation by mapping the display rotation to a fixed
	 * ActivityInfo orientation. Landscape at rotation 0 or 180, or portrait at 90 or 270, means
	 * the device's unrotated orientation is landscape. Example: a device reporting landscape at
	 * ROTATION_0 takes the first branch and gets SCREEN_ORIENTATION_LANDSCAPE. A device reporting
	 * landscape at ROTATION_90 takes the second branch and also gets SCREEN_ORIENTATION_LANDSCAPE.
	 */
	public static void lockScreenOrientation( Activity activity ) {
		WindowManager windowManager = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
		Configuration configuration = activity.getResources().getConfiguration();
		int rotation = windowManager.getDefaultDisplay().getRotation();

		// Search for the natural position of the device
		if ( ( configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
		( rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ) ) ||
		( configuration.orientation == Configuration.ORIENTATION_PORTRAIT &&
		( rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ) ) )
		{
			// Natural position is Landscape
			switch (rotation)
			{
			case Surface.ROTATION_0:
				activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
				break;

			case Surface.ROTATION_90:
				activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT );
				break;

			case Surface.ROTATION_180:
				activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE );
				break;

			case Surface.ROTATION_270:
				activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
				break;
			}
		}
		else
		{
			// Natural position is Portrait
			switch ( rotation )
			{
			case Surface.ROTATION_0:
				activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
				break;

			case Surface.ROTATION_90:
				activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
				break;

			case Surface.ROTATION_180:
				activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT );
				break;

			case Surface.ROTATION_270:
				activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE );
				break;
			}
		}
	}
	
	@Override
 	public void setRequestedOrientation( int requestedOrientation ){
 		// Ignore requests for SCREEN_ORIENTATION_UNSPECIFIED
 		if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
 			// UNSPECIFIED is dropped, so an orientation pinned by lockScreenOrientation cannot be
 			// released through this call. Every other value passes through.
 			super.setRequestedOrientation(requestedOrientation);
 		}
 	}

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
        mAverageSpeed.setText(getString(R.string.kilobytes_per_second, Helpers.getSpeedString(progress.mCurrentSpeed)));
        mTimeRemaining.setText(getString(R.string.time_remaining, Helpers.getTimeRemaining(progress.mTimeRemaining)));
        // Both values are shifted right by 8 (divided by 256) so byte counts past the int range
        // still fit ProgressBar. Example: a 300,000,000 byte total gives a max of 1,171,875, and
        // 150,000,000 bytes done gives 585,937, which still shows half.
        mPB.setMax((int) (progress.mOverallTotal >> 8));
        mPB.setProgress((int) (progress.mOverallProgress >> 8));
        // Multiplying before dividing keeps whole percentages through integer division:
        // 150,000,000 * 100 / 300,000,000 = 50.
        mProgressPercent.setText(Long.toString(progress.mOverallProgress
                * 100 /
                progress.mOverallTotal) + "%");
        mProgressFraction.setText(Helpers.getDownloadProgressString
                (progress.mOverallProgress,
                        progress.mOverallTotal));
		
	}

	@Override
	public void onDownloadStateChanged(int newState){
		setState(newState);
        boolean showDashboard = true;
        boolean showCellMessage = false;
        boolean paused;
        boolean indeterminate;
        boolean showRetry = false;
        switch (newState) {
        case IDownloaderClient.STATE_IDLE:
            // STATE_IDLE means the service is listening, so it's
            // safe to start making calls via mRemoteService.
            paused = false;
            indeterminate = true;
            break;
        case IDownloaderClient.STATE_CONNECTING:
        case IDownloaderClient.STATE_FETCHING_URL:
            showDashboard = true;
            paused = false;
            indeterminate = true;
            break;
        case IDownloaderClient.STATE_DOWNLOADING:
            paused = false;
            showDashboard = true;
            indeterminate = false;
            break;

        case IDownloaderClient.STATE_FAILED_CANCELED:
        case IDownloaderClient.STATE_FAILED:
        case IDownloaderClient.STATE_FAILED_FETCHING_URL:
        case IDownloaderClient.STATE_FAILED_UNLICENSED:
            paused = true;
            showDashboard = false;
            indeterminate = false;
            showRetry = true;
            break;
        case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
        case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
            showDashboard = false;
            paused = true;
            indeterminate = false;
            showCellMessage = true;
            break;

        case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
            paused = true;
            indeterminate = false;
            break;

        case IDownloaderClient.STATE_PAUSED_ROAMING:
        case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
            paused = true;
            indeterminate = false;
            break;
        case IDownloaderClient.STATE_COMPLETED:
            // Restart the activity shortly so it starts with the downloaded files
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this.getBaseContext(), 0, new Intent(this.getIntent()), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            // The alarm fires 500 ms from now, after the exit below has ended the process, so the
            // relaunch starts a fresh process that finds the delivered files.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()+500, pendingIntent);
            this.finish();
            // The process ends here, so the visibility and button updates after the switch are
            // never reached for this state.
            System.exit(2);
            return;
        default:
            paused = true;
            indeterminate = true;
            showDashboard = true;
        }
        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
        // Visibility is set only when it differs from the current value; the cell message below
        // follows the same pattern.
        if (mDashboard.getVisibility() != newDashboardVisibility) {
        	mDashboard.setVisibility(newDashboardVisibility);
        }
        int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
        if (mCellMessage.getVisibility() != cellMessageVisibility) {
        	mCellMessage.setVisibility(cellMessageVisibility);
        }

        mPB.setIndeterminate(indeterminate);
        setButtonPausedState(paused);
        setButtonRetryState(showRetry);
	}

	@Override
	public void onServiceConnected(Messenger m) {
		// onClientUpdated gives the service this activity's messenger, so progress and state
		// callbacks reach the methods above.
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}
	
	// Received from system when returning from a task such as Facebook Login or Marketing
	@Override
	protected void  onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("PiGame","onActivityResult");
		m_onlineSystem.OnActivityResult( requestCode,  resultCode, data);
	}
	
	// Received when the running game is launched again, e.g. by a sign-in callback or a push notification
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		if (m_onlineSystem != null)
			m_onlineSystem.OnNewIntent(intent);
	}
	
	// Received when focus changes, e.g. on return from the offer wall
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (m_onlineSystem != null)
		{
			if (hasFocus && m_onlineSystem.HasOfferWallBeenLaunched() && m_GLSurface != null && m_GLSurface.m_Renderer != null)
				m_GLSurface.m_Renderer.m_NeedToSendReturnFromOfferWallEvent = true;
			m_onlineSystem.OnWindowFocusChanged(hasFocus);
		}
	}
	
	// Received when moving between orientations
	@Override
    public void onConfigurationChanged(Configuration newConfig) 
	{
		// Only changes the manifest declares as handled arrive here. The activity is not recreated
		// and nothing is rebuilt.
		super.onConfigurationChanged(newConfig);
		// Don't do anything except acknowledge the config change
    }	

    // Create method that is performed when the app is first launched
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		// Set first so GetActivity returns this instance to anything initialised below.
		m_Activity = this;
		
	    // Ensure that the activity has been created without a title bar
	    requestWindowFeature( Window.FEATURE_NO_TITLE );
	    
	    // The title-bar request above must come before any content is set, or Android throws. Keep
	    // it ahead of this call and of initializeDownloadUI.
	    super.onCreate( savedInstanceState );
		
	    // We now want to ensure that the resources have been properly fetched before proceeding
	    ascertainRequiredAssets();
	    // Sets the downloader layout as content on every launch. When no download is needed, the
	    // setContentView calls further down replace it.
	    initializeDownloadUI ();
	    
	    if ( expansionFilesDelivered( ) == false )
	    {
		    try 
		    {
		        Intent launchIntent = PiGame.this.GetThis( ).getIntent( );
		        Intent intentToLaunchThisActivityFromNotification = new Intent( PiGame.this.GetThis( ), this.GetClass( ) );
		        intentToLaunchThisActivityFromNotification.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		        intentToLaunchThisActivityFromNotification.setAction( launchIntent.getAction( ) );


		        if ( launchIntent.getCategories( ) != null )
		        {
                    for ( String category : launchIntent.getCategories() ) 
                    {
		        	    intentToLaunchThisActivityFromNotification.addCategory( category );
		        	}
		        }
		
		        // Build PendingIntent used to open this application from
		        // Notifications. 
		        PendingIntent pendingIntent = PendingIntent.getActivity( PiGame.this.GetThis( ), 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT );

		        // Request to start the download
		        int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired( this, pendingIntent, PiDownloaderService.class );
		        
		        // Returning here skips native init, the semaphore setup, the GL surface, the
		        // connectivity receiver and every subsystem. Those fields stay null while the
		        // download UI is shown, so every lifecycle method has to tolerate null.
		        if ( startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED ) 
		        {
		            // The DownloaderService has started downloading the files,
		            // show progress
		        	mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, PiDownloaderService.class);
		            initializeDownloadUI( );
		            return;
		        } // otherwise, download not needed so we fall through to
		          // starting the game
		    } catch ( PackageManager.NameNotFoundException e ) {
		        Log.e( "PiGame", "Cannot find own package! MAYDAY!" );
		        e.printStackTrace( );
		    }
	    }
		Log.e( "PiGameActivity", "onCreate ( )" );
		nativeMiscInit( this );
		try 
		{
			// Each semaphore starts with one permit, so taking all four here leaves them at zero,
			// and a later acquire blocks until a matching release. If an interrupt stops this
			// sequence partway, the remaining semaphores keep their permit and the first wait on
			// them will not block.
			m_SleepSignal.acquire();
			m_SleepProcessed.acquire();
			m_ResumeSignal.acquire();
			m_ResumeProcessed.acquire();
		} 
		catch ( InterruptedException e ) 
		{
			e.printStackTrace();
		}
		
		// Make the window fullscreen
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS );
        
		// Import the filedescriptor to read from our asset wad
		m_AssetWadFileDescriptor = getResources( ).openRawResourceFd( GetResourceRawAssets( ) );
		// Start offset and length are narrowed to int, so both must stay at or below 2,147,483,647
		// bytes for these values to hold.
		m_AssetWadFileStartPosition = ( int ) m_AssetWadFileDescriptor.getStartOffset( );
		m_AssetWadFileSize = ( int ) m_AssetWadFileDescriptor.getLength( );
		
		// Only create the surface if it does not exist yet
		if (m_GLSurface == null)
		{
			// This is our GLSurfaceView
        	m_GLSurface = new PiGameGLSurface( this );
        	m_GLSurface.requestFocus( );
        	m_GLSurface.setId( 1 );
		}
		
	    if ( ShouldUseGamevil( ) )
		{
	    	// Loads the Gamevil Response Mediation
	    	setContentView(R.layout.news_main);

			FrameLayout frameLayout = findViewById(R.id.flayout);
			// The inflated FrameLayout, which located with R.id.flayout, contains GLSurfaceView, therefor you need add your GLSurfaceView to FrameLayout.
			frameLayout.addView(m_GLSurface);

			// Bring the news frame to the front and give it focus
			FrameLayout NewsFrame = findViewById(R.id.FrameNews);
			// Puts the news frame above the GL surface in the same FrameLayout and moves focus to
			// it, away from the surface.
			NewsFrame.bringToFront();
			NewsFrame.requestFocus();
		}
		else
		{
			// Set the activity to our GLSurfaceView
			setContentView( m_GLSurface );
		}

		// if the ads system is required, then setup
		if (ShouldUseUnityAds() == true)
		{
	    	m_UnityAds = new PiGameUnityAds();
	    	m_UnityAds.OnCreate( this,  savedInstanceState );
	    	m_UnityAds.OnInitialise( );
	     }

		// Init notification plugins
		m_Notifications = new PiGameNotification();
		m_Notifications.OnCreate(this, savedInstanceState);
		m_Notifications.OnInitialise();

		// comScore specific initialisation
		if (ShouldUseComScore( ))
	    {
	        // Set the application context
	        comScore.setAppContext( this.getApplicationContext( ) );
	
	        // Set the app name
	        comScore.setAppName( GetComScoreAppName( ) );
	
	        // Set the customer C2 value
	        comScore.setCustomerC2( GetComScoreCustomerC2( ) );
	
	        // Set the publisher secret
	        comScore.setPublisherSecret( GetComScorePublisherSecret( ) );
	    }

		if (ShouldUseOmniture( ))
	    {
			// Initialise Omniture measurement class (ADMS_Measurement)
			ADMS_Measurement sharedMeasurement = ADMS_Measurement.sharedInstance( this );

			// Set your tracking server as well as your report suite id to track the data of your app
			sharedMeasurement.configureMeasurement( GetOmnitureTrackingIdProduction(), GetOmnitureTrackingServer() );

			// Enable offline data to be stored on the device
			sharedMeasurement.setOfflineTrackingEnabled( true );

			// Set the session timeout period to 1800 seconds/30 minutes
			sharedMeasurement.setLifecycleSessionTimeout( 1800 );

			// Set persistent context data with constant application values
			Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
			hashtable.put( "appName", GetOmnitureAppName( ) );
			hashtable.put( "sdkVersion", sharedMeasurement.getVersion() );
			sharedMeasurement.setPersistentContextData( hashtable );

			// Start recording activities of the app
			sharedMeasurement.startActivity( this );
	    }
		
		// Ensure that there is a media directory ready for writing music and sfx
		File mediaDir = new File( GetDataPath( ), "" );
		// mkdirs also creates missing parent directories. It returns false when the directory
		// already exists, and that result is ignored.
		mediaDir.mkdirs( );

		// Create the sound system (platform independent)
		m_sfxSystem = new PiGameSfx( );
		m_musicSystem = new PiGameMusic( );
		
		// Initialise the online system and register the internet broadcast listener
		m_onlineSystem = new PiGameOnline( );
		m_onlineSystem.OnCreate( this, savedInstanceState );
		// Registered only after m_onlineSystem exists, because the receiver calls it on every
		// change. The flag lets onDestroy unregister only when registration happened.
		registerReceiver( m_ConnectionReceiver, new IntentFilter( "android.net.conn.CONNECTIVITY_CHANGE" ) );
		m_ConnectionReceiverRegistered = true;
		
		// Analytics system
		m_analyticsSystem = new PiGameAnalytics( );
		m_analyticsSystem.ClassInit( this );
		// Send event to say whether market is installed
		String MarketInstalledAnswer = "No";
		// Sends the market check as an analytics event on every onCreate.
		if (m_onlineSystem.FromNativeIsMarketInstalled( ) != 0)
			MarketInstalledAnswer = "Yes";
		m_analyticsSystem.FromNativeSendEvent("MarketInstalled", "Answer", MarketInstalledAnswer );
		
		// Native gui system
		m_nativeGuiSystem = new PiGameNativeGui( this );
		
		// Last initialise of the online systems
		m_onlineSystem.OnInitialise( );
	}
	
	// Called when the activity is destroyed
	@Override
	protected void onDestroy( )
	{
		Log.e( "PiGameActivity", "onDestroy" );
		super.onDestroy();
        if ( m_GLSurface != null )
        {
        	if  ( m_GLSurface.m_Renderer != null )
        	{
        		// Native resources are destroyed while the surface still exists. Clearing
        		// m_Renderer means nativeDestroy runs at most once per renderer.
        		PiGameRenderer.nativeDestroy( );
        		m_GLSurface.m_Renderer.onDestroy( );
        		
        		m_GLSurface.m_Renderer = null;
        	}
        }
        
        // Destroy systems that require it to ensure clean exit
        if ( m_musicSystem != null )
        {
        	m_musicSystem.ClassDestroy( this );
        	m_musicSystem = null;
        }
        
        if ( m_sfxSystem != null )
        {
        	m_sfxSystem.ClassDestroy( );
        	m_sfxSystem = null;
        }
        
        // Close the asset wad's descriptor that onCreate opened
        if ( m_AssetWadFileDescriptor != null )
        {
        	try
        	{
        		m_AssetWadFileDescriptor.close( );
        	}
        	catch ( IOException e )
        	{
        	}
        	m_AssetWadFileDescriptor = null;
        }
        
        // Kill the surface
        if ( m_GLSurface != null )
        {
        	m_GLSurface.onDestroy();
        	m_GLSurface = null;
        }
        
        // Unregister all of the events
        if ( m_ConnectionReceiverRegistered )
        {
        	// Unregistered before the online system's OnDestroy, so no connectivity callback
        	// reaches it afterwards.
        	unregisterReceiver( m_ConnectionReceiver );
        	m_ConnectionReceiverRegistered = false;
        }
        if ( m_onlineSystem != null )
        {
        	m_onlineSystem.OnDestroy( );
        }

    	if ( m_UnityAds != null )
    	{
    		if ( ShouldUseUnityAds( ))
    	    	m_UnityAds.OnDestroy( );
        }
    	
        // notifications
        if ( m_Notifications != null )
        {
        	m_Notifications.OnDestroy();
        }

        finish( );
	}

    // This is called when the activity is paused for some reason
	@Override
	protected void onPause( )
	{
		Log.e( "PiGameActivity", "onPause" );
		// Analytics pauses before super.onPause, unlike the other systems.
		if ( m_analyticsSystem != null )
			m_analyticsSystem.OnPause();
		super.onPause();
    	if ( m_UnityAds != null )
    	{
    		if ( ShouldUseUnityAds( )) 
    			m_UnityAds.OnPause( );
        }
	    // Let native know that the gui has been put into paused
		if ( m_onlineSystem != null )
			m_onlineSystem.FromNativeSetUiState( PiGameOnline.UI_STATUS_BACKGROUND );
			
	    if ( m_GLSurface != null )
	    {
	    	if ( m_GLSurface.m_Renderer != null )
	    	{
	    		// Ask native to go to the sleep state
    			m_SleepSignal.release();
    			
	    		// Now we simply wait for the signal that we are on the other side
    			try 
    			{
    		    	// A frame is driven on this thread right after the sleep signal and before
    		    	// blocking on the acknowledgement.
    		    	m_GLSurface.m_Renderer.onDrawFrame( );

					// Blocks until m_SleepProcessed is released elsewhere. The permit was drained
					// in onCreate, so this never passes on its own, and onPause stalls until the
					// sleep request is acknowledged.
					m_SleepProcessed.acquire();
				} 
    			catch (InterruptedException e)
    			{
    				e.printStackTrace();
				}
	    	}
	    }
	    
		// stop com score from being logged
        if ( ShouldUseComScore( ) )
            comScore.onExitForeground();
	    // Pause our music system
	    if ( m_musicSystem != null )
	    	m_musicSystem.OnPause( );
	    
	    // and pause the sound system
	    if ( m_sfxSystem != null )
	    	m_sfxSystem.OnPause( );
	    
        // The surface pauses last, after native has acknowledged sleep and sound and music have
        // paused.
        if ( m_GLSurface != null )
	    	m_GLSurface.onPause();
	}
	
    // Called when the activity has been restarted after being stopped
	@Override
	protected void onRestart( )
	{
		Log.e( "PiGameActivity", "onRestart" );
		super.onRestart();
	}
	
	private Boolean 		 		m_IsInitialised = false;
	@Override
	protected void onResume( )
	{
		Log.e( "PiGameActivity", "onResume" );
        
        if ( m_IsInitialised == true )
        {
        }

    	// Reconnect to the downloader service
    	if ( mDownloaderClientStub != null )
    		mDownloaderClientStub.connect( this );
            
    	super.onResume( );

    	// Resume the analytics system
	    if (m_analyticsSystem != null)
	    	m_analyticsSystem.OnResume();
    	
    	// Resume the surface
	    if ( m_GLSurface != null )
	    	m_GLSurface.onResume();

	    // Resume the sound system
	    if ( m_sfxSystem != null )
	    	m_sfxSystem.OnResume();
	    
		// Resume the music system
	    if ( m_musicSystem != null )
	    	m_musicSystem.OnResume( );
	    
		// Resume the online system
	    if ( m_onlineSystem != null )
	    	m_onlineSystem.OnResume( );
	    
		// Clear any notifications currently shown
	    NotificationManager notificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
        // Clears every notification of this app each time it returns to the foreground, including
        // any posted while it was in the background.
        notificationManager.cancelAll( );
    	if ( m_UnityAds != null )
    	{
    		if ( ShouldUseUnityAds( ))
    			m_UnityAds.OnResume( );
        }
    	
    	if ( m_Notifications != null )
        {
        	m_Notifications.OnResume();
        }

	    // comscore log
        if ( ShouldUseComScore( ) )
            comScore.onEnterForeground();

        // Wake the drawing only once the surface size matches the resource orientation
		if ( m_GLSurface != null)
		{
			if ( m_GLSurface.m_Renderer != null)
			{
				if ( ScreenDimensionsMatchResourceOrientation( m_GLSurface.m_Renderer.m_Width, m_GLSurface.m_Renderer.m_Height ) )
				{
                    // Forces native to resume from it's sleep state
        	    	m_ResumeSignal.release( );
    	    		
    		    	// Now we wait for the resume to actually have happened
        			try 
        			{
        				m_GLSurface.m_Renderer.onDrawFrame( );
						// Mirrors the sleep path: after the frame above, this waits for another
						// release of m_ResumeProcessed.
						m_ResumeProcessed.acquire();
        			} 
        			catch (InterruptedException e)
        			{
                        e.printStackTrace();
        			}
				}
			}
		}

        m_IsInitialised = true;
	}

    // This is called when the activity is started
	@Override
	protected void onStart( )
	{
		Log.e( "PiGameActivity", "onStart" );
		super.onStart();
		if ( m_onlineSystem != null )
			m_onlineSystem.OnStart( );

    	if ( m_UnityAds != null )
    	{
    		if ( ShouldUseUnityAds( ))
    			m_UnityAds.OnStart( );
        }
    	
    	if ( m_Notifications != null )
        {
        	m_Notifications.OnStart();
        }
	}
	
	@Override
	protected void onStop( )
	{
		Log.e( "PiGameActivity", "onStop" );
		if ( mDownloaderClientStub != null ) 
		{
		        mDownloaderClientStub.disconnect(this);
		}
		super.onStop();
		if ( m_onlineSystem != null )
			m_onlineSystem.OnStop( );
    	if ( m_UnityAds != null )
    	{
    		if ( ShouldUseUnityAds( ))
    			m_UnityAds.OnStop( );
        }
    	
    	if ( m_Notifications != null )
        {
        	m_Notifications.OnStop();
        }
	}
	// *******************************************************************************************
	// *******************************************************************************************
	// Semaphores used to sync sleep and resume with the native renderer
	// *******************************************************************************************
	// *******************************************************************************************
	public final Semaphore m_SleepSignal	  	= new Semaphore( 1 );
    /**
     * All five semaphores start with one permit. onCreate drains the sleep and resume pairs so
     * that onPause and onResume block until the other side releases them.
     */
    public final Semaphore m_SleepProcessed 	= new Semaphore( 1 );
    
	public final Semaphore m_ResumeSignal	  	= new Semaphore( 1 );
	public final Semaphore m_ResumeProcessed	= new Semaphore( 1 );
	
	public final Semaphore m_InDrawFunction	= new Semaphore( 1 );
	
	// *******************************************************************************************
	// *******************************************************************************************
	// Internet access for data connection (for access via wifi look at the online wrapper)
	// *******************************************************************************************
	// *******************************************************************************************
	// Broadcast receiver for looking at changes in the network state
	private boolean
	 m_ConnectionReceiverRegistered = false;
	private BroadcastReceiver
		m_ConnectionReceiver = new BroadcastReceiver()
	  {
	    @Override
	    public void
		onReceive( Context context, Intent intent)
	    {
	      // A broadcast without EXTRA_NO_CONNECTIVITY is treated as connected, because the default
	      // is false.
	      boolean
		noConnectivity
		 = intent.getBooleanExtra( ConnectivityManager.EXTRA_NO_CONNECTIVITY, false );

              m_ConnectedToInternet
	       = ! noConnectivity;
	      
  	  // let the online system know about the change
  	  m_onlineSystem.OnInternetConnectionChange( m_ConnectedToInternet );
	    }

	  };
	/**
	 * Stays false until the first connectivity broadcast arrives.
	 */
	private boolean m_ConnectedToInternet = false;

	// *******************************************************************************************
	// *******************************************************************************************
	// Downloading system
	// *******************************************************************************************
	// *******************************************************************************************
	/**
	* Describes one expansion file that the application requires.
	*/
	public static class ExpansionFile 
	{
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;
		ExpansionFile(boolean isMain, int fileVersion, long fileSize) 
		{
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}

	/**
	 * A static list shared by every instance in the process.
	 */
	public static Vector<ExpansionFile> m_ExpansionFiles = new Vector<ExpansionFile>( );
	
	/**
	 * Refills m_ExpansionFiles from numbered string resources main0, version0 and size0, then main1
	 * and so on. A missing name makes getIdentifier return 0, so getString throws
	 * NotFoundException and the loop ends. Entries must be numbered from 0 without gaps, because
	 * reading stops at the first gap. With no main0 the list stays empty.
	 */
	void ascertainRequiredAssets( )
	{
		try
		{
		    boolean IsMainFile = true;
		    int FileVersion = 0;
		    long FileSize = 0L;
		    int CurrentFileCount = 0;
		    Resources resources = getResources( );
		    m_ExpansionFiles.clear( );
		    while (true)
		    {
		    	String FileString;
		    	// Extract even file data
		    	FileString  = resources.getString( resources.getIdentifier("main" + Integer.toString( CurrentFileCount ), "string", getPackageName( ) ) );
		    	// parseBoolean gives true only for "true", ignoring case. Any other text marks the
		    	// entry as a non-main file.
		    	IsMainFile  = Boolean.parseBoolean( FileString );
		    	FileString  = resources.getString( resources.getIdentifier("version" + Integer.toString( CurrentFileCount ), "string", getPackageName( ) ) );
		    	// A non-numeric version or size throws NumberFormatException. It is not caught
		    	// here and escapes into onCreate.
		    	FileVersion = Integer.parseInt( FileString );
		    	FileString  = resources.getString( resources.getIdentifier("size" + Integer.toString( CurrentFileCount ), "string", getPackageName( ) ) );
		    	FileSize    = Long.parseLong( FileString );
		    	// Create the expansion file entry
		    	m_ExpansionFiles.add( new ExpansionFile( IsMainFile, FileVersion, FileSize ) );
		    	CurrentFileCount++;
		    }
		}
		catch (Resources.NotFoundException e)
		{
			// Do nothing as we have reached the end of this loop
		}
	}

	/**
	 * Returns false if any listed file is missing or has a size other than the expected one. With
	 * an empty list it returns true and the game starts without a download. The false argument
	 * leaves mismatched files on disk.
	 */
	boolean expansionFilesDelivered( ) 
	{
		boolean ReturnResult = true;
		for ( ExpansionFile Current : m_ExpansionFiles ) 
		{
			String fileName = Helpers.getExpansionAPKFileName( this, Current.mIsMain, Current.mFileVersion );
			if ( !Helpers.doesFileExist( this, fileName, Current.mFileSize, false ) ) 
			{
		    ReturnResult = false;
			}
		}
		return ReturnResult;
	}
}
