/*
 * Rounds a bitmap's corners for the loader, with the radius kept in dp and turned into pixels each
 * time transform runs.
 */
package com.dorlebex.drawpaintlib.cache_and_bmp_loader.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorlebex.drawpaintlib.cache_and_bmp_loader.BaseTransformation;
import com.dorlebex.drawpaintlib.utils.BitmapUtils;
import com.dorlebex.drawpaintlib.utils.GenUtils;

/**
 * Rounds the corners through BitmapUtils.getRoundedCornerBitmap(), the radius given in dp.
 */
public class RoundedCornersTransformation implements BaseTransformation {
	private Context mContext;
	private int mRadius;

	public RoundedCornersTransformation(Context context, int radius) {
		mContext = context;
		mRadius = radius;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		return BitmapUtils.getRoundedCornerBitmap(source, GenUtils.dpToPx(mContext, mRadius));
	}

	@Override
	public String transormationKey() {
		// The key holds the dp radius, so instances with the same radius count as one, whatever
		// their context.
		return "getRoundedCornerBitmap()" + mRadius;
	}

}
