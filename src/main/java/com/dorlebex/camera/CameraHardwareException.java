/*
 * Checked exception whose only constructor wraps a given cause.
 */
package com.dorlebex.camera;

@SuppressWarnings("serial")
public class CameraHardwareException extends Exception {
    public CameraHardwareException(Throwable e) {
        super(e);
    }
}
