/*
 * Crops and scales a bitmap to a fixed width and height with ThumbnailUtils.extractThumbnail, as a
 * BaseTransformation.
 */
package com.dorlebex.drawpaintlib.cache_and_bmp_loader.transformations;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.dorlebex.drawpaintlib.cache_and_bmp_loader.BaseTransformation;

public class ThumbnailTransformation implements BaseTransformation {

	private int mWidth;
	private int mHeight;
	
	public ThumbnailTransformation(int width, int height) {
		this.mWidth = width;
		this.mHeight = height;
	}
	
	@Override
	public Bitmap transform(Bitmap source) {
		return getThumbnail(source);
	}
	
	private Bitmap getThumbnail(Bitmap bitmap) {
		Bitmap bitmapThumbnail = null;
		// A null or recycled bitmap, or a zero width or height, is returned unchanged, which may
		// be null.
		if (bitmap != null && !bitmap.isRecycled()
				&& mWidth != 0 && mHeight != 0)
			bitmapThumbnail = ThumbnailUtils.extractThumbnail(bitmap, mWidth, mHeight);
			else
				bitmapThumbnail = bitmap;
			
		return bitmapThumbnail;
	}

	@Override
	public String transormationKey() {
		// For 96 by 64 the key is getThumbnail()96x64; the x keeps sizes such as 1 by 23 and 12 by
		// 3 apart.
		return "getThumbnail()" + mWidth + "x" + mHeight;
	}

}
