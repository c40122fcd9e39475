/*
 * Thin wrapper that forwards each call to a libGDX Pixmap. The pixmap is created blank at a given
 * size and format, or loaded from a file. The caller owns the native pixmap and must call dispose.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

public class MyPixmap {
    private Pixmap pixmap;

    public MyPixmap(int width, int height, Pixmap.Format format) {
        pixmap = new Pixmap(width, height, format);
    }

    public Pixmap getPixmap()
    {
        // Returns the wrapped instance itself, so disposing through either frees the same pixmap.
        return pixmap;
    }

    public MyPixmap(FileHandle file) {
        pixmap = new Pixmap(file);
    }

    public void drawPixel(int x, int y, int color) {
        pixmap.drawPixel(x, y, color);
    }

    public int getWidth() {
        return pixmap.getWidth();
    }

    public int getHeight() {
        return pixmap.getHeight();
    }

    public void dispose() {
        pixmap.dispose();
    }

    public void setBlending(Pixmap.Blending blending) {
        pixmap.setBlending(blending);
    }

    public Pixmap.Blending getBlending() {
        return pixmap.getBlending();
    }
}
