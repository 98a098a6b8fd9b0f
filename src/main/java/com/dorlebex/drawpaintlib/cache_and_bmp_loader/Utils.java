package com.dorlebex.drawpaintlib.cache_and_bmp_loader;

import android.os.Build;

public class Utils
{
	/**
	 * From Honeycomb on, bitmap pixels live on the Java heap, so a plain BitmapDrawable is enough
	 * and RecyclingBitmapDrawable is needed only below it.
	 */
	public static boolean hasHoneycomb()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
