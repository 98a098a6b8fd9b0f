// Stand-in for the ad SDK's entry point: no network; initialize only marks the SDK as ready.
package com.dorlebex.sdk.api;

import android.content.Context;

public class DorlebexSDK {

	private static boolean sInitialised;

	public static void initialize(Context context, String publisherId, String securityToken) {
		sInitialised = true;
	}

	public static boolean isInitialised() {
		return sInitialised;
	}
}
