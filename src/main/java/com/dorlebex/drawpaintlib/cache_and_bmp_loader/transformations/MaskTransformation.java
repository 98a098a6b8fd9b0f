/*
 * Applies a mask image, named by its resource id, to a bitmap through BitmapUtils.getMaskedBitmap,
 * so that masking can be queued like any other BaseTransformation.
 */
package com.dorlebex.drawpaintlib.cache_and_bmp_loader.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorlebex.drawpaintlib.cache_and_bmp_loader.BaseTransformation;
import com.dorlebex.drawpaintlib.utils.BitmapUtils;

public class MaskTransformation implements BaseTransformation {
	private final String TAG = MaskTransformation.class.getName();
	private Context mContext;
	private int mMaskImageID;
	
	public MaskTransformation(Context context, int maskImageID) {
		mContext = context;
		mMaskImageID = maskImageID;
	}
	
	@Override
	public Bitmap transform(Bitmap source) {
		return BitmapUtils.getMaskedBitmap(mContext, source, mMaskImageID);
	}

	@Override
	public String transormationKey() {
		// The key depends only on the mask id, so ImageRequestCreator.transform swaps in the first
		// cached instance for any later mask with that id.
		return "getMaskedBitmap()" + mMaskImageID;
	}

}
