/*
 * Working replacement for the photofilters library (not served): a Filter runs its sub-filters
 * over a bitmap's pixels; the pixel work is done in the native library NativeImageProcessor
 * (stubs/native), which the app loads.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public abstract class SubFilter {
    /**
     * Changes the pixels in place.
     */
    protected abstract void apply(int[] pixels, int width, int height);

    public Bitmap process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        apply(pixels, width, height);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
