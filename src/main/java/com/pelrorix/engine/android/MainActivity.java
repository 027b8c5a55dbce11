package com.pelrorix.engine.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

/**
 * The activity that Android launches. The native engine and its renderer are not part of this
 * project; the engine reaches this layer through the static methods of BfgReports.
 */
public class MainActivity extends Activity
{
	public static MainActivity _Instance = null;
	public static WriteToFile wtf = new WriteToFile();
	public static String rateFilePath = null;
	// True while the game itself opens another screen: the analytics session then stays open.
	public boolean ActivityWillBeShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		_Instance = this;
		rateFilePath = new File(getFilesDir(), "rate.txt").getPath();
		Log.d("HoEngine", "MainActivity created");
		PelrorixReporting.sharedInstance().initialize(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityWillBeShown = false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if(!ActivityWillBeShown)
		{
			PelrorixReporting.sharedInstance().stop();
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		if(!ActivityWillBeShown)
		{
			PelrorixReporting.sharedInstance().start();
		}
	}

	@Override
	protected void onDestroy()
	{
		PelrorixReporting.sharedInstance().shutdown();
		super.onDestroy();
	}
}
