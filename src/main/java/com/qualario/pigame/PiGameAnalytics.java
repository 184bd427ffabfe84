/*
 * Forwards game events raised in native code to up to four analytics libraries (Localytics,
 * Flurry, Google Analytics and Kontagent), each switched on or off by a ShouldUse* flag on the
 * PiGame context. ClassInit sets up the enabled libraries and then registers this object with
 * native code, which calls the FromNativeSendEvent overloads with an event name and zero to nine
 * name/value pairs. OnResume and OnPause start and stop every enabled library's session, and
 * m_ActivityState makes each of them act only on a real change of state. Each event method opens
 * the sessions itself when they are closed and closes them again afterwards, so an event sent
 * while paused is still logged between a start and a stop.
 */
package com.qualario.pigame;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.kontagent.Kontagent;
import com.localytics.android.LocalyticsSession;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassInit has to run before any other instance method: every method reads m_Context, and the
 * Localytics and Google Analytics fields stay null until ClassInit assigns them.
 */
public class PiGameAnalytics
{ 
	/**
	 * Supplies the ShouldUse* flags and the library keys. The flags are read again on every call
	 * rather than cached, so each flag must keep the answer it gave in ClassInit, because the
	 * Localytics and Google Analytics objects exist only if their flag was true then.
	 */
	PiGame m_Context;
	/**
	 * Whether this class has the library sessions open; OnResume and OnPause switch it, and
	 * SendEventBegin reads it.
	 */
	enum ActivityState
	{
		Paused,
		Resumed
	}
	/**
	 * Starts as Paused, so the first OnResume, or the first event, is what starts the Flurry,
	 * Google Analytics and Kontagent sessions.
	 */
	ActivityState m_ActivityState = ActivityState.Paused;

	/**
	 * Created in ClassInit only when Localytics is enabled, and null otherwise.
	 */
	private LocalyticsSession m_LocalyticsSession;
	// Google Analytics Tracking Object for Android
	GoogleAnalyticsTracker m_GoogleAnalyticsTracker;
	
    /**
     * Implemented in native code. It receives this instance so that native code can later call the
     * FromNativeSendEvent overloads on it.
     */
    public static native void nativeAnalyticsInit(PiGameAnalytics analytics);

	/**
	 * Prepares each enabled library in turn and registers with native code last. Localytics gets
	 * an open session here already, while Flurry and Google Analytics are only prepared and start
	 * their sessions in OnResume.
	 */
	public void ClassInit(PiGame context)
	{
		m_Context = context;
		if (m_Context.ShouldUseLocalytics()) 
		{
			// The session is built from the application context rather than the activity, together
			// with the key PiGame supplies.
			m_LocalyticsSession = new LocalyticsSession(m_Context.getApplicationContext(), m_Context.GetLocalyticsKey()); 
			m_LocalyticsSession.open();
	        // Opening and uploading here gives Localytics an open session from start-up, before
	        // the first OnResume, which calls open() on it once more.
	        m_LocalyticsSession.upload();
		}
		if (m_Context.ShouldUseFlurry()) 
		{
			// Flurry is only initialised with its key here; FlurryAgent.onStartSession in OnResume
			// begins the actual session.
			FlurryAgent.init(m_Context, m_Context.GetFlurryKey());
			//Enable Flurry's uncaught exception catching
			FlurryAgent.setCaptureUncaughtExceptions(true);
		}
		// Must wait until OnResume to start the session
		if (m_Context.ShouldUseGoogleAnalytics())
		{
			// Only the shared tracker instance is fetched; the account key is passed later, in
			// OnResume's startNewSession.
			m_GoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
		}
		
		// Runs after every library is set up, so if native code calls straight back into an event
		// method, the fields that method needs are already assigned.
		nativeAnalyticsInit(this);
	}
	
