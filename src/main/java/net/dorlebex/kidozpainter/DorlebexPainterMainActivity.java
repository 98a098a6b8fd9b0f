/*
 * Runs the painter screen: after the base painter setup it initializes the ad SDK with the same
 * identifiers the main screen uses.
 */
package net.dorlebex.kidozpainter;

import android.os.Bundle;

import com.dorlebex.drawpaintlib.PainterActivity;
import com.dorlebex.sdk.api.DorlebexSDK;

public class DorlebexPainterMainActivity extends PainterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DorlebexSDK.initialize(this, "YOUR_PUBLISHER_ID", "YOUR_SECURITY_TOKEN");

    }
}
