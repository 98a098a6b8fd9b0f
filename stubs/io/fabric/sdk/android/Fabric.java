// Stand-in for Fabric, which starts the crash-reporting kits; nothing is started or sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	public static void with(Context context, Object... kits) {
	}
}
