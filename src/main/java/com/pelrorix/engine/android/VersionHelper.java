package com.pelrorix.engine.android;

/**
 * Facts of this build for tell-a-friend. _sharedInstance is set from the start, since tellFriend
 * reads it before it calls sharedInstance().
 */
public class VersionHelper
{
	public static final VersionHelper _sharedInstance = new VersionHelper();

	public static VersionHelper sharedInstance()
	{
		return _sharedInstance;
	}

	/** 1 = Google Play build, 2 = Amazon build, told apart by the package name. */
	public int getGameVersion()
	{
		return getPackageName().contains("amzn") ? 2 : 1;
	}

	public String getPackageName()
	{
		return MainActivity._Instance.getPackageName();
	}

	/** The application's label from the manifest. */
	public String getTellAFriendGameName()
	{
		return MainActivity._Instance.getApplicationInfo().loadLabel(MainActivity._Instance.getPackageManager()).toString();
	}

	public String getTellAFriendShortGameName()
	{
		return getTellAFriendGameName();
	}
}
