/*
 * Pairs an image path string with an ARGB color int parsed from a hex string, and carries two
 * boolean flags that start false and change only through their setters.
 */
package com.dorlebex.drawpaintlib.painter;

import android.graphics.Color;

public class ColorResource {
    private String mImageRes;
    private int mColor;
    private boolean mIsChoosen = false;
    private boolean mIsDirty = false;

    /**
     * Color.parseColor throws IllegalArgumentException for an unrecognized string, so a bad color
     * argument fails construction before the image path is stored.
     */
    public ColorResource(String imageRes, String color) {
        setColor(Color.parseColor(color));
        setImageRes(imageRes);
    }

    public String getImageRes() {
        return mImageRes;
    }

    public void setImageRes(String mImageRes) {
        this.mImageRes = mImageRes;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }

    public boolean isChoosen() {
        return mIsChoosen;
    }

    public void setChoosen(boolean mIsChoosen) {
        this.mIsChoosen = mIsChoosen;
    }

    public boolean isDirty() {
        return mIsDirty;
    }

    public void setDirty(boolean mIsDirty) {
        this.mIsDirty = mIsDirty;
    }
}
