/*
 * Working replacement for the photofilters library (not served): a Filter runs its sub-filters
 * over a bitmap's pixels; the pixel work is done in the native library NativeImageProcessor
 * (stubs/native), which the app loads.
 */
package com.zomato.photofilters.imageprocessors;

public final class NativeImageProcessor {
    private NativeImageProcessor() {
    }

    public static native void doBrightness(int[] pixels, int value, int width, int height);

    public static native void doContrast(int[] pixels, float value, int width, int height);

    public static native void doSaturation(int[] pixels, float level, int width, int height);

    public static native void doColorOverlay(int[] pixels, int depth, float red, float green, float blue, int width, int height);
}
