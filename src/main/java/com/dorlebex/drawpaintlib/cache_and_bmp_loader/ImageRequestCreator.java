package com.dorlebex.drawpaintlib.cache_and_bmp_loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Collects the source, cache flags, transformations and display options for one image load, then
 * hands them all to CacheAndBitmapLoader.loadImage() in into(). Every setter returns this so calls
 * can be chained.
 */
public class ImageRequestCreator {
	private Context mContext;
	private Object mSource = null;
	private Uri mUri = null;
	private File mFile = null;
	private CacheAndBitmapLoader.SourceType mSourceType;

	private boolean mSaveBitmapToDiskAfterManipulation = false;
	private boolean mSaveBitmapToMemoryAfterManipulation = true;
	private ArrayList<BaseTransformation> mTransformationList = new ArrayList<BaseTransformation>();
	private int mTransitionDuration = 0;

	private int mHeight = 0;
	private int mWidth = 0;

	private String mAlternatiKey = null;
	/**
	 * Only the String constructor replaces this default; the other constructors load with
	 * ARGB_8888.
	 */
	private Bitmap.Config mConfig = Bitmap.Config.ARGB_8888;
	
	private CacheAndBitmapLoader.IOnLoadFinishedListener mOnLoadFinishedListener;

	/**
	 * Creates new instance of ImageRequestCreator to a resource.
	 * 
	 * @param context
	 * @param resourceId
	 * @param sourceType
	 */
	public ImageRequestCreator(Context context, int resourceId, CacheAndBitmapLoader.SourceType sourceType) {
		mContext = context;
		mSourceType = sourceType;
		// The id is boxed to Integer, so mSource holds either an Integer or a String, depending on
		// the constructor used.
		mSource = resourceId;
	}

	/**
	 * Creates new instance of ImageRequestCreator to an {@link Uri} item.
	 * 
	 * @param context
	 * @param uri
	 * @param sourceType
	 */
	public ImageRequestCreator(Context context, Uri uri, CacheAndBitmapLoader.SourceType sourceType) {
		mContext = context;
		mSourceType = sourceType;
		mUri = uri;
	}

	/**
	 * Creates new instance of ImageRequestCreator to a {@link File} item.
	 * 
	 * @param context
	 * @param file
	 * @param sourceType
	 */
	public ImageRequestCreator(Context context, File file, CacheAndBitmapLoader.SourceType sourceType) {
		mContext = context;
		mSourceType = sourceType;
		mFile = file;
	}

	/**
	 * Creates new instance of ImageRequestCreator to a {@link String} item.
	 * 
	 * @param context
	 * @param url
	 * @param sourceType
	 * @param config
	 */
	public ImageRequestCreator(Context context, String url, CacheAndBitmapLoader.SourceType sourceType, Bitmap.Config config) {
		mContext = context;
		mSourceType = sourceType;
		mSource = url;
		mConfig = config;
	}
	
	public ImageRequestCreator setCacheInputProperties(boolean saveBitmapToDiskMemAfterManipulation, boolean saveBitmapToMemoryAfterManipulation) {
		this.mSaveBitmapToDiskAfterManipulation = saveBitmapToDiskMemAfterManipulation;
		this.mSaveBitmapToMemoryAfterManipulation = saveBitmapToMemoryAfterManipulation;
		return this;
	};
	
	/**
	 * Add Transformation to the bitmap of the loaded image
	 * 
	 * @param transformation
	 * @return
	 */
	public ImageRequestCreator transform(BaseTransformation transformation) {
		// Transformations are shared by key. If one with the same key is already cached, that
		// cached instance is queued and the argument is dropped. A null argument throws here,
		// before the null check below.
		if(CacheAndBitmapLoader.getTransformationsCache().containsKey(transformation.transormationKey())) {
			transformation = CacheAndBitmapLoader.getTransformationsCache().get(transformation.transormationKey());
		} else {
			CacheAndBitmapLoader.getTransformationsCache().put(transformation.transormationKey(), transformation );
		}
		
		// Catches a null stored in the cache under this key.
		if(transformation!=null) {
			// List order is the order of transform() calls, and it is passed to the loader in that
			// order.
			mTransformationList.add(transformation);
		}
		return this;
	};
	
	/**
	 * Add fade in transition with a {@code duration}
	 * @param duration
	 * @return
	 */
	
	public ImageRequestCreator fadeInTransition(int duration) {
		this.mTransitionDuration = duration;
		return this;
	};
	

	/**
	 * Loads the image into an {@link ImageView}
	 * 
	 * @param imageView
	 */

	public void into(ImageView imageView) {
		// Width and height stay 0 and the fade duration stays 0 unless their setters were called
		// before this.
		CacheAndBitmapLoader.loadImage(mContext, mSource, mUri, mFile,
				imageView, this.mTransformationList, this.mConfig, this.mWidth, this.mHeight, this.mTransitionDuration, this.mSaveBitmapToDiskAfterManipulation, this.mSaveBitmapToMemoryAfterManipulation, this.mAlternatiKey, this.mSourceType, this.mOnLoadFinishedListener);
		
	};
	
	/**
	 * Set an alternative key for the Cache pool
	 * @param key
	 * @return
	 */

	public ImageRequestCreator setAlternativeKey(String key) {
		mAlternatiKey = key;
		return this;
	}
	
	/**
	 * Set initial sample size for bitmap loading
	 * @param width
	 * @param heigth
	 * @return
	 */
	
	public ImageRequestCreator setPreLoadScaleSize(int width, int heigth) {
		mHeight = heigth;
		mWidth  = width;
		return this;
	}
	
	/**
	 * Use interface for handling code after image has been fully loaded
	 * @param onLoadFinishedListener
	 * @return
	 */
	public ImageRequestCreator setOnLoadFinished(CacheAndBitmapLoader.IOnLoadFinishedListener onLoadFinishedListener) {
		this.mOnLoadFinishedListener = onLoadFinishedListener;
		return this;
	}


}
