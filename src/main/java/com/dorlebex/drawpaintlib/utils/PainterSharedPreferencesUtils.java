package com.dorlebex.drawpaintlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the painter (e.g. the chosen language) kept in the "PainterPrefs" file.
 */
public class PainterSharedPreferencesUtils {

	private static final String PREFS_NAME = "PainterPrefs";

	public static void saveSharedPreferencesData(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * Returns null when nothing was saved under the key.
	 */
	public static String loadSharedPreferencesData(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
	}
}
