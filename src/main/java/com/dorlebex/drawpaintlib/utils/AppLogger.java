/*
 * Static helpers that pass messages to android.util.Log at debug, error and warning level; the
 * one-argument forms log under the shared PainterLib tag, the two-argument forms under the
 * caller's tag.
 */
package com.dorlebex.drawpaintlib.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Callers check IS_DEBBUG_MODE before building debug
 * messages.
 */
public class AppLogger {

	public static final boolean IS_DEBBUG_MODE = false;

	private static final String TAG = "PainterLib";

	public static void printDebbugLog(String tag, String message) {
		Log.d(tag, message);
	}

	public static void printErrorLog(String message) {
		Log.e(TAG, message);
	}

	public static void printErrorLog(String tag, String message) {
		Log.e(tag, message);
	}

	public static void printWarningLog(String message) {
		Log.w(TAG, message);
	}
}
