package com.dorlebex.drawpaintlib.cache_and_bmp_loader.transformations;

import android.graphics.Bitmap;

import com.dorlebex.drawpaintlib.cache_and_bmp_loader.BaseTransformation;

public class SpecialResizeTransformation implements BaseTransformation {

	private int mContainerWidth;
	private int mContainerHeight;
	// The factor scales the container size
	private float mScaleFactorRelativeToContainer;
	
	public SpecialResizeTransformation(int containerWidth, int containerHeight, float scaleFactorRelativeToContainer) {
		this.mContainerWidth = containerWidth;
		this.mContainerHeight = containerHeight;
		this.mScaleFactorRelativeToContainer = scaleFactorRelativeToContainer;
	}
	
	
	@Override
	public Bitmap transform(Bitmap source) {
		return speciaResizeBitmap(source);
	}
	
	/**
	 * Scale the bitmap in order to fit within the parrent view Creating max
	 * size bmp
	 * 
	 * @param bitmap
	 * @return
	 */
	private Bitmap speciaResizeBitmap(Bitmap bitmap) {

		Bitmap scaledBitmap = bitmap;
		// A recycled bitmap, a null bitmap or a zero container side returns the input unchanged.
		if (scaledBitmap != null && !scaledBitmap.isRecycled()
				&& mContainerWidth != 0 && mContainerHeight != 0) {
			float scaleFactor;
			// Max size of the container
			int requierdSize = mContainerWidth >  mContainerHeight ?
					mContainerWidth : mContainerHeight;
			// Max size of the drawable/bitmap
			int currentSize = scaledBitmap.getWidth() > scaledBitmap.getHeight() ?
					scaledBitmap.getWidth() : scaledBitmap.getHeight();
			// The factor that scales the current to the required
			scaleFactor = (float) requierdSize / currentSize;
			
			// The cast truncates. A result of 0 makes createScaledBitmap throw
			// IllegalArgumentException.
			int newWidth = (int) (scaledBitmap.getWidth() * scaleFactor * mScaleFactorRelativeToContainer);
			int newHeight = (int) (scaledBitmap.getHeight() * scaleFactor * mScaleFactorRelativeToContainer);
			
			// Passing false turns off bilinear filtering while scaling.
			scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap,
					newWidth,
					newHeight, false);
		}
		return scaledBitmap;
	}


	@Override
	public String transormationKey() {
	        return "speciaResizeBitmap()" + mContainerWidth + mContainerHeight + mScaleFactorRelativeToContainer;
	}

}
