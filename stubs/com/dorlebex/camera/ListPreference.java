// Stand-in for the camera's ListPreference (a camera setting with its choices), which the
// camcorder head-up display only passes around; no settings are kept here.
package com.dorlebex.camera;

public class ListPreference {
}
