// Stand-in for the camera's PreferenceGroup (the settings read from camera_preferences.xml),
// which the camcorder head-up display only passes around; it holds no settings.
package com.dorlebex.camera;

public class PreferenceGroup {
}
