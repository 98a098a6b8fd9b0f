/*
 * Common contract for drawable actions: draw renders the action, and redrawForUndoRedo renders it
 * again when history is replayed.
 */
package com.dorlebex.drawpaintlib.painter.struct;

import android.graphics.Canvas;

public interface DrawObjectInterface {
    void draw(Canvas canvas);
    void redrawForUndoRedo(Canvas canvas);
}
