/*
 * Describes an image through a full-size Uri, a small thumbnail Bitmap and its taken time, plus
 * shared thumbnail size limits and rotation flags.
 */
package com.dorlebex.camera.gallery;

import android.graphics.Bitmap;
import android.net.Uri;

public interface IImage {

    int UNCONSTRAINED = -1;

    int THUMBNAIL_TARGET_SIZE = 320;
    int MINI_THUMB_TARGET_SIZE = 96;

    int THUMBNAIL_MAX_NUM_PIXELS = 512 * 384;
    int MINI_THUMB_MAX_NUM_PIXELS = 128 * 128;

    boolean NO_ROTATE = false;
    boolean ROTATE_AS_NEEDED = true;

    Uri fullSizeImageUri();

    Bitmap miniThumbBitmap();

    long getDateTaken();
}
