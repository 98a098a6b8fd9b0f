/*
 * Draws a stored bitmap with its top-left corner at fixed coordinates, and undo/redo replay
 * performs the same draw.
 */
package com.dorlebex.drawpaintlib.painter.struct;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageDrawable implements DrawObjectInterface {
    private Bitmap mBitmap;

    private float mXcoord;
    private float mYcoord;

    @Override
    public void draw(Canvas canvas) {
        // A new default Paint is made on each call, so no paint settings carry between draws.
        canvas.drawBitmap(mBitmap, mXcoord, mYcoord, new Paint());
    }

    public ImageDrawable(Bitmap bitmap, float xcoord, float ycoord) {
        this.mBitmap = bitmap;
        this.mXcoord = xcoord;
        this.mYcoord = ycoord;
    }

    @Override
    public void redrawForUndoRedo(Canvas canvas) {
        draw(canvas);
    }
}