	// Called from JNI
    public void FromNativeSendEvent(String eventName)
    {
		// Opens the sessions if they are closed and records whether this call did so, so the
		// closing step at the end only undoes its own opening.
		boolean didResume = SendEventBegin();
    	// With no parameters, Localytics and Flurry get the name alone.
    	if (m_Context.ShouldUseLocalytics()) {m_LocalyticsSession.tagEvent(eventName);}
    	if (m_Context.ShouldUseFlurry()) {FlurryAgent.logEvent(eventName);}
    	// Google Analytics always gets the category Generic, the fixed label Label and the value 0
    	// in this form.
    	if (m_Context.ShouldUseGoogleAnalytics()) {m_GoogleAnalyticsTracker.trackEvent("Generic",eventName,"Label",0);}
    	if (m_Context.ShouldUseUpsightAnalytics()) 
    	{
    		// Kontagent gets the name with every character outside A-Z, a-z, 0-9, underscore and
    		// hyphen removed: Level Complete! becomes LevelComplete. eventName must not be null
    		// while this branch is on, since replaceAll is called on it.
    		String cleanedUpEventName = eventName.replaceAll("[^A-Za-z0-9_-]", "");
    	    Kontagent.customEvent(cleanedUpEventName, null);
    	}
    	// If the sessions were already open (Resumed), they stay open. Only sessions this call
    	// opened are closed again, through the same OnPause the activity uses.
    	if (didResume)
		{
			OnPause();
		}
    }

    /**
     * Every overload from here on takes the same steps: raw pairs go to Localytics and Flurry,
     * only the first pair goes to Google Analytics, and cleaned pairs go to Kontagent, all between
     * SendEventBegin and the matching OnPause.
     */
    public void FromNativeSendEvent(String eventName, String arg1Name, String arg1Value)
    {
		boolean didResume = SendEventBegin();
    	// One map holds the raw pairs for Localytics and Flurry; the Kontagent branch later
    	// empties it and refills it.
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put(arg1Name, arg1Value);

    	// Localytics and Flurry have to be called before the Kontagent branch clears the map. If
    	// they ran after it, they would get the cleaned pairs instead of the raw ones.
    	if (m_Context.ShouldUseLocalytics()) {m_LocalyticsSession.tagEvent(eventName, parameters);}
    	if (m_Context.ShouldUseFlurry()) {FlurryAgent.logEvent(eventName, parameters);}
    	if (m_Context.ShouldUseGoogleAnalytics()) 
    	{
    		// Google Analytics needs an int: arg1Value when it is a decimal integer such as "42",
    		// otherwise 0 (e.g. the "Yes" or "No" of the MarketInstalled event).
    		int value = GoogleAnalyticsValue(arg1Value);
    		// Here the label is the parameter name, unlike the fixed Label of the name-only form.
    		// For arg1Name score and arg1Value 42, the tracker gets Generic, the event name, score
    		// and 42.
    		m_GoogleAnalyticsTracker.trackEvent("Generic",eventName,arg1Name,value);
    	}
    	if (m_Context.ShouldUseUpsightAnalytics()) 
    	{
    		// Names and values are cleaned with the same pattern as the event name, so 3.5 becomes
    		// 35 and 1,000 becomes 1000. A null name or value would throw NullPointerException
    		// here, so both must be set whenever this branch is enabled.
    		String cleanedUpEventName = eventName.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam1Name = arg1Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam1StringValue = arg1Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		// Clearing drops the raw pairs so that only cleaned keys reach Kontagent. Without it,
    		// a raw key such as my name and its cleaned form myname would both be sent.
    		parameters.clear();
    		
    		parameters.put(cleanedUpParam1Name, cleanedParam1StringValue);
    	    Kontagent.customEvent(cleanedUpEventName, parameters);
    	}
    	// The same closing rule as in the name-only form: only sessions this call opened are
    	// stopped.
    	if (didResume)
		{
			OnPause();
		}
    }

