/*
 * Stand-in for the game reporting of the publisher's bfg library (no registry serves it): each
 * report is logged under the tag "bfgReporting" with its arguments, and sent nowhere.
 */
package com.telvator.bfglib.bfgreporting;

import android.util.Log;

/**
 * Each report here writes just one log line; one instance, built when the class loads, is returned
 * by sharedInstance, and logCustomEvent joins its seven strings with commas, a null showing as
 * "null".
 */
public class bfgGameReporting
{
	private static final bfgGameReporting instance = new bfgGameReporting();

	public static bfgGameReporting sharedInstance()
	{
		return instance;
	}

	private static void log(String report) { Log.i("bfgReporting", report); }

	public void logMainMenuShown() { log("logMainMenuShown"); }

	public void logRateMainMenuCanceled() { log("logRateMainMenuCanceled"); }

	public void logOptionsShown() { log("logOptionsShown"); }

	public void logMiniGameStart(String id) { log("logMiniGameStart " + id); }

	public void logMiniGameSkipped(String id) { log("logMiniGameSkipped " + id); }

	public void logMiniGameFinished(String id) { log("logMiniGameFinished " + id); }

	public void logTellAFriendTapped() { log("logTellAFriendTapped"); }

	public void logGameCompleted() { log("logGameCompleted"); }

	public void logGameHintRequested() { log("logGameHintRequested"); }

	public void logPurchaseMainMenuShown() { log("logPurchaseMainMenuShown"); }

	public void logPurchaseMainMenuClosed() { log("logPurchaseMainMenuClosed"); }

	public void logPurchasePayWallShown(String id) { log("logPurchasePayWallShown " + id); }

	public void logPurchasePayWallClosed() { log("logPurchasePayWallClosed"); }

	public void logAchievementEarned(String id) { log("logAchievementEarned " + id); }

	public void logCustomEvent(String name, String value, String level, String details1, String details2, String details3, String data)
	{
		log("logCustomEvent " + String.join(",", name, value, level, details1, details2, details3, data));
	}

	public void logCustomPlacement(String placement) { log("logCustomPlacement " + placement); }

	public void logIAPButtonTapped(int button) { log("logIAPButtonTapped " + button); }

	public void logLevelStart(String id) { log("logLevelStart " + id); }

	public void logLevelFinished(String id) { log("logLevelFinished " + id); }
}
