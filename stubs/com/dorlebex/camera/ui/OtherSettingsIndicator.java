// Stand-in for the camera HUD's GL "other settings" indicator: it keeps its settings and the
// restore runner, and draws nothing.
package com.dorlebex.camera.ui;

import android.content.Context;

import com.dorlebex.camera.ListPreference;

public class OtherSettingsIndicator {

    final ListPreference[] mPreferences;
    Runnable mOnRestorePreferencesClickedRunner;

    public OtherSettingsIndicator(Context context, ListPreference[] preferences) {
        mPreferences = preferences;
    }

    public void setOnRestorePreferencesClickedRunner(Runnable runner) {
        mOnRestorePreferencesClickedRunner = runner;
    }
}