    /**
     * Two pairs. When both names are equal, the second put replaces the first, so Localytics and
     * Flurry see a single entry holding arg2Value.
     */
    public void FromNativeSendEvent(String eventName, String arg1Name, String arg1Value,String arg2Name, String arg2Value)
    {
		boolean didResume = SendEventBegin();
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put(arg1Name, arg1Value);
    	parameters.put(arg2Name, arg2Value);
    	if (m_Context.ShouldUseLocalytics()) {m_LocalyticsSession.tagEvent(eventName, parameters);}
    	if (m_Context.ShouldUseFlurry()) {FlurryAgent.logEvent(eventName, parameters);}
    	if (m_Context.ShouldUseGoogleAnalytics())
    	{
    		// The same integer rule applies as in the one-pair form: only arg1Value is used.
    		int value = GoogleAnalyticsValue(arg1Value);
    		m_GoogleAnalyticsTracker.trackEvent("Generic",eventName,arg1Name,value);
    	}
    	if (m_Context.ShouldUseUpsightAnalytics()) 
    	{
    		String cleanedUpEventName = eventName.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam1Name = arg1Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam1StringValue = arg1Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam2Name = arg2Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam2StringValue = arg2Value.replaceAll("[^A-Za-z0-9_-]", "");
    		// Names that differ only in removed characters collide after cleaning: my score and
    		// myscore both become myscore, so the second put overwrites the first and Kontagent
    		// receives one entry.
    		parameters.clear();
    		
    		parameters.put(cleanedUpParam1Name, cleanedParam1StringValue);
    		parameters.put(cleanedUpParam2Name, cleanedParam2StringValue);
    	    Kontagent.customEvent(cleanedUpEventName, parameters);
    	}
    	if (didResume)
		{
			// Nothing else runs after this, so a session opened for the event never outlives the
			// call.
			OnPause();
		}
    }

    /**
     * Three pairs. The map can hold fewer entries than the pairs passed whenever names repeat.
     */
    public void FromNativeSendEvent(String eventName, String arg1Name, String arg1Value,String arg2Name, String arg2Value,String arg3Name, String arg3Value)
    {
		boolean didResume = SendEventBegin();
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put(arg1Name, arg1Value);
    	parameters.put(arg2Name, arg2Value);
    	parameters.put(arg3Name, arg3Value);
    	if (m_Context.ShouldUseLocalytics()) {m_LocalyticsSession.tagEvent(eventName, parameters);}
    	if (m_Context.ShouldUseFlurry()) {FlurryAgent.logEvent(eventName, parameters);}
    	if (m_Context.ShouldUseGoogleAnalytics())
    	{
    		// A non-numeric arg1Value gives 0 even when a later pair holds a number; only the
    		// first pair reaches Google Analytics.
    		int value = GoogleAnalyticsValue(arg1Value);
    		m_GoogleAnalyticsTracker.trackEvent("Generic",eventName,arg1Name,value);
    	}
    	if (m_Context.ShouldUseUpsightAnalytics()) 
    	{
    		String cleanedUpEventName = eventName.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam1Name = arg1Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam1StringValue = arg1Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam2Name = arg2Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam2StringValue = arg2Value.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam3Name = arg3Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam3StringValue = arg3Value.replaceAll("[^A-Za-z0-9_-]", "");
    		parameters.clear();
    		
    		parameters.put(cleanedUpParam1Name, cleanedParam1StringValue);
    		parameters.put(cleanedUpParam2Name, cleanedParam2StringValue);
    		parameters.put(cleanedUpParam3Name, cleanedParam3StringValue);
    	    // Kontagent receives only the cleaned copies, because the raw entries were cleared
    	    // just above.
    	    Kontagent.customEvent(cleanedUpEventName, parameters);
    	}
    	if (didResume)
		{
			OnPause();
		}
    }

