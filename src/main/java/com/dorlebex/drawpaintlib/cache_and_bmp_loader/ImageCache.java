package com.dorlebex.drawpaintlib.cache_and_bmp_loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.dorlebex.drawpaintlib.utils.AppLogger;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Two levels of bitmap cache: drawables in memory, in an LRU sized by their bytes, and PNG files
 * in a DiskLruCache in a folder of the app's cache dir. The disk methods may block; call them off
 * the main thread (ImageCacheHelper's tasks and the loader's worker task do).
 */
public class ImageCache
{
	private static final String TAG = "ImageCache";

	private static final int DEFAULT_MEM_CACHE_SIZE_KB = 1024 * 5; // 5MB
	private static final long DISK_CACHE_SIZE = 1024 * 1024 * 20; // 20MB
	private static final int APP_VERSION = 1;
	private static final int DISK_CACHE_INDEX = 0;

	private final ImageCacheParams mCacheParams;
	private final LruCache<String, BitmapDrawable> mMemoryCache;
	private DiskLruCache mDiskLruCache = null;
	private final Object mDiskCacheLock = new Object();
	/**
	 * While true, disk reads and writes wait for initDiskCache() instead of missing the cache.
	 */
	private boolean mDiskCacheStarting;

	public static class ImageCacheParams
	{
		/**
		 * Memory cache size in kilobytes
		 */
		private int memCacheSize = DEFAULT_MEM_CACHE_SIZE_KB;
		private File diskCacheDir;
		public boolean diskCacheEnabled = true;
		/**
		 * The disk cache is opened right after the cache is made, by an initDiskCache() call on a
		 * background task (CacheAndBitmapLoader.init queues it); until then disk access waits.
		 */
		public boolean initDiskCacheOnCreate = false;

		public ImageCacheParams(Context context, String diskCacheDirectoryName)
		{
			diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
		}

