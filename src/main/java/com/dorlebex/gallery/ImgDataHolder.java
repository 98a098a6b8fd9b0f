package com.dorlebex.gallery;

/**
 * One picture of the gallery: its path and when it was last changed (for newest first).
 */
public class ImgDataHolder {

    public String mPath;
    public long mLastModified;

    public ImgDataHolder(String path, long lastModified) {
        mPath = path;
        mLastModified = lastModified;
    }
}