    /**
     * Four pairs. Apart from the extra put and cleaning lines, this matches the three-pair form
     * step for step.
     */
    public void FromNativeSendEvent(String eventName, String arg1Name, String arg1Value,String arg2Name, String arg2Value,String arg3Name, String arg3Value,String arg4Name, String arg4Value)
    {
		boolean didResume = SendEventBegin();
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put(arg1Name, arg1Value);
    	parameters.put(arg2Name, arg2Value);
    	parameters.put(arg3Name, arg3Value);
    	parameters.put(arg4Name, arg4Value);
    	if (m_Context.ShouldUseLocalytics()) {m_LocalyticsSession.tagEvent(eventName, parameters);}
    	if (m_Context.ShouldUseFlurry()) {FlurryAgent.logEvent(eventName, parameters);}
    	if (m_Context.ShouldUseGoogleAnalytics())
    	{
    		int value = GoogleAnalyticsValue(arg1Value);
    		m_GoogleAnalyticsTracker.trackEvent("Generic",eventName,arg1Name,value);
    	}
    	if (m_Context.ShouldUseUpsightAnalytics()) 
    	{
    		String cleanedUpEventName = eventName.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam1Name = arg1Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam1StringValue = arg1Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam2Name = arg2Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam2StringValue = arg2Value.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam3Name = arg3Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam3StringValue = arg3Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam4Name = arg4Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam4StringValue = arg4Value.replaceAll("[^A-Za-z0-9_-]", "");
    		parameters.clear();
    		
    		parameters.put(cleanedUpParam1Name, cleanedParam1StringValue);
    		parameters.put(cleanedUpParam2Name, cleanedParam2StringValue);
    		parameters.put(cleanedUpParam3Name, cleanedParam3StringValue);
    		parameters.put(cleanedUpParam4Name, cleanedParam4StringValue);
    	    // Kontagent gets at most four entries here, and fewer if cleaned names coincide.
    	    Kontagent.customEvent(cleanedUpEventName, parameters);
    	}
    	if (didResume)
		{
			OnPause();
		}
    }

    /**
     * Five pairs, handled like the smaller overloads. The category passed to Google Analytics
     * stays Generic for every event.
     */
    public void FromNativeSendEvent(String eventName, String arg1Name, String arg1Value,String arg2Name, String arg2Value,String arg3Name, String arg3Value,String arg4Name, String arg4Value,String arg5Name, String arg5Value)
    {
		boolean didResume = SendEventBegin();
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put(arg1Name, arg1Value);
    	parameters.put(arg2Name, arg2Value);
    	parameters.put(arg3Name, arg3Value);
    	parameters.put(arg4Name, arg4Value);
    	parameters.put(arg5Name, arg5Value);
    	if (m_Context.ShouldUseLocalytics()) {m_LocalyticsSession.tagEvent(eventName, parameters);}
    	if (m_Context.ShouldUseFlurry()) {FlurryAgent.logEvent(eventName, parameters);}
    	if (m_Context.ShouldUseGoogleAnalytics())
    	{
    		int value = GoogleAnalyticsValue(arg1Value);
    		m_GoogleAnalyticsTracker.trackEvent("Generic",eventName,arg1Name,value);
    	}
    	if (m_Context.ShouldUseUpsightAnalytics()) 
    	{
    		String cleanedUpEventName = eventName.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam1Name = arg1Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam1StringValue = arg1Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam2Name = arg2Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam2StringValue = arg2Value.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam3Name = arg3Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam3StringValue = arg3Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam4Name = arg4Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam4StringValue = arg4Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam5Name = arg5Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam5StringValue = arg5Value.replaceAll("[^A-Za-z0-9_-]", "");
    		parameters.clear();
    		
    		parameters.put(cleanedUpParam1Name, cleanedParam1StringValue);
    		parameters.put(cleanedUpParam2Name, cleanedParam2StringValue);
    		parameters.put(cleanedUpParam3Name, cleanedParam3StringValue);
    		parameters.put(cleanedUpParam4Name, cleanedParam4StringValue);
    		parameters.put(cleanedUpParam5Name, cleanedParam5StringValue);
    	    // The event name is cleaned the same way as the keys, so Kontagent may get a different
    	    // name from the one Localytics and Flurry received.
    	    Kontagent.customEvent(cleanedUpEventName, parameters);
    	}
    	if (didResume)
		{
			OnPause();
		}
    }

