// Stand-in for the camera's GL head-up display (HeadUpDisplay): the indicator bar is a plain
// list of indicators and nothing is drawn.
package com.dorlebex.camera.ui;

import android.content.Context;

import com.dorlebex.camera.ListPreference;
import com.dorlebex.camera.PreferenceGroup;

import java.util.ArrayList;
import java.util.List;

public class HeadUpDisplay {

    public interface Listener {
        void onRestorePreferencesClicked();
    }

    protected static class IndicatorBar {
        final List<Object> mComponents = new ArrayList<Object>();
        int mOrientation;

        public void addComponent(Object component) {
            mComponents.add(component);
        }

        public void setOrientation(int orientation) {
            mOrientation = orientation;
        }
    }

    protected IndicatorBar mIndicatorBar;
    protected Listener mListener;

    public HeadUpDisplay(Context context) {
    }

    public void initialize(Context context, PreferenceGroup group) {
        initializeIndicatorBar(context, group);
    }

    protected void initializeIndicatorBar(Context context, PreferenceGroup group) {
        mIndicatorBar = new IndicatorBar();
    }

    // The stand-in group holds no settings, so each key gives null.
    protected ListPreference[] getListPreferences(PreferenceGroup group, String... keys) {
        return new ListPreference[keys.length];
    }

    // The indicator for a setting is kept as its key.
    protected void addIndicator(Context context, PreferenceGroup group, String key) {
        mIndicatorBar.addComponent(key);
    }
}
