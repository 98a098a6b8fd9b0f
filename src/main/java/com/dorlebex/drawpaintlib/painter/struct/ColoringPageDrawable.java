/*
 * Holds a page bitmap, draws it onto a cleared canvas, and recolors regions of it in place with a
 * scanline flood fill. floodFill first turns the target color and tolerance into per-channel
 * bounds stored in the min/max fields. isTolerable then reads those fields to test each pixel, so
 * its answers only mean something after floodFill has set them. Fills write straight into mBitmap,
 * which draw and getBitmap then expose.
 */
package com.dorlebex.drawpaintlib.painter.struct;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;

import java.util.LinkedList;
import java.util.Queue;

@Deprecated
public class ColoringPageDrawable implements DrawObjectInterface {
    private Bitmap mBitmap;
    private Paint paint;
    private Paint borderPaint;

    private float mXpoint;
    private float mYpoint;
    /**
     * These are inclusive channel bounds. Red and green are kept shifted into their bit positions
     * so they compare directly against masked pixel values without shifting back.
     */
    int minR, maxR, minG, maxG, minB, maxB; // for colors tolerance

    public ColoringPageDrawable(Bitmap bitmap) {
        this.mBitmap = bitmap;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeCap(Paint.Cap.SQUARE);
        borderPaint.setStrokeJoin(Paint.Join.BEVEL);
        borderPaint.setStrokeWidth(2);
        paint.setDither(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clearing first leaves only the page bitmap visible, with nothing from earlier draws
        // underneath.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mBitmap, 0.0f, 0.0f, paint);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setStartPoint(float x_point, float y_point) {
        mXpoint = x_point;
        mYpoint = y_point;
    }

    public void floodFill(Point node, int targetColor, int replacementColor, int tolerance) {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        int target = targetColor;
        int replacement = replacementColor;

        // An equal target and replacement changes nothing, so it returns early.
        if (node.x >= width || node.y >= height ||
                target == replacement) {
            return;
        }

        // Example: target 0xFF804020 with tolerance 16 has red 128, giving minR 112 << 16 =
        // 0x700000 and maxR 144 << 16 = 0x900000. A negative low end clamps to 0, which needs no
        // shift.
        minR = ((targetColor & 0x00FF0000) >> 16) - tolerance;
        if (minR < 0) {
            minR = 0;
        } else {
            minR = minR << 16;
        }

        maxR = ((targetColor & 0x00FF0000) >> 16) + tolerance;
        if (maxR > 255) {
            maxR = 0x00FF0000;
        } else {
            maxR = maxR << 16;
        }

        minG = ((targetColor & 0x0000FF00) >> 8) - tolerance;
        if (minG < 0) {
            minG = 0;
        } else {
            minG = minG << 8;
        }

        maxG = ((targetColor & 0x0000FF00) >> 8) + tolerance;
        if (maxG > 255) {
            maxG = 0x0000FF00;
        } else {
            maxG = maxG << 8;
        }

        minB = (targetColor & 0x000000FF) - tolerance;
        if (minB < 0) {
            minB = 0;
        }

        maxB = (targetColor & 0x000000FF) + tolerance;
        if (maxB > 255) {
            maxB = 255;
        }

        Queue<Point> queue = new LinkedList<Point>();
        // A replacement within the tolerance still matches once filled, so filled pixels are
        // marked and their seeds skipped; else the fill would queue them again without end.
        boolean[] filled = new boolean[width * height];
        // A do-while makes the seed node run before the queue is consulted. Here continue jumps to
        // the loop condition, which polls the next seed.
        do {
            int x = node.x;
            int y = node.y;
            if (filled[y * width + x]) {
                continue;
            }
            // Walks left to the start of the matching run on this row.
            while (x > 0 && isTolerable(mBitmap.getPixel(x - 1, y)))
                x--;
            // The span flags make one seed per contiguous matching run above and below, instead of
            // one per pixel. A flag resets when the run is broken by a non-matching pixel.
            boolean spanUp = false;
            boolean spanDown = false;
            while (x < width && isTolerable(mBitmap.getPixel(x, y))) {
                mBitmap.setPixel(x, y, replacement);
                filled[y * width + x] = true;
                if (!spanUp && y > 0 && isTolerable(mBitmap.getPixel(x, y - 1))) {
                    queue.add(new Point(x, y - 1));
                    spanUp = true;
                } else if (spanUp && y > 0 && !isTolerable(mBitmap.getPixel(x, y - 1))) {
                    spanUp = false;
                }
                if (!spanDown && y < height - 1 && isTolerable(mBitmap.getPixel(x, y + 1))) {
                    queue.add(new Point(x, y + 1));
                    spanDown = true;
                } else if (spanDown && y < height - 1 && !isTolerable(mBitmap.getPixel(x, y + 1))) {
                    spanDown = false;
                }
                x++;
            }
        } while ((node = queue.poll()) != null);
    }

    private boolean isTolerable(int currentColor) {
        // Alpha is masked off, so transparency does not affect matching.
        int masked_r = currentColor & 0x00FF0000;
        int masked_g = currentColor & 0x0000FF00;
        int masked_b = currentColor & 0x000000FF;

        if (masked_r >= minR && masked_r <= maxR &&
                masked_g >= minG && masked_g <= maxG &&
                masked_b >= minB && masked_b <= maxB)
            return true;
        else
            return false;
    }

    @Override
    public void redrawForUndoRedo(Canvas canvas) {

    }
}
