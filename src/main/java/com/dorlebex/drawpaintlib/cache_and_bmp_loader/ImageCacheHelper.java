/*
 * Runs ImageCache maintenance (disk init, clear, flush, close) away from the caller's thread. An
 * int message code is passed to CacheAsyncTask, whose doInBackground calls the matching internal
 * helper, and each helper does nothing for a null cache. clearCache is static, while flushCache
 * and closeCache need an instance.
 */
package com.dorlebex.drawpaintlib.cache_and_bmp_loader;

public class ImageCacheHelper 
{
	/**
	 * Message to clean image cache
	 */
    public static final int MESSAGE_CLEAR = 0;
    /**
     * Message to init disk cache
     */
    public static final int MESSAGE_INIT_DISK_CACHE = 1;
    /**
     * Message to flush disk cache
     */
    public static final int MESSAGE_FLUSH = 2;
    /**
     * Message to close disk cache
     */
    public static final int MESSAGE_CLOSE = 3;

    
    
    /**
     * Init disk cache
     */
    protected static void initDiskCacheInternal(ImageCache mImageCache) 
    {
        if (mImageCache != null) 
        {
        	mImageCache.initDiskCache();
        }
    }

    /**
     * Clear cach
     */
    protected static void clearCacheInternal(ImageCache mImageCache) 
    {
        if (mImageCache != null) 
        {
        	mImageCache.clearCache();
        }
    }

    /**
     * Flush cache
     */
    protected static void flushCacheInternal(ImageCache mImageCache) 
    {
        if (mImageCache != null) 
        {
        	mImageCache.flush();
        }
    }

    /**
     * Close cache
     */
    protected static void closeCacheInternal(ImageCache mImageCache) 
    {
        if (mImageCache != null) 
        {
        	mImageCache.close();
        }
    }
    
    public static void clearCache(ImageCache mImageCache)
    {
        new CacheAsyncTask(mImageCache).execute(MESSAGE_CLEAR);
    }

    public void flushCache(ImageCache mImageCache)
    {
        new CacheAsyncTask(mImageCache).execute(MESSAGE_FLUSH);
    }

    public void closeCache(ImageCache mImageCache)
    {
        new CacheAsyncTask(mImageCache).execute(MESSAGE_CLOSE);
    }

    /**
     * Caching methods should be called on background thread
     *
     */
    protected static class CacheAsyncTask extends AsyncTask<Object, Void, Void>
    {
    	/**
    	 * Set once in the constructor; every message on this task acts on this cache.
    	 */
    	ImageCache mImageCache = null;
    	
    	public CacheAsyncTask(ImageCache imageCache)
    	{
    		 mImageCache = imageCache;
    	}
    	
        @Override
        protected Void doInBackground(Object... params) 
        {
            // params[0] must be an Integer code; unboxing a null or non-Integer argument throws,
            // and an unknown code is silently ignored.
            switch ((Integer) params[0]) 
            {
                case MESSAGE_CLEAR:
                    ImageCacheHelper.clearCacheInternal(mImageCache);
                    break;
                case MESSAGE_INIT_DISK_CACHE:
                    ImageCacheHelper.initDiskCacheInternal(mImageCache);
                    break;
                case MESSAGE_FLUSH:
                    ImageCacheHelper.flushCacheInternal(mImageCache);
                    break;
                case MESSAGE_CLOSE:
                    ImageCacheHelper.closeCacheInternal(mImageCache);
                    break;
            }
            return null;
        }
    }
}
