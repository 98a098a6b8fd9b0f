package com.dorlebex.drawpaintlib.cache_and_bmp_loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The drawable the loader makes for its bitmaps on systems older than Honeycomb.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable
{
	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap)
	{
		super(res, bitmap);
	}
}
