package com.dorlebex.drawpaintlib.floodfill;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

/**
 * The bucket's flood fill, done in Java on the bitmap's pixels (no native part here).
 */
public class JniBitmap {

    /**
     * On a coloring page a pixel whose red, green and blue all lie below this is the page's black
     * outline: it is never filled, so no fill leaks through the lines.
     */
    private static final int OUTLINE_MAX_CHANNEL = 64;

    /**
     * Fills, in place, the area connected to (x, y) whose colour lies within tolerance (on each
     * channel) of the tapped colour. Every pixel is taken at most once, so the fill ends also when
     * the new colour lies within the tolerance of the old one.
     *
     * @param isColoring  a coloring page: its outline is a border that is never filled
     * @param onlyWhite   the layer lies on plain white paper: transparent pixels are read as white
     */
    public static void floodFill(Bitmap bitmap, int x, int y, int color, int tolerance, boolean isColoring, boolean onlyWhite) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int target = seenColor(pixels[y * width + x], onlyWhite);
        if (isColoring && isOutline(target)) {
            return;
        }

        boolean[] filled = new boolean[pixels.length];
        int[] stack = new int[64];
        int size = 0;
        stack[size++] = y * width + x;
        while (size > 0) {
            int node = stack[--size];
            if (filled[node]) {
                continue;
            }
            int row = node - node % width;
            int left = node;
            int right = node;
            // Widen to the whole matching run on this row, then fill it and seed the rows above
            // and below, one seed per matching run.
            while (left > row && matches(pixels, filled, left - 1, target, tolerance, isColoring, onlyWhite)) {
                left--;
            }
            while (right < row + width - 1 && matches(pixels, filled, right + 1, target, tolerance, isColoring, onlyWhite)) {
                right++;
            }
            boolean spanUp = false;
            boolean spanDown = false;
            for (int i = left; i <= right; i++) {
                pixels[i] = color;
                filled[i] = true;
                if (stack.length < size + 2) {
                    stack = Arrays.copyOf(stack, stack.length * 2);
                }
                boolean up = i >= width && matches(pixels, filled, i - width, target, tolerance, isColoring, onlyWhite);
                if (up && !spanUp) {
                    stack[size++] = i - width;
                }
                spanUp = up;
                boolean down = i + width < pixels.length && matches(pixels, filled, i + width, target, tolerance, isColoring, onlyWhite);
                if (down && !spanDown) {
                    stack[size++] = i + width;
                }
                spanDown = down;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static boolean matches(int[] pixels, boolean[] filled, int index, int target, int tolerance,
                                   boolean isColoring, boolean onlyWhite) {
        if (filled[index]) {
            return false;
        }
        int pixel = seenColor(pixels[index], onlyWhite);
        if (isColoring && isOutline(pixel)) {
            return false;
        }
        return Math.abs(Color.alpha(pixel) - Color.alpha(target)) <= tolerance
                && Math.abs(Color.red(pixel) - Color.red(target)) <= tolerance
                && Math.abs(Color.green(pixel) - Color.green(target)) <= tolerance
                && Math.abs(Color.blue(pixel) - Color.blue(target)) <= tolerance;
    }

    /**
     * The pixel as it shows: laid over white when onlyWhite, else as it is.
     */
    private static int seenColor(int pixel, boolean onlyWhite) {
        int alpha = Color.alpha(pixel);
        if (!onlyWhite || alpha == 255) {
            return pixel;
        }
        int white = 255 * (255 - alpha);
        return Color.rgb((Color.red(pixel) * alpha + white) / 255, (Color.green(pixel) * alpha + white) / 255,
                (Color.blue(pixel) * alpha + white) / 255);
    }

    private static boolean isOutline(int pixel) {
        return Color.alpha(pixel) > 127 && Color.red(pixel) < OUTLINE_MAX_CHANNEL
                && Color.green(pixel) < OUTLINE_MAX_CHANNEL && Color.blue(pixel) < OUTLINE_MAX_CHANNEL;
    }
}
