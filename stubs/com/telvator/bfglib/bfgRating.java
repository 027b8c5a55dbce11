/*
 * Stand-in for the rating prompts of the publisher's bfg library (no registry serves it): no dialog
 * is shown, each request is logged under the tag "bfg".
 */
package com.telvator.bfglib;

import android.app.Activity;
import android.util.Log;

public class bfgRating
{
	public static void mainMenuRateApp() { Log.i("bfg", "mainMenuRateApp"); }

	public static void immediateTrigger(Activity activity) { Log.i("bfg", "immediateTrigger " + activity.getClass().getSimpleName()); }
}
