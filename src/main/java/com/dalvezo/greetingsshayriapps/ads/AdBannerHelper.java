/*
 * Puts a banner ad into the given container via AdManager; any exception it throws is caught and
 * dropped.
 */
package com.dalvezo.greetingsshayriapps.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import app.ads.AdManager;

public class AdBannerHelper {
    public static void loadBanner(Activity activity, LinearLayout adContainView) {
        try {
            AdManager.INSTANCE.showBannerAd(activity, adContainView);
        } catch (Exception ignored) {}
    }
}
