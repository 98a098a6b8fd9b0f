/*
 * Checks that ImageCache's disk cache outlives its instance. A bitmap is written to disk, the
 * cache is closed, and getInstance with the same params then gives a cache whose memory is empty
 * but whose disk returns the same pixels, transparency included. clearCache then removes the entry
 * from disk.
 */
package com.dorlebex.drawpaintlib.cache_and_bmp_loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest
{
	@Test
	public void diskCacheKeepsBitmapsWhenMemoryIsGoneUntilCleared()
	{
		final Context context = RuntimeEnvironment.getApplication();
		final ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(context, "ImgCache");
		// With this set, the disk cache is opened in initDiskCache, which both instances call
		// before using the disk.
		params.initDiskCacheOnCreate = true;
		final String key = "/storage/emulated/0/Pictures/IMG_1_I.jpgs";
		final Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		// A transparent background with a single red pixel checks that alpha and exact pixels
		// survive the disk round trip.
		bitmap.eraseColor(Color.TRANSPARENT);
		bitmap.setPixel(2, 3, Color.RED);

		final ImageCache cache = ImageCache.getInstance(params);
		cache.initDiskCache();
		cache.addBitmapToDiskCache(key, new BitmapDrawable(context.getResources(), bitmap));
		// Closed before the second instance opens the same folder.
		cache.close();

		// A new cache on the same folder, as after a restart: nothing in memory, the bitmap on disk.
		final ImageCache reopened = ImageCache.getInstance(params);
		reopened.initDiskCache();
		assertNull(reopened.getBitmapFromMemCache(key));
		final Bitmap fromDisk = reopened.getBitmapFromDiskCache(key);
		assertEquals(8, fromDisk.getWidth());
		assertEquals(Color.RED, fromDisk.getPixel(2, 3));
		assertEquals(Color.TRANSPARENT, fromDisk.getPixel(0, 0));

		reopened.clearCache();
		assertNull(reopened.getBitmapFromDiskCache(key));
	}
}
