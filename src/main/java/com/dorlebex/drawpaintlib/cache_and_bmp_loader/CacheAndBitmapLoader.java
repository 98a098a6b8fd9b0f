/*
 * Loads images from web URLs, app resources, content URIs, assets or files and keeps the decoded
 * drawables in one process-wide ImageCache with memory and disk layers. The load methods choose a
 * SourceType from the argument's type or string form and return an ImageRequestCreator. Given a
 * request's parameters, loadImage builds a cache key and shows a memory hit at once. On a miss it
 * binds an AsyncDrawable placeholder to the ImageView and runs a BitmapWorkerTask, which waits
 * while work is paused, checks the disk cache, decodes from the source, applies transformations,
 * fills both caches and delivers the result to the view and listener. The static pause and
 * exit-early flags, their lock and the single cache are shared by every task.
 */
package com.dorlebex.drawpaintlib.cache_and_bmp_loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.dorlebex.drawpaintlib.utils.AppLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is responsible to manage image caching (in memory and diskcache) and bitmap loading and resizing/editing
 *
 * Main usage is to use it's load static methods that returns the ImageRequestCreator Class Object to set the data
 * and options to load the image from the data passed,supports loading from - Resources Id,Asset,SD card , Url, Uri, File , etc'
 */
@SuppressLint("NewApi")
public class CacheAndBitmapLoader {
	private static final float CACHE_SIZE_IN_PERCENT_OF_OVERALL_SIZE_AVAILABLE = 0.10f; // Set to 10%

	private static final String IMAGE_CACHE_DIR = "ImgCache";
	private static final String TAG = "CacheAndBitmapLoader";

	private static Context mContext = null;
	private static ImageCache mImageCache = null;
	/**
	 * Read by doInBackground, which then skips both the disk lookup and the source decode, and by
	 * onPostExecute, which then discards the result.
	 */
	private static boolean mExitTasksEarly = false;
	/**
	 * Guarded by mPauseWorkLock; while true, tasks that have not yet passed their wait loop block
	 * on the lock.
	 */
	protected  static boolean mPauseWork = false;
	private static final Object mPauseWorkLock = new Object();
	/**
	 * Shared static map exposed only through getTransformationsCache; nothing in this class reads
	 * or writes it.
	 */
	private static HashMap<String ,BaseTransformation> transformationsCache = new HashMap<String, BaseTransformation>();

	protected Resources mResources;

	/**
	 * Called with the loaded drawable, or with null when no key could be built, nothing was
	 * decoded, or the result was discarded.
	 */
	public interface IOnLoadFinishedListener
	{
		public void onLoadFinished(Drawable drawable);
	}
	
	/**
	 * Selects which decode branch doInBackground takes.
	 */
	protected static enum SourceType 
	{
		URL,RESOURCE,URI,ASSETS,SD_CARD
	}

