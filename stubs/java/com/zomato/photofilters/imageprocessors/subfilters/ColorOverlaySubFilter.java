/*
 * Working replacement for the photofilters library (not served): a Filter runs its sub-filters
 * over a bitmap's pixels; the pixel work is done in the native library NativeImageProcessor
 * (stubs/native), which the app loads.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter extends SubFilter {
    private final int depth;
    private final float red, green, blue;

    /**
     * Adds depth times each colour factor (0 to 1) to its channel.
     */
    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        NativeImageProcessor.doColorOverlay(pixels, depth, red, green, blue, width, height);
    }
}
