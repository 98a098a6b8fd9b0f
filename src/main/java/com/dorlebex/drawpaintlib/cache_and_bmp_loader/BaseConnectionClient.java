package com.dorlebex.drawpaintlib.cache_and_bmp_loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.dorlebex.drawpaintlib.utils.AppLogger;
import com.dorlebex.drawpaintlib.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches images over HTTP for the loader, and holds the sample size rule its decoders share.
 */
public class BaseConnectionClient
{
	private static final String TAG = "BaseConnectionClient";
	private static final int TIMEOUT_MILLIS = 15000;

	public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight)
	{
		return BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
	}

	/**
	 * GETs the url and decodes the body, sampled down towards width x height when both are set.
	 * Returns null on any failure, including a status other than 200.
	 */
	public static Bitmap loadImageFromUrl(String url, int width, int height, Bitmap.Config config)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return null;
			}

			// The body is kept in memory, so the bounds pass and the decode read the same bytes.
			final ByteArrayOutputStream body = new ByteArrayOutputStream();
			final InputStream in = connection.getInputStream();
			final byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				body.write(buffer, 0, read);
			}
			in.close();
			final byte[] data = body.toByteArray();

			final Options options = new Options();
			if (config != null)
			{
				options.inPreferredConfig = config;
			}
			if (width != 0 && height != 0)
			{
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				options.inSampleSize = calculateInSampleSize(options, width, height);
				options.inJustDecodeBounds = false;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		catch (Exception e)
		{
			AppLogger.printErrorLog(TAG, "Error loading image from URL !");
			return null;
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
}
