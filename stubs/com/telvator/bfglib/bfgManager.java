/*
 * Stand-in for the publisher's bfg library (no registry serves it): ads and publisher screens are
 * not shown, each request is logged under the tag "bfg".
 */
package com.telvator.bfglib;

import android.util.Log;

public class bfgManager
{
	private static final bfgManager instance = new bfgManager();

	public static bfgManager sharedInstance()
	{
		return instance;
	}

	public void showSupport() { Log.i("bfg", "showSupport"); }

	public void showPrivacy() { Log.i("bfg", "showPrivacy"); }

	public void showTerms() { Log.i("bfg", "showTerms"); }

	public void showMoreGames() { Log.i("bfg", "showMoreGames"); }

	public static void startAds(int origin) { Log.i("bfg", "startAds " + origin); }

	public static void stopAds() { Log.i("bfg", "stopAds"); }
}
