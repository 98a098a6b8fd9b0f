/*
 * Records one paint-bucket fill as a drawable action. The constructor captures the target layer
 * bitmap, seed point, color, tolerance and two mode flags, and draw passes those same values to
 * JniBitmap.floodFill. The canvas argument is not used, since the fill acts on the stored layer
 * bitmap.
 */
package com.dorlebex.drawpaintlib.painter.struct;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorlebex.drawpaintlib.floodfill.JniBitmap;

public class BucketDrawable implements DrawObjectInterface {

    public final static int DRAW_PAGE_TOLERANCE_VALUE = 60;
    public final static int COLORING_PAGE_TOLERANCE_VALUE = 130;
    private int mXPos;
    private int mYPos;
    private int mColor;
    private boolean mIsColoring;
    private Bitmap mDrawLayer;
    private int mTolerance;
    private boolean mIsOnlyWhite;

    public BucketDrawable(Bitmap drawLayer, int color, int xPos, int yPos, boolean isColoring, boolean onlyWhite, int tolerance) {
        this.mColor = color;
        this.mIsColoring = isColoring;
        this.mIsOnlyWhite = onlyWhite;
        this.mXPos = xPos;
        this.mYPos = yPos;
        this.mDrawLayer = drawLayer;
        this.mTolerance = tolerance;
    }

    @Override
    public void draw(Canvas canvas) {
        JniBitmap.floodFill(mDrawLayer, mXPos, mYPos, mColor, mTolerance, mIsColoring, mIsOnlyWhite);
    }

    @Override
    public void redrawForUndoRedo(Canvas canvas) {
        // Replays the identical fill, so undo and redo repeat the fill with the values captured at
        // construction.
        JniBitmap.floodFill(mDrawLayer, mXPos, mYPos, mColor, mTolerance, mIsColoring, mIsOnlyWhite);
    }
}
