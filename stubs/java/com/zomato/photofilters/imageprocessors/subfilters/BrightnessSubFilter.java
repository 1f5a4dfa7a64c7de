/*
 * Working replacement for the photofilters library (not served): a Filter runs its sub-filters
 * over a bitmap's pixels; the pixel work is done in the native library NativeImageProcessor
 * (stubs/native), which the app loads.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter extends SubFilter {
    private final int brightness;

    /**
     * brightness from -255 to 255 is added to each channel.
     */
    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        NativeImageProcessor.doBrightness(pixels, brightness, width, height);
    }
}
