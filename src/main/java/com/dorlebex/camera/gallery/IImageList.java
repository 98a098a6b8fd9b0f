/*
 * Gives counted, index-based access to IImage entries, with close to end use.
 */
package com.dorlebex.camera.gallery;

public interface IImageList {

    int getCount();

    IImage getImageAt(int i);

    void close();
}
