package com.dorlebex.drawpaintlib.cache_and_bmp_loader;

import android.graphics.Bitmap;

/**
 * One step applied to a loaded bitmap. ImageRequestCreator.transform() shares instances by
 * transormationKey(), so the key must tell apart every setting that changes the result.
 */
public interface BaseTransformation
{
	Bitmap transform(Bitmap source);

	String transormationKey();
}
