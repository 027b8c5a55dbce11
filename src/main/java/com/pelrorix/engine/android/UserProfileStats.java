package com.pelrorix.engine.android;

import android.content.Context;

/**
 * The player's unlocked achievements, kept in the <package>.achievements preferences so that they
 * stay across launches.
 */
public class UserProfileStats
{
	public static void unlockAchievement(String id)
	{
		Context context = MainActivity._Instance;
		context.getSharedPreferences(context.getPackageName() + ".achievements", Context.MODE_PRIVATE)
			.edit().putBoolean(id, true).commit();
	}
}
