package com.dalvezo.greetingsshayriapps.listener;

import android.graphics.drawable.Drawable;

/**
 * Receives the result of AppUtils.loadImage; on failure the loader's error drawable, which may be
 * null.
 */
public interface BackgroundLoadListener {
    void onLoaded(Drawable drawable);
    void onFailed(Drawable errorDrawable);
}