    /**
     * Six pairs. Every name and value must be non-null whenever the Kontagent branch is enabled,
     * because each one is passed through replaceAll.
     */
    public void FromNativeSendEvent(String eventName, String arg1Name, String arg1Value,String arg2Name, String arg2Value,String arg3Name, String arg3Value,String arg4Name, String arg4Value,String arg5Name, String arg5Value,String arg6Name, String arg6Value)
    {
		boolean didResume = SendEventBegin();
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put(arg1Name, arg1Value);
    	parameters.put(arg2Name, arg2Value);
    	parameters.put(arg3Name, arg3Value);
    	parameters.put(arg4Name, arg4Value);
    	parameters.put(arg5Name, arg5Value);
    	parameters.put(arg6Name, arg6Value);
    	if (m_Context.ShouldUseLocalytics()) {m_LocalyticsSession.tagEvent(eventName, parameters);}
    	if (m_Context.ShouldUseFlurry()) {FlurryAgent.logEvent(eventName, parameters);}
    	if (m_Context.ShouldUseGoogleAnalytics())
    	{
    		int value = GoogleAnalyticsValue(arg1Value);
    		m_GoogleAnalyticsTracker.trackEvent("Generic",eventName,arg1Name,value);
    	}
    	if (m_Context.ShouldUseUpsightAnalytics()) 
    	{
    		String cleanedUpEventName = eventName.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam1Name = arg1Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam1StringValue = arg1Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam2Name = arg2Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam2StringValue = arg2Value.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam3Name = arg3Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam3StringValue = arg3Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam4Name = arg4Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam4StringValue = arg4Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam5Name = arg5Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam5StringValue = arg5Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam6Name = arg6Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam6StringValue = arg6Value.replaceAll("[^A-Za-z0-9_-]", "");
    		parameters.clear();
    		
    		parameters.put(cleanedUpParam1Name, cleanedParam1StringValue);
    		parameters.put(cleanedUpParam2Name, cleanedParam2StringValue);
    		parameters.put(cleanedUpParam3Name, cleanedParam3StringValue);
    		parameters.put(cleanedUpParam4Name, cleanedParam4StringValue);
    		parameters.put(cleanedUpParam5Name, cleanedParam5StringValue);
    		parameters.put(cleanedUpParam6Name, cleanedParam6StringValue);
    	    // Kontagent gets at most six entries, and fewer if any cleaned names coincide.
    	    Kontagent.customEvent(cleanedUpEventName, parameters);
    	}
    	if (didResume)
		{
			OnPause();
		}
    }

