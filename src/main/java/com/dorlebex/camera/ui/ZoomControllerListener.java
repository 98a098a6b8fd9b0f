/*
 * Callback receiving a zoom ratio, a scale factor and whether zooming is still in motion.
 */
package com.dorlebex.camera.ui;

public interface ZoomControllerListener {

    void onZoomChanged(int ratio, float scale, boolean isMoving);
}