	/**
	 * Static method that initiate the CacheAndBitmapLoader for work  
	 */
	public static void init(Context context)
	{
		// Only the first call builds the cache; later calls, even with a different context, change
		// nothing.
		if(mImageCache == null)
		{
			final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,IMAGE_CACHE_DIR);

			mContext = context;
			
			// Set memory cache to 10% of app memory
            cacheParams.setMemCacheSizePercent(CACHE_SIZE_IN_PERCENT_OF_OVERALL_SIZE_AVAILABLE);

            cacheParams.diskCacheEnabled = true;
            cacheParams.initDiskCacheOnCreate = true;
			// The disk cache is initialized on a background thread.
			mImageCache = ImageCache.getInstance(cacheParams);
			// The disk cache is opened by a CacheAsyncTask, so init does no disk I/O on the
			// caller's thread.
			new ImageCacheHelper.CacheAsyncTask(mImageCache).execute(ImageCacheHelper.MESSAGE_INIT_DISK_CACHE);
		}
	}
	
	/**
	 * Method that returns the Image Cache object
	 */
	public static ImageCache getImageCacheIsntance(Context context)
	{
		// Lazily initialises, so callers may skip init as long as they pass a context.
		if(mImageCache == null)
		{
			init(context);
		}
		
		return mImageCache;
	}
	
	/**
	 * Static method that receives context and data object to load Image
	 */
	public static ImageRequestCreator load(Context context, Object data)
	{
		return startload(context,data,null);
	}
	
	/**
	 * Static method that receives context and data object to load Image
	 */
	public static ImageRequestCreator load(Context context, Object data,Bitmap.Config config)
	{
		return startload(context,data,config);
	}

    /**
     * Data must be a Uri, Integer, File or String: the first three are dispatched by type and
     * anything else is cast to String. The string rules are tried in order: numeric, web URL,
     * storage path, then asset.
     */
    private static ImageRequestCreator startload(Context context, Object data,Bitmap.Config config)
    {
        ImageRequestCreator imageRequestCreator = null;

        if(data instanceof Uri)
        {
            imageRequestCreator = new ImageRequestCreator(context, (Uri) data,SourceType.URI);
        }
        else if(data instanceof Integer)
        {
            imageRequestCreator = new ImageRequestCreator(context, (int) data,SourceType.RESOURCE);
        }
        else if(data instanceof File)
        {
            imageRequestCreator = new ImageRequestCreator(context, (File) data,SourceType.SD_CARD);
        }
        else
        {
            // -1 marks "not a resource id"; a numeric string such as "2131230720" becomes a
            // RESOURCE request.
            int resourceId = -1;

            try
            {
                resourceId = Integer.parseInt((String) data);
            }catch(NumberFormatException ex)
            {
                // file is not resource
            }

            if(resourceId != -1) // its a resource file
            {
                imageRequestCreator = new ImageRequestCreator(context, resourceId,SourceType.RESOURCE);
            }
            else if(((String) data).startsWith("http://") || ((String) data).startsWith("https://"))// url
            {
                imageRequestCreator = new ImageRequestCreator(context, (String) data,SourceType.URL,config);
            }
            else if(((String) data).contains("mnt/") || ((String) data).contains("storage/"))// sd card file
            {
                imageRequestCreator = new ImageRequestCreator(context, new File((String) data),SourceType.SD_CARD);
            }
            else // asset file
            {
                imageRequestCreator = new ImageRequestCreator(context,(String) data,SourceType.ASSETS,config);
            }
        }

        return imageRequestCreator;
    }
	
	protected static HashMap<String, BaseTransformation> getTransformationsCache()
	{
		return transformationsCache;
	}
	
	/**
	 * The key precedence (alternativeKey, then data, uri, file) is repeated in doInBackground;
	 * both must agree or the memory lookup here will miss entries stored by the task.
	 */
	protected static void loadImage(final Context context,final Object data,final Uri uri,final File file, final ImageView imageView,final ArrayList<BaseTransformation> transformationList,final Bitmap.Config config ,final int imageWidht,final int imageHeight,final int transitionFadeInDuration,final boolean saveAfterTransformToDisk,final boolean saveAfterTransformToMemory,final String alternativeKey,final SourceType sourceType,IOnLoadFinishedListener onLoadFinishedListener) 
	{
		String key = null;
		
		if(alternativeKey != null)
		{
			key = alternativeKey;
		}
		else if(data != null)
		{
			key = String.valueOf(data);
		}
		else if(uri != null)
		{
			key = uri.toString();
		}
		else if(file != null)
		{
			key = file.getAbsolutePath();
		}
		else
		{
			// With no key at all, the listener gets null synchronously and nothing is loaded.
			if(onLoadFinishedListener != null)
			{
				onLoadFinishedListener.onLoadFinished(null);
			}
			return;
		}

		BitmapDrawable value = null;
		
		if(getImageCacheIsntance(context) != null)
		{
			value = getImageCacheIsntance(context).getBitmapFromMemCache(key);
		}
		
		// A memory hit is delivered synchronously on the calling thread, and no task is started.
		if(key != null && value != null) 
        {
            if(imageView != null)
            {
            	imageView.setImageDrawable(value);
            }

            if(onLoadFinishedListener != null)
			{
				onLoadFinishedListener.onLoadFinished(value);
			}
        }
        else if (key != null && cancelPotentialWork(key,imageView))
        {
            final BitmapWorkerTask task = new BitmapWorkerTask(context, data, uri, file, imageView, transformationList, config, imageWidht, imageHeight, transitionFadeInDuration,saveAfterTransformToDisk, saveAfterTransformToMemory,alternativeKey,sourceType,onLoadFinishedListener);
            // The bitmap-less placeholder lets cancelPotentialWork and getAttachedImageView find
            // this task from the view later.
            final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), null, task);
            if(imageView != null)
            {
                imageView.setImageDrawable(asyncDrawable);
            }
             // A null imageView still runs the task, but getAttachedImageView then returns null.
             // The disk lookup is skipped and only the listener receives the result.
             task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
        }
	}
	
	/**
	 * Static method to set the "exit early" flag of the running tasks and resume paused work
	 */
	public static void setExitTasksEarly(boolean exitTasksEarly) {
        // Unpausing here wakes tasks blocked in their wait loop so they can see the new flag.
        mExitTasksEarly = exitTasksEarly;
        setPauseWork(false);
    }
	
	/**
	 * Static method to cancel the task attached to the given ImageView
	 */
	public static void cancelWork(ImageView imageView) 
	{
        // cancel(true) leaves the placeholder on the view; only the task is stopped.
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) 
        {
            bitmapWorkerTask.cancel(true);
            if (AppLogger.IS_DEBBUG_MODE)
            {
                final Object bitmapData = bitmapWorkerTask.mData;
                AppLogger.printDebbugLog(TAG, "cancelWork - cancelled work for " + bitmapData);
            }
        }
    }
	
	/**
	 * Returns a task only while the view's current drawable is still the placeholder; once the
	 * final or fading drawable is set, this gives null.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }
	
	 /**
     * Pauses or resumes the running tasks
     */
    public static void setPauseWork(boolean pauseWork) 
    {
        // Only resuming calls notifyAll; pausing just sets the flag, so tasks already past their
        // wait loop keep running.
        synchronized (mPauseWorkLock) 
        {
        	mPauseWork = pauseWork;
            if (!mPauseWork) 
            {
                mPauseWorkLock.notifyAll();
            }
        }
    }
    
	/**
	 * Returns true when the caller should start a new task. Example: a view bound to a task for
	 * "a.png" that is asked for "b.png" has that task cancelled and gets true; asked for "a.png",
	 * it gets false. mKey is set only once doInBackground runs, so a task that has not started yet
	 * is cancelled even for the same key.
	 */
	public static boolean cancelPotentialWork(String key,ImageView imageView) 
	{
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) 
        {
            final String imgKey = bitmapWorkerTask.mKey;
            if (imgKey == null || !imgKey.equals(key))
            {
                bitmapWorkerTask.cancel(true);
                if (AppLogger.IS_DEBBUG_MODE)
                {
                    AppLogger.printDebbugLog(TAG, "cancelPotentialWork - cancelled work for " + imgKey);
                }
            } 
            else 
            {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was cancelled
        return true;
    }
	
	/**
	 * A custom Drawable that will be attached to the imageView while the work is in progress.
	 * Contains a reference to the actual worker task, so that it can be stopped if a new binding is
	 * required, and makes sure that only the last started worker task can bind its result.
	 */
	  private static class AsyncDrawable extends BitmapDrawable
	  {
	      /**
	       * Held weakly so the placeholder does not keep a finished or cancelled task reachable.
	       */
	      private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;
	
	      public AsyncDrawable(Resources res, Bitmap bitmap,BitmapWorkerTask bitmapWorkerTask) 
	      {
	          super(res, bitmap);
	          bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	      }
	
	      public BitmapWorkerTask getBitmapWorkerTask() 
	      {
	          return bitmapWorkerTaskReference.get();
	      }
	  }
	
	/**
	 * The actual AsyncTask that will asynchronously process the image.
	 */
	private static class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable>
	{
		  private Object mData;
		  private Uri mUri;
		  private File mFile;
	      private String mAlternativeKey = null;
		  /**
		   * Filled at the start of doInBackground; it stays null until then.
		   */
		  private String mKey = null;
		  private Context mContext = null;
	      private ArrayList<BaseTransformation> mTransformationList;
	      private Bitmap.Config mConfig;
	      private int mWidth;
	      private int mHeight;
	      private int mTransitionFadeDuration;
	      private boolean mSaveAfterTransformToDisk;
	      private boolean mSaveAfterTransformToMemory;
	      private SourceType mSourceType;
	      /**
	       * Weak so a pending task does not keep a discarded view alive.
	       */
	      private final WeakReference<ImageView> imageViewReference;
	      private IOnLoadFinishedListener mOnLoadFinishedListener = null;
	
	      public BitmapWorkerTask(Context context,Object data,Uri uri,File file, ImageView imageView,ArrayList<BaseTransformation> transformationList,Bitmap.Config config,int widht, int height,int transitionFadeDuration,boolean saveAfterTransformToDisk,boolean saveAfterTransformToMemory,String alternativeKey,SourceType sourceType,IOnLoadFinishedListener onLoadFinishedListener)
	      {
	    	  mData = data;
	    	  mContext = context;
	    	  mUri = uri;
	    	  mFile = file;
	          imageViewReference = new WeakReference<ImageView>(imageView);
	          mTransformationList = transformationList;
	          mConfig = config;
	          mWidth = widht;
	          mHeight = height;
	          mTransitionFadeDuration = transitionFadeDuration;
	          mSaveAfterTransformToDisk = saveAfterTransformToDisk;
	          mSaveAfterTransformToMemory = saveAfterTransformToMemory;
	          mSourceType = sourceType;
	          mAlternativeKey =  alternativeKey;
	          mOnLoadFinishedListener = onLoadFinishedListener;
	      }
	
	      @Override
	      protected BitmapDrawable doInBackground(Void... params)
	      {
	    	  if (AppLogger.IS_DEBBUG_MODE)
	          {
	              AppLogger.printDebbugLog(TAG, "doInBackground - starting work");
	          }

	    	  // Same precedence as loadImage, so both sides use one key for the memory and disk
	    	  // caches.
	    	  if(mAlternativeKey != null)
	  		  {
	    		  mKey = mAlternativeKey;
	  		  }
	  		  else if(mData != null)
	  		  {
	  			  mKey = String.valueOf(mData);
	  		  }
	  		  else if(mUri != null)
	  		  {
	  			  mKey = mUri.toString();
	  		  }
	  		  else if(mFile != null)
	  		  {
	  			  mKey = mFile.getAbsolutePath();
	  		  }

	          Bitmap bitmap = null;
	          BitmapDrawable drawable = null;

	          // Wait here if work is paused and the task is not cancelled
	          synchronized (mPauseWorkLock)
	          {
	              // Looping rechecks the condition after every wake-up; a swallowed interrupt just
	              // re-enters the check, and cancellation ends the wait.
	              while (mPauseWork && !isCancelled()) 
	              {
	                  try 
	                  {
	                      mPauseWorkLock.wait();
	                  } catch (final InterruptedException e) 
	                  {
	                  }
	              }
	          }
	
	          // If the image cache is available and this task has not been cancelled by another
	          // thread and the ImageView that was originally bound to this task is still bound back
	          // to this task and our "exit early" flag is not set then try and fetch the bitmap from
	          // the cache
	          if (getImageCacheIsntance(mContext) != null && !isCancelled() && getAttachedImageView() != null && !mExitTasksEarly) 
	          {
	              bitmap = getImageCacheIsntance(mContext).getBitmapFromDiskCache(mKey);
	          }
	
	          // If the bitmap was not found in the cache then get it from network or file
	          if (bitmap == null && !isCancelled() && !mExitTasksEarly)
	          {
	        	  switch (mSourceType) {
	        	  
				case ASSETS:
					
					 try {
						 InputStream ims = mContext.getAssets().open((String) mData);
						 
						 if(ims != null)
						 {
							Options bmpFactoryOptions = null;
	
							// Downsampling runs only when width and height are both non-zero. A
							// bounds-only pass measures the image, calculateInSampleSize derives
							// the factor, and the stream is reopened because the first pass
							// consumed it. Otherwise options stay null and the full-size image is
							// decoded.
							if (mWidth != 0 && mHeight != 0) {

								Options boundsOptions = new Options();
								boundsOptions.inJustDecodeBounds = true;
								BitmapFactory.decodeStream(ims, null, boundsOptions);
								int sampleSize = BaseConnectionClient.calculateInSampleSize(boundsOptions, mWidth, mHeight);
								bmpFactoryOptions = new Options();
								bmpFactoryOptions.inSampleSize = sampleSize;
								
				                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
				                {
				                	// Requests a mutable bitmap on API levels above
				                	// GINGERBREAD_MR1.
				                	bmpFactoryOptions.inMutable = true;
				                }

								ims.close();
								ims = mContext.getAssets().open((String) mData);
							}
							 
							// The Rect is the padding out-parameter of decodeStream.
							bitmap = BitmapFactory.decodeStream(ims, new Rect(-1, -1, -1, -1), bmpFactoryOptions);			
							ims.close();
						 }						 
					} catch (IOException e) {

						// The bitmap stays null, so nothing is cached and the listener receives
						// null.
						AppLogger.printErrorLog(TAG, "Error loading image from ASSETS !");
					}
					 
		              break;
		              
				case RESOURCE:
				{
					Options bmpFactoryOptions = null;
					if (mWidth != 0 && mHeight != 0) {

						Options boundsOptions = new Options();
						boundsOptions.inJustDecodeBounds = true;
						// mData is unboxed to an int here, so RESOURCE requests need Integer data.
						BitmapFactory.decodeResource(mContext.getResources(), (int) mData, boundsOptions);
						int sampleSize = BaseConnectionClient.calculateInSampleSize(boundsOptions, mWidth, mHeight);
						bmpFactoryOptions = new Options();
						bmpFactoryOptions.inSampleSize = sampleSize;

		                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
		                {
		                	bmpFactoryOptions.inMutable = true;
		                }

					}
					
					bitmap = BitmapFactory.decodeResource(mContext.getResources(), (int) mData, bmpFactoryOptions);
				}
		              break;
		              
				case SD_CARD:
					
					// SD_CARD reads mFile, not mData.
					if (mFile != null)
		              {
		            	  Options bmpFactoryOptions = null;
							if (mWidth != 0 && mHeight != 0)
							{

								Options boundsOptions = new Options();
								boundsOptions.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(mFile.getAbsolutePath(), boundsOptions);
								int sampleSize = BaseConnectionClient.calculateInSampleSize(boundsOptions, mWidth, mHeight);
								bmpFactoryOptions = new Options();
								bmpFactoryOptions.inSampleSize = sampleSize;

				                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
				                {
				                	bmpFactoryOptions.inMutable = true;
				                } 
							}
							 
							bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), bmpFactoryOptions);
		              }
		              break;
		              
				// Follows the same two-pass sizing as ASSETS, but through the content resolver and
				// catching any Exception.
				case URI:
					
					BufferedInputStream is = null;
	               try 
	               {
	            	   is = new BufferedInputStream(mContext.getContentResolver().openInputStream(mUri));
					   
						   if(is != null)  
						   {
							    Options bmpFactoryOptions = null;
	
								if (mWidth != 0 && mHeight != 0)
								{
	
									Options boundsOptions = new Options();
									boundsOptions.inJustDecodeBounds = true;
									BitmapFactory.decodeStream(is, null, boundsOptions);
									int sampleSize = BaseConnectionClient.calculateInSampleSize(boundsOptions, mWidth, mHeight);
									bmpFactoryOptions = new Options();
									bmpFactoryOptions.inSampleSize = sampleSize;
					                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
					                {
					                	bmpFactoryOptions.inMutable = true;
					                }
	
									is.close();
									is = new BufferedInputStream(mContext.getContentResolver().openInputStream(mUri));
								}
								
								bitmap = BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1), bmpFactoryOptions);
	
								is.close();
						   }
					   
	                } 
	                catch (Exception e)
				    {
		                AppLogger.printErrorLog(TAG, "Error loading application icon from URI !");
	                }
					
					 
		              break;
		              
				case URL:
					  
					
					// Fetching and sizing are delegated to BaseConnectionClient; mConfig is used
					// only by this branch.
					bitmap = BaseConnectionClient.loadImageFromUrl((String) mData,mWidth,mHeight,mConfig);
		              break;

				default:
					break;
				}
	
	        	  // If the bitmap was loaded from its source, add it to the disk cache
	        	  if (bitmap != null && !bitmap.isRecycled())
	        	  {
	        		  // With mSaveAfterTransformToDisk, each transformation is applied to the
	        		  // previous one's output before the disk store, so the disk holds the
	        		  // transformed image.
	        		  if(mSaveAfterTransformToDisk && mTransformationList != null && !mTransformationList.isEmpty())
	        		  {
	        			  for (int i = 0; i < mTransformationList.size(); i++)
	  			          {
	        				  bitmap = mTransformationList.get(i).transform(bitmap);
	        			  }
	        		  }
	        	  
	        		  // Before Honeycomb, a RecyclingBitmapDrawable wraps the bitmap instead of a
	        		  // plain BitmapDrawable.
	        		  if (Utils.hasHoneycomb()) 
	                  {
	        			  drawable = new BitmapDrawable(mContext.getResources(), bitmap);
	                  }
	                  else 
	                  {
	                	  drawable = new RecyclingBitmapDrawable(mContext.getResources(), bitmap);
	                  }

	        		  if (getImageCacheIsntance(mContext) != null && !isCancelled())
					  {
	        			  getImageCacheIsntance(mContext).addBitmapToDiskCache(mKey, drawable);
					  }
	        	  }
	          }
	
	          if(bitmap != null && !bitmap.isRecycled())
	          {
	        	  // Transformations run here unless they already ran for disk and memory transform
	        	  // is off. Example with a fresh decode: disk=true and memory=true transforms
	        	  // twice; disk=true and memory=false stores the disk version; disk=false
	        	  // transforms only here. A disk hit is transformed here under the same rule.
	        	  if(((!mSaveAfterTransformToDisk) || (mSaveAfterTransformToMemory))  && mTransformationList != null && !mTransformationList.isEmpty())
	        	  {
	        		  for (int i = 0; i < mTransformationList.size(); i++)
	  		          {
	        			  bitmap = mTransformationList.get(i).transform(bitmap);
	        		  }
	        		  
	        	  }
	        	  
	        	  if (Utils.hasHoneycomb()) 
                  {
	        		  drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                  }
                  else 
                  {
                	  drawable = new RecyclingBitmapDrawable(mContext.getResources(), bitmap);
                  }

	        	  // Stored under mKey, the key the next loadImage checks before starting a task.
	        	  if (getImageCacheIsntance(mContext) != null && !isCancelled())
	        	  {
	        		  getImageCacheIsntance(mContext).addBitmapToMemCache(mKey,drawable);
	        	  }
	          }
	
	          if (AppLogger.IS_DEBBUG_MODE)
	          {
	              AppLogger.printDebbugLog(TAG, "doInBackground - finished work");
	          }
	
	          // Null when nothing was decoded.
	          return drawable;
	      }
	
	      @Override
	      protected void onPostExecute(BitmapDrawable value)
	      {
	          // If cancel was called on this task or the "exit early" flag is set then we're done
	          if (isCancelled() || mExitTasksEarly) 
	          {
	        	  // The listener below then receives null.
	        	  value = null;
	          }
	
	          final ImageView imageView = getAttachedImageView();
	          
	    	  // The view is updated only if it still belongs to this task, so a newer request for
	    	  // the same view is never overwritten.
	    	  if (value != null && value.getBitmap() != null && !value.getBitmap().isRecycled() && imageView != null)
	          {
	              if (AppLogger.IS_DEBBUG_MODE)
	              {
	                  AppLogger.printDebbugLog(TAG, "onPostExecute - setting bitmap");
	              }
	              
	              if(mTransitionFadeDuration > 0)
	              {
	            	  // Fades from transparent to the image over mTransitionFadeDuration
	            	  // milliseconds.
	            	  final TransitionDrawable td =
	            	        new TransitionDrawable(new Drawable[] {
	            	            new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)),
	            	            value
	            	    });
	            	// Fade in from transparent to the loaded image
	            	imageView.setImageDrawable(td);
	            	td.startTransition(mTransitionFadeDuration);
	              }
	              else
	              {
	            	  imageView.setImageDrawable(value);
	            	  
	              }
	          }
	          
	          // Called even when there is no view or it was rebound, so listener-only loads still
	          // get their result.
	          if(mOnLoadFinishedListener != null)
			  {
	        	  mOnLoadFinishedListener.onLoadFinished(value);
			  }
	      }
	
	      @Override
	      protected void onCancelled(BitmapDrawable value)
	      {
	          // Wakes every thread waiting on the pause lock so each rechecks the pause flag and
	          // its own cancel state.
	          synchronized (mPauseWorkLock) 
	          {
	              mPauseWorkLock.notifyAll();
	          }
	      }
	
	      /**
	       * Returns the ImageView associated with this task as long as the ImageView's task still
	       * points to this task as well. Returns null otherwise.
	       */
	      private ImageView getAttachedImageView() 
	      {
	          final ImageView imageView = imageViewReference.get();
	          // The view's current placeholder must point back to this exact task instance.
	          final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
	
	          if (this == bitmapWorkerTask) 
	          {
	              return imageView;
	          }
	
	          return null;
	      }
	}
}