    /**
     * Seven pairs, with the same split between raw, first-pair and cleaned data as the other
     * overloads.
     */
    public void FromNativeSendEvent(String eventName, String arg1Name, String arg1Value,String arg2Name, String arg2Value,String arg3Name, String arg3Value,String arg4Name, String arg4Value,String arg5Name, String arg5Value,String arg6Name, String arg6Value, String arg7Name, String arg7Value)
    {
		boolean didResume = SendEventBegin();
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put(arg1Name, arg1Value);
    	parameters.put(arg2Name, arg2Value);
    	parameters.put(arg3Name, arg3Value);
    	parameters.put(arg4Name, arg4Value);
    	parameters.put(arg5Name, arg5Value);
    	parameters.put(arg6Name, arg6Value);
    	parameters.put(arg7Name, arg7Value);
    	if (m_Context.ShouldUseLocalytics()) {m_LocalyticsSession.tagEvent(eventName, parameters);}
    	if (m_Context.ShouldUseFlurry()) {FlurryAgent.logEvent(eventName, parameters);}
    	if (m_Context.ShouldUseGoogleAnalytics())
    	{
    		int value = GoogleAnalyticsValue(arg1Value);
    		m_GoogleAnalyticsTracker.trackEvent("Generic",eventName,arg1Name,value);
    	}
    	if (m_Context.ShouldUseUpsightAnalytics()) 
    	{
    		String cleanedUpEventName = eventName.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam1Name = arg1Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam1StringValue = arg1Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam2Name = arg2Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam2StringValue = arg2Value.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam3Name = arg3Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam3StringValue = arg3Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam4Name = arg4Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam4StringValue = arg4Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam5Name = arg5Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam5StringValue = arg5Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam6Name = arg6Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam6StringValue = arg6Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam7Name = arg7Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam7StringValue = arg7Value.replaceAll("[^A-Za-z0-9_-]", "");
    		parameters.clear();
    		
    		parameters.put(cleanedUpParam1Name, cleanedParam1StringValue);
    		parameters.put(cleanedUpParam2Name, cleanedParam2StringValue);
    		parameters.put(cleanedUpParam3Name, cleanedParam3StringValue);
    		parameters.put(cleanedUpParam4Name, cleanedParam4StringValue);
    		parameters.put(cleanedUpParam5Name, cleanedParam5StringValue);
    		parameters.put(cleanedUpParam6Name, cleanedParam6StringValue);
    		parameters.put(cleanedUpParam7Name, cleanedParam7StringValue);
    	    // Kontagent gets at most seven entries; a later pair whose cleaned name matches an
    	    // earlier one replaces it.
    	    Kontagent.customEvent(cleanedUpEventName, parameters);
    	}
    	if (didResume)
		{
			OnPause();
		}
    }

    /**
     * Eight pairs. As in the other overloads, arg2 to arg8 never reach Google Analytics.
     */
    public void FromNativeSendEvent(String eventName, String arg1Name, String arg1Value,String arg2Name, String arg2Value,String arg3Name, String arg3Value,String arg4Name, String arg4Value,String arg5Name, String arg5Value,String arg6Name, String arg6Value, String arg7Name, String arg7Value, String arg8Name, String arg8Value)
    {
		boolean didResume = SendEventBegin();
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put(arg1Name, arg1Value);
    	parameters.put(arg2Name, arg2Value);
    	parameters.put(arg3Name, arg3Value);
    	parameters.put(arg4Name, arg4Value);
    	parameters.put(arg5Name, arg5Value);
    	parameters.put(arg6Name, arg6Value);
    	parameters.put(arg7Name, arg7Value);
    	parameters.put(arg8Name, arg8Value);
    	if (m_Context.ShouldUseLocalytics()) {m_LocalyticsSession.tagEvent(eventName, parameters);}
    	if (m_Context.ShouldUseFlurry()) {FlurryAgent.logEvent(eventName, parameters);}
    	if (m_Context.ShouldUseGoogleAnalytics())
    	{
    		int value = GoogleAnalyticsValue(arg1Value);
    		m_GoogleAnalyticsTracker.trackEvent("Generic",eventName,arg1Name,value);
    	}
    	if (m_Context.ShouldUseUpsightAnalytics()) 
    	{
    		String cleanedUpEventName = eventName.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam1Name = arg1Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam1StringValue = arg1Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam2Name = arg2Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam2StringValue = arg2Value.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam3Name = arg3Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam3StringValue = arg3Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam4Name = arg4Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam4StringValue = arg4Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam5Name = arg5Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam5StringValue = arg5Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam6Name = arg6Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam6StringValue = arg6Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam7Name = arg7Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam7StringValue = arg7Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam8Name = arg8Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam8StringValue = arg8Value.replaceAll("[^A-Za-z0-9_-]", "");
    		parameters.clear();
    		
    		parameters.put(cleanedUpParam1Name, cleanedParam1StringValue);
    		parameters.put(cleanedUpParam2Name, cleanedParam2StringValue);
    		parameters.put(cleanedUpParam3Name, cleanedParam3StringValue);
    		parameters.put(cleanedUpParam4Name, cleanedParam4StringValue);
    		parameters.put(cleanedUpParam5Name, cleanedParam5StringValue);
    		parameters.put(cleanedUpParam6Name, cleanedParam6StringValue);
    		parameters.put(cleanedUpParam7Name, cleanedParam7StringValue);
    		parameters.put(cleanedUpParam8Name, cleanedParam8StringValue);
    	    // Kontagent gets at most eight entries after cleaning.
    	    Kontagent.customEvent(cleanedUpEventName, parameters);
    	}
    	if (didResume)
		{
			OnPause();
		}
    }

