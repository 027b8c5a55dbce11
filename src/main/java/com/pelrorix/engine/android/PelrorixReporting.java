/*
 * Sends game analytics to GameAnalytics and deltaDNA through a lazily created singleton.
 * initialize reads keys and hostnames from the raw resource named analytics as a properties file.
 * If that file is missing, unreadable or lacks any of its six keys, the object stays
 * uninitialized, and start, stop, shutdown and report do nothing. Once initialized, it opens a
 * GameAnalytics session, builds the deltaDNA SDK and records gameStarted, adding newPlayer and
 * clientDevice on the first run noted in shared preferences. report counts created events and
 * uploads on every 21st, while stop uploads whatever remains.
 */
package com.pelrorix.engine.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.deltadna.android.sdk.deltaDNASDK;
import com.deltadna.android.sdk.events.EventFactory;
import com.gameanalytics.android.GameAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class PelrorixReporting
{
	private static PelrorixReporting _sharedInstance = null;
    private boolean _Initialized = false;
    private Context _Context = null;
    private deltaDNASDK dd;
    /**
     * Counts events created since the last upload; both report's batch upload and stop reset it to
     * zero.
     */
    private int _NumLocalEvents = 0;

    private PelrorixReporting()
    {
    }
    
    public static PelrorixReporting sharedInstance()
    {
        if (_sharedInstance == null)
        {
            _sharedInstance = new PelrorixReporting();
        }
        return _sharedInstance;
    }

    public void initialize(Context context)
    {
    	// The context is stored even on repeat calls, so a later call changes the context that
    	// start uses; the setup below runs only once.
    	_Context = context;
       	if(_Initialized==false)
        {
        	// getIdentifier returns 0 when no such raw resource exists, and openRawResource then
        	// throws Resources.NotFoundException, which is caught below.
        	int ResourceID = context.getResources().getIdentifier("analytics", "raw", context.getPackageName());
        	String environmentKey = null;
        	String collectHostname = null;
        	String engageHostname = null;
        	String secretKey = null;
        	String ga_gameKey = null;
        	String ga_secretKey = null;
        	// Try-with-resources closes the stream on every path, including the early returns.
        	try (InputStream rawResource = context.getResources().openRawResource(ResourceID))
        	{
	        	Properties properties = new Properties();
	    		properties.load(rawResource);
	        	
	        	environmentKey = properties.getProperty("deltaDNA_environmentKey");
	        	collectHostname = properties.getProperty("deltaDNA_collectHostname");
	        	engageHostname = properties.getProperty("deltaDNA_engageHostname");
	        	secretKey = properties.getProperty("deltaDNA_secretKey");
	        	
	        	ga_gameKey = properties.getProperty("ga_gameKey");
	        	ga_secretKey = properties.getProperty("ga_secretKey");
	        	// Both backends are set up together, so a single missing key disables both of
	        	// them.
	        	if(environmentKey == null || collectHostname == null || engageHostname == null || secretKey == null || ga_gameKey == null || ga_secretKey == null)
	        	{
	        		Log.w("HoEngine", "Analytics: Analytics disabled");
		    		return;
	        	}
        	}
        	catch (Resources.NotFoundException e)
        	{
    	    	Log.w("HoEngine", "Analytics: Cannot find raw resource: " + e);
    	    	return;
    	    }
        	catch (IOException e) 
        	{
        		Log.w("HoEngine", "Analytics: Failed open analytics property file");
        		return;
        	}
        	_Initialized = true;
        	GameAnalytics.initialise(_Context, ga_secretKey, ga_gameKey);
        	GameAnalytics.startSession(_Context);
        	dd = new deltaDNASDK(_Context, environmentKey, collectHostname, engageHostname, secretKey, null);
        	
        	EventFactory factory = dd.getEventFactory();
        	
            JSONObject params = new JSONObject();
			try {
				// The API level is sent as a string, so SDK_INT 28 becomes "28".
				params.put("apiLevel", "" + Build.VERSION.SDK_INT);
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
        	factory.createEvent("gameStarted", params);
        	
        	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        	
        	tm.getSimCountryIso();
        	// This preferences file is per package with a .stats suffix; its install flag records
        	// that the first-run events were created.
        	SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName()+".stats", Context.MODE_PRIVATE);
            boolean install = sharedPref.getBoolean("install", false);
            // First launch: report the new player and the device once
            if (!install)
            {
            	SharedPreferences.Editor editor = sharedPref.edit();
            	editor.putBoolean("install", true);
            	// commit writes synchronously, so the flag is stored before the newPlayer and
            	// clientDevice events are created.
            	editor.commit();
                
                factory = dd.getEventFactory();
                params = new JSONObject();
            	factory.createEvent("newPlayer", params);
            	
               	factory = dd.getEventFactory();
               	params = new JSONObject();
               	try
               	{
                    double screenSize = EUtils.getScreenSize(_Context);
	               	params.put("manufacturer", Build.BRAND);
	               	params.put("deviceName", Build.MODEL);
	               	params.put("skuType", context.getPackageName());
	               	// A screen size above 5.5 counts as a tablet, so 7.0 gives TABLET and 5.0
	               	// gives MOBILE_PHONE.
	               	params.put("deviceType", (screenSize > 5.5)?"TABLET":"MOBILE_PHONE");
	               	// One decimal with a point in every locale, so 7.02 becomes "7.0".
	               	params.put("screenSize", String.format(Locale.US, "%.1f", screenSize));
	               	params.put("operatingSystemVersion", ""+Build.VERSION.SDK_INT);
               	}
    			catch (JSONException e) 
  				{
     				e.printStackTrace();
   				}
               	factory.createEvent("clientDevice", params);            	
            }
	    }
    }
    
    public void start()
    {
        if(_Initialized==true)
        {
          	// The session resumes with the context most recently passed to initialize.
          	GameAnalytics.startSession(_Context);
        }
    }
    
    public void stop()
    {
        if(_Initialized==true)
        {
           	GameAnalytics.stopSession();
           	// This uploads the events queued since the last batch, including any remainder smaller
           	// than 21.
           	dd.uploadStoredEvents();
           	_NumLocalEvents = 0;
        }
    }
    
    public void shutdown()
    {
        if(_Initialized==true)
        {
          	// Only the deltaDNA SDK is closed here; the GameAnalytics session is ended by stop.
          	dd.close();
        }
    }
    
    public void report(String ReportType, String ReportName)
    {
        if(_Initialized==true)
        {
     		// With a name, GameAnalytics gets "type:name", so report("taskCompleted","door") sends
     		// "taskCompleted:door" with value 0; without a name it gets the type alone.
     		if(ReportName != null)
     		{
     			GameAnalytics.newDesignEvent(ReportType + ":" + ReportName, 0.0f);
     		}
     		else
     		{
         		GameAnalytics.newDesignEvent(ReportType, 0.0f);
     		}

        	EventFactory factory = dd.getEventFactory();
        	// deltaDNA receives the name only as a taskName parameter, whatever the event type.
        	if(ReportName != null)
        	{
           	    JSONObject params = new JSONObject();
          		try
          		{
  					params.put("taskName", ReportName);
          		}
  				catch (JSONException e)
  				{
 					e.printStackTrace();
  				}
        		factory.createEvent(ReportType,params);
        	}
        	else
        	{
 				factory.createEvent(ReportType);
        	}
        	// Upload stored events in batches
        	_NumLocalEvents ++;
        	// The counter must reach 21 before this fires, so each batch holds 21 events; for
        	// example, the 21st report triggers the upload and restarts the count at 0.
        	if(_NumLocalEvents > 20)
        	{
        		dd.uploadStoredEvents();
        		_NumLocalEvents = 0;
        	}
         }
    }
    
}
