/*
 * Stand-in for the GameAnalytics SDK (no registry serves it): sessions and design events are logged
 * under the tag "GameAnalytics" and sent nowhere.
 */
package com.gameanalytics.android;

import android.content.Context;
import android.util.Log;

public class GameAnalytics
{
	public static void initialise(Context context, String secretKey, String gameKey) { Log.i("GameAnalytics", "initialise " + gameKey); }

	public static void startSession(Context context) { Log.i("GameAnalytics", "startSession"); }

	public static void stopSession() { Log.i("GameAnalytics", "stopSession"); }

	public static void newDesignEvent(String eventId, float value) { Log.i("GameAnalytics", "newDesignEvent " + eventId + " " + value); }
}
