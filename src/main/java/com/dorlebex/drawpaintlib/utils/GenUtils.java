package com.dorlebex.drawpaintlib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class GenUtils {

	/**
	 * A Handler bound to the main looper, so posted work runs on the UI thread whoever creates it.
	 */
	public static class StaticHandler extends Handler {
		public StaticHandler() {
			super(Looper.getMainLooper());
		}
	}

	public interface OnGlobalLayoutFinishedListener {
		void onLayoutFinished();
	}

	/**
	 * The display size in pixels, x being the width.
	 */
	@SuppressWarnings("deprecation")
	public static Point getScreenSize(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);
		return size;
	}

	/**
	 * Calls the listener once, after the view's first layout pass; the observer is removed first.
	 */
	public static void setOnGlobalLayoutFinishListener(final View view, final OnGlobalLayoutFinishedListener listener) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				listener.onLayoutFinished();
			}
		});
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The asset paths ("folder/name") of the files in an assets folder, in the order the asset
	 * manager lists them; empty when the folder is missing.
	 */
	public static ArrayList<String> loadIconsFromFolder(Context context, String folder) {
		ArrayList<String> paths = new ArrayList<String>();
		try {
			String[] names = context.getAssets().list(folder);
			if (names != null) {
				for (String name : names) {
					paths.add(folder + "/" + name);
				}
			}
		} catch (IOException e) {
			AppLogger.printErrorLog("Failed to list assets folder " + folder);
		}
		return paths;
	}

	/**
	 * Copies a file, or a folder's content recursively, into target (created when missing).
	 */
	public static void copyDirectory(File source, File target) throws IOException {
		if (source.isDirectory()) {
			if (!target.exists() && !target.mkdirs()) {
				throw new IOException("Cannot create " + target);
			}
			String[] children = source.list();
			if (children != null) {
				for (String child : children) {
					copyDirectory(new File(source, child), new File(target, child));
				}
			}
		} else {
			InputStream in = new FileInputStream(source);
			try {
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					int length;
					while ((length = in.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}
	}

	/**
	 * Deletes a file or a folder with everything in it.
	 */
	public static void deleteFolder(File folder) {
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolder(child);
			}
		}
		folder.delete();
	}

	/**
	 * The rotation that turns the picture upright by its EXIF orientation, or null when it is
	 * already upright or has no readable EXIF data.
	 */
	public static Matrix getRotationCorrectionMatrixForImage(String path) {
		int degrees;
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return matrix;
	}

	/**
	 * Sets the locale of the given context's resources and of the application's. A code may carry
	 * a country, as "zh_TW".
	 */
	@SuppressWarnings("deprecation")
	public static void setDeviceLanguage(Context context, String languageCode) {
		String[] parts = languageCode.split("_");
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		Locale.setDefault(locale);
		updateLocale(context.getResources(), locale);
		if (context.getApplicationContext() != null) {
			updateLocale(context.getApplicationContext().getResources(), locale);
		}
	}

	@SuppressWarnings("deprecation")
	private static void updateLocale(Resources resources, Locale locale) {
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
}
