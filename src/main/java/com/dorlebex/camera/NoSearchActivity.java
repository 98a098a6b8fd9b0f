/*
 * Base activity that turns off the search key and, on every window focus change, reapplies
 * fullscreen system UI settings chosen by platform level.
 */
package com.dorlebex.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Activity which doesn't allow search stuff to happen.
 */
public abstract class NoSearchActivity extends Activity {

    @Override
    public boolean onSearchRequested() {
        // Returning false reports that no search was started, so the request is dropped.
        return false;
    }

    @SuppressLint("NewApi")
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = getWindow();
        // The translucent navigation flag exists only from API 19, so older devices skip this
        // step.
        if (Build.VERSION.SDK_INT >= 19) {
            // Keep the navigation bar opaque.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // These layout and fullscreen visibility flags need API 16; earlier versions keep the
        // default window chrome.
        if (Build.VERSION.SDK_INT >= 16) {
            // Hide the status bar and dim the navigation bar.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    protected abstract void reloadLayout();
}