    /**
     * Nine pairs is the most that any overload accepts. An event with more pairs would need
     * another overload with its own signature.
     */
    public void FromNativeSendEvent(String eventName, String arg1Name, String arg1Value,String arg2Name, String arg2Value,String arg3Name, String arg3Value,String arg4Name, String arg4Value,String arg5Name, String arg5Value,String arg6Name, String arg6Value, String arg7Name, String arg7Value, String arg8Name, String arg8Value, String arg9Name, String arg9Value)
    {
		boolean didResume = SendEventBegin();
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put(arg1Name, arg1Value);
    	parameters.put(arg2Name, arg2Value);
    	parameters.put(arg3Name, arg3Value);
    	parameters.put(arg4Name, arg4Value);
    	parameters.put(arg5Name, arg5Value);
    	parameters.put(arg6Name, arg6Value);
    	parameters.put(arg7Name, arg7Value);
    	parameters.put(arg8Name, arg8Value);
    	parameters.put(arg9Name, arg9Value);
    	if (m_Context.ShouldUseLocalytics()) {m_LocalyticsSession.tagEvent(eventName, parameters);}
    	if (m_Context.ShouldUseFlurry()) {FlurryAgent.logEvent(eventName, parameters);}
    	if (m_Context.ShouldUseGoogleAnalytics())
    	{
    		int value = GoogleAnalyticsValue(arg1Value);
    		m_GoogleAnalyticsTracker.trackEvent("Generic",eventName,arg1Name,value);
    	}
    	if (m_Context.ShouldUseUpsightAnalytics()) 
    	{
    		String cleanedUpEventName = eventName.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam1Name = arg1Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam1StringValue = arg1Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam2Name = arg2Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam2StringValue = arg2Value.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedUpParam3Name = arg3Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam3StringValue = arg3Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam4Name = arg4Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam4StringValue = arg4Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam5Name = arg5Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam5StringValue = arg5Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam6Name = arg6Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam6StringValue = arg6Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam7Name = arg7Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam7StringValue = arg7Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam8Name = arg8Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam8StringValue = arg8Value.replaceAll("[^A-Za-z0-9_-]", "");
    		
    		String cleanedUpParam9Name = arg9Name.replaceAll("[^A-Za-z0-9_-]", "");
    		String cleanedParam9StringValue = arg9Value.replaceAll("[^A-Za-z0-9_-]", "");
    		parameters.clear();
    		
    		parameters.put(cleanedUpParam1Name, cleanedParam1StringValue);
    		parameters.put(cleanedUpParam2Name, cleanedParam2StringValue);
    		parameters.put(cleanedUpParam3Name, cleanedParam3StringValue);
    		parameters.put(cleanedUpParam4Name, cleanedParam4StringValue);
    		parameters.put(cleanedUpParam5Name, cleanedParam5StringValue);
    		parameters.put(cleanedUpParam6Name, cleanedParam6StringValue);
    		parameters.put(cleanedUpParam7Name, cleanedParam7StringValue);
    		parameters.put(cleanedUpParam8Name, cleanedParam8StringValue);
    		parameters.put(cleanedUpParam9Name, cleanedParam9StringValue);
    	    Kontagent.customEvent(cleanedUpEventName, parameters);
    	}
    	// As in every overload, sessions opened for this event are stopped before returning, and
    	// sessions that were already open are left running.
    	if (didResume)
		{
			OnPause();
		}
    }


