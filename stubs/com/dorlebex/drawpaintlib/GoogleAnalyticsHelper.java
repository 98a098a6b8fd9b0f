// Stand-in for the Google Analytics helper: each event is written to the log instead of being sent.
package com.dorlebex.drawpaintlib;

import android.util.Log;

public class GoogleAnalyticsHelper {

	public enum TrackerType {
		APP_TRACKER
	}

	public static void sendEvent(TrackerType trackerType, String category, String action) {
		Log.d("GoogleAnalyticsHelper", trackerType + " event: " + category + " / " + action);
	}
}
