/*
 * Gives the screen diagonal in inches: each pixel dimension divided by its axis's dpi, then the
 * hypotenuse of both.
 */
package com.pelrorix.engine.android;

import android.content.Context;
import android.util.DisplayMetrics;

public class EUtils
{
	/** The screen's diagonal in inches. */
	public static double getScreenSize(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
	}
}