    /**
     * Stops every enabled library's session, but only when the state is not already Paused, so
     * repeated calls, or a call before any OnResume, do nothing. Event methods also call it to
     * undo their own SendEventBegin.
     */
    public void OnPause()
    {
    	if (m_ActivityState != ActivityState.Paused)
		{
	    	if (m_Context.ShouldUseLocalytics()) 
	    	{
	    		// Close localytics session
	    		m_LocalyticsSession.close();
	            m_LocalyticsSession.upload();  // upload any data that got generated when closing the session
	    	}
	    	// FlurryAgent.onEndSession pairs with the onStartSession call in OnResume and gets the
	    	// same PiGame context.
	    	if (m_Context.ShouldUseFlurry()) 
	    	{
	    		// Stop Flurry
	            FlurryAgent.onEndSession(m_Context);
	    	}
	    	if (m_Context.ShouldUseGoogleAnalytics())
	    	{
	    		// Stop Google Analytics Tracker
	    		m_GoogleAnalyticsTracker.stopSession();
	    	}
	    	if (m_Context.ShouldUseUpsightAnalytics()) 
	    	{
	    		// Stop Upsight session
	    		Kontagent.stopSession();
	    	}
			// Set only after all libraries are stopped; the next OnResume or event starts them
			// again.
			m_ActivityState = ActivityState.Paused;
		}
    }
    
    /**
     * Starts every enabled library's session when the state is not already Resumed. A second call
     * in a row does nothing, so sessions are never started twice without a pause in between.
     */
    public void OnResume()
    {
    	if (m_ActivityState != ActivityState.Resumed)
		{
	    	// Localytics reopens the session object created in ClassInit.
	    	if (m_Context.ShouldUseLocalytics()) 
	    	{
	    		// Resume localytics session
	    		m_LocalyticsSession.open();
	    	}

	    	if (m_Context.ShouldUseFlurry()) 
	    	{
	    		// Resume flurry session
	    	    FlurryAgent.onStartSession(m_Context, m_Context.GetFlurryKey());
	    	}
	    	// Each resume starts a fresh Google Analytics session with the key from PiGame, on the
	    	// tracker fetched in ClassInit.
	    	if (m_Context.ShouldUseGoogleAnalytics())
	    	{
	    		// Must wait until the OnResume to start the Google Analytics Session
	    		m_GoogleAnalyticsTracker.startNewSession(m_Context.GetGoogleAnalyticsKey(), 10, m_Context);
	    	}
	    	if (m_Context.ShouldUseUpsightAnalytics()) 
	    	{
	    		// Resume upsight session
	    		Kontagent.enableDebug();
	    		// enableDebug runs just before every Kontagent start, and the session uses
	    		// PiGame's API key with the mode string production.
	    		Kontagent.startSession(m_Context.GetUpsightAnalyticsApiKey(), m_Context, "production");
	    	    // Device information is sent on every resume, right after the session starts.
	    	    Kontagent.sendDeviceInformation(null);
	    	}
	    	// Recorded last, after every enabled library has started.
	    	m_ActivityState = ActivityState.Resumed;
		}
    }
    
    /**
     * Turns a string into the Google Analytics event value. Integer.parseInt gives 42 for 42 and
     * -7 for -7, and any string it rejects gives 0: this includes 4.5, a string with a space,
     * 3000000000 (beyond the int range) and null.
     */
    static int GoogleAnalyticsValue(String value)
    {
    	try
    	{
    		return Integer.parseInt(value);
    	}
    	catch (NumberFormatException e)
    	{
    		return 0;
    	}
    }

    /**
     * Makes sure sessions are open before an event is logged. If the state is Paused, it calls
     * OnResume and returns true so the caller knows to call OnPause afterwards; if already
     * Resumed, it returns false and changes nothing.
     */
    boolean SendEventBegin()
    {
    	boolean didResume = false;
		if (m_ActivityState == ActivityState.Paused)
		{
			// After OnResume the state is Resumed, so the next SendEventBegin returns false until
			// an OnPause runs.
			OnResume();
			didResume = true;
		}
		return didResume;
    }
}
