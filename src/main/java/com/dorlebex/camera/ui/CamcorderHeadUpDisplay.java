/*
 * Builds the video-mode head-up display's indicator bar. After the base indicators, it adds one
 * grouped settings indicator over six camera preferences. It then adds single indicators for white
 * balance, video flash, video quality and camera id. Last, it turns the bar to the orientation
 * passed to initialize.
 */
package com.dorlebex.camera.ui;

import android.content.Context;

import com.dorlebex.camera.ListPreference;
import com.dorlebex.camera.PreferenceGroup;

public class CamcorderHeadUpDisplay extends HeadUpDisplay {

    @SuppressWarnings("unused")
    private static final String TAG = "CamcorderHeadUpDisplay";

    private OtherSettingsIndicator mOtherSettings;
    private int mInitialOrientation;

    public CamcorderHeadUpDisplay(Context context) {
        super(context);
    }

    /**
     * Stores the orientation before the base initialization runs, since initializeIndicatorBar
     * reads it as its last step.
     */
    public void initialize(Context context, PreferenceGroup group, int initialOrientation) {
        mInitialOrientation = initialOrientation;
        super.initialize(context, group);
    }

    @Override
    protected void initializeIndicatorBar(Context context, PreferenceGroup group) {
        super.initializeIndicatorBar(context, group);
        ListPreference[] prefs = getListPreferences(group,
                "pref_camera_focusmode_key", "pref_camera_exposure_key",
                "pref_camera_scenemode_key", "pref_camera_picturesize_key",
                "pref_camera_jpegquality_key",
                "pref_camera_coloreffect_key");
        mOtherSettings = new OtherSettingsIndicator(context, prefs);
        mOtherSettings.setOnRestorePreferencesClickedRunner(
                new Runnable() {
                    @Override
                    public void run() {
                        // Restore clicks are dropped while no listener is set.
                        if (mListener != null) mListener.onRestorePreferencesClicked();
                    }
                });
        mIndicatorBar.addComponent(mOtherSettings);

        addIndicator(context, group, "pref_camera_whitebalance_key");
        addIndicator(context, group, "pref_camera_video_flashmode_key");
        addIndicator(context, group, "pref_video_quality_key");
        addIndicator(context, group, "pref_camera_id_key");

        mIndicatorBar.setOrientation(mInitialOrientation);
    }
}
