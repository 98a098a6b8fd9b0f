package com.dorlebex.camera.ui;

/**
 * Each draw call takes the GLRootView that the texture is rendered into.
 */
interface Texture {
    // Draws the texture at (x, y).
    void draw(GLRootView root, int x, int y);

    // Draws the texture in the rectangle (x, y, w, h).
    void draw(GLRootView root, int x, int y, int w, int h);
}
