/*
 * A checked exception type that adds no fields, messages or behavior.
 */
package com.dorlebex.camera.ui;

public class GLOutOfMemoryException extends Exception {
}
