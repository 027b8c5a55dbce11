/*
 * Stand-in for the newsletter screen of the publisher's bfg library (no registry serves it): the
 * screen is not shown, the request is logged under the tag "bfg".
 */
package com.telvator.bfglib;

import android.app.Activity;
import android.util.Log;

public class bfgSplash
{
	public static void displayNewsletter(Activity activity) { Log.i("bfg", "displayNewsletter " + activity.getClass().getSimpleName()); }
}
