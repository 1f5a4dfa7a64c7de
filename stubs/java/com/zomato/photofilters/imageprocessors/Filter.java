/*
 * Working replacement for the photofilters library (not served): a Filter runs its sub-filters
 * over a bitmap's pixels; the pixel work is done in the native library NativeImageProcessor
 * (stubs/native), which the app loads.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public void clearSubFilters() {
        subFilters.clear();
    }

    /**
     * Applies the sub-filters in order to the (mutable) bitmap and answers it.
     */
    public Bitmap processFilter(Bitmap bitmap) {
        for (SubFilter subFilter : subFilters) {
            bitmap = subFilter.process(bitmap);
        }
        return bitmap;
    }
}