		/**
		 * Sizes the memory cache as a share (0.1 = 10%) of the most memory the app may use.
		 */
		public void setMemCacheSizePercent(float percent)
		{
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	private ImageCache(ImageCacheParams cacheParams)
	{
		mCacheParams = cacheParams;
		mMemoryCache = new LruCache<String, BitmapDrawable>(cacheParams.memCacheSize)
		{
			@Override
			protected int sizeOf(String key, BitmapDrawable value)
			{
				final int sizeKb = value.getBitmap().getByteCount() / 1024;
				return sizeKb == 0 ? 1 : sizeKb;
			}
		};
		mDiskCacheStarting = cacheParams.diskCacheEnabled && cacheParams.initDiskCacheOnCreate;
	}

	/**
	 * Makes a cache with these parameters; the caller keeps it (CacheAndBitmapLoader holds the
	 * app's one).
	 */
	public static ImageCache getInstance(ImageCacheParams cacheParams)
	{
		return new ImageCache(cacheParams);
	}

	/**
	 * Opens the disk cache, if enabled and not open yet, and wakes the disk calls waiting for it.
	 */
	public void initDiskCache()
	{
		synchronized (mDiskCacheLock)
		{
			if (mCacheParams.diskCacheEnabled && (mDiskLruCache == null || mDiskLruCache.isClosed()))
			{
				try
				{
					mDiskLruCache = DiskLruCache.open(mCacheParams.diskCacheDir, APP_VERSION, 1, DISK_CACHE_SIZE);
				}
				catch (IOException e)
				{
					mDiskLruCache = null;
					AppLogger.printErrorLog(TAG, "initDiskCache - " + e);
				}
			}
			mDiskCacheStarting = false;
			mDiskCacheLock.notifyAll();
		}
	}

	public void addBitmapToMemCache(String key, BitmapDrawable value)
	{
		mMemoryCache.put(key, value);
	}

	/**
	 * Hands each caller a drawable of its own over the one cached bitmap, starting at the cached
	 * drawable's bounds (stickers set them once, on load): a view that sizes its copy sizes no
	 * other view's.
	 */
	public BitmapDrawable getBitmapFromMemCache(String key)
	{
		final BitmapDrawable value = mMemoryCache.get(key);
		if (value == null)
		{
			return null;
		}
		final BitmapDrawable copy = (BitmapDrawable) value.getConstantState().newDrawable();
		copy.setBounds(value.getBounds());
		return copy;
	}

	/**
	 * Stores the drawable's bitmap as PNG, which keeps transparency (stickers, rounded corners).
	 * A key already on disk is left as it is.
	 */
	public void addBitmapToDiskCache(String key, BitmapDrawable value)
	{
		synchronized (mDiskCacheLock)
		{
			waitForDiskCache();
			if (mDiskLruCache != null)
			{
				final String hashKey = hashKeyForDisk(key);
				try
				{
					final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(hashKey);
					if (snapshot != null)
					{
						snapshot.close();
						return;
					}
					final DiskLruCache.Editor editor = mDiskLruCache.edit(hashKey);
					if (editor != null)
					{
						final OutputStream out = editor.newOutputStream(DISK_CACHE_INDEX);
						final boolean written = value.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
						if (written)
						{
							editor.commit();
						}
						else
						{
							editor.abort();
						}
					}
				}
				catch (IOException e)
				{
					AppLogger.printErrorLog(TAG, "addBitmapToDiskCache - " + e);
				}
			}
		}
	}

	/**
	 * Returns the bitmap stored under key, or null when it is not on disk or the disk cache is off.
	 */
	public Bitmap getBitmapFromDiskCache(String key)
	{
		Bitmap bitmap = null;
		synchronized (mDiskCacheLock)
		{
			waitForDiskCache();
			if (mDiskLruCache != null)
			{
				try
				{
					final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(hashKeyForDisk(key));
					if (snapshot != null)
					{
						final InputStream in = snapshot.getInputStream(DISK_CACHE_INDEX);
						bitmap = BitmapFactory.decodeStream(in);
						snapshot.close();
					}
				}
				catch (IOException e)
				{
					AppLogger.printErrorLog(TAG, "getBitmapFromDiskCache - " + e);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Empties the memory cache and deletes the disk cache, which is then opened again empty.
	 */
	public void clearCache()
	{
		mMemoryCache.evictAll();
		synchronized (mDiskCacheLock)
		{
			if (mDiskLruCache != null && !mDiskLruCache.isClosed())
			{
				try
				{
					mDiskLruCache.delete();
				}
				catch (IOException e)
				{
					AppLogger.printErrorLog(TAG, "clearCache - " + e);
				}
				mDiskLruCache = null;
				initDiskCache();
			}
		}
	}

	public void flush()
	{
		synchronized (mDiskCacheLock)
		{
			if (mDiskLruCache != null)
			{
				try
				{
					mDiskLruCache.flush();
				}
				catch (IOException e)
				{
					AppLogger.printErrorLog(TAG, "flush - " + e);
				}
			}
		}
	}

	/**
	 * Closes the disk cache; later disk calls miss until initDiskCache() opens it again.
	 */
	public void close()
	{
		synchronized (mDiskCacheLock)
		{
			if (mDiskLruCache != null)
			{
				try
				{
					if (!mDiskLruCache.isClosed())
					{
						mDiskLruCache.close();
					}
				}
				catch (IOException e)
				{
					AppLogger.printErrorLog(TAG, "close - " + e);
				}
				mDiskLruCache = null;
			}
		}
	}

	/**
	 * Must hold mDiskCacheLock.
	 */
	private void waitForDiskCache()
	{
		while (mDiskCacheStarting)
		{
			try
			{
				mDiskCacheLock.wait();
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * Keys are paths, urls and resource ids; DiskLruCache takes only [a-z0-9_-], so the key's
	 * MD5 in hex names the file.
	 */
	private static String hashKeyForDisk(String key)
	{
		try
		{
			final byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, md5));
		}
		catch (NoSuchAlgorithmException e)
		{
			return String.valueOf(key.hashCode());
		}
	}
}
