// Stand-in for the camera HUD's GL surface (GLRootView) that textures are drawn into; nothing
// is drawn here.
package com.dorlebex.camera.ui;

public class GLRootView {
}
