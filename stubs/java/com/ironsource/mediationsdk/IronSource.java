/*
 * Stand-in for the ironSource mediation SDK (an ad service that can't be had here): no ad server
 * answers, so by default every interstitial and banner load reports "no fill". A test may call
 * setAdsAvailable(true): loads then succeed with a plain placeholder ad.
 * Answers are posted to the main thread, as the SDK answers.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    private static final int NO_FILL = 509;
    private static boolean adsAvailable;
    private static boolean interstitialReady;
    private static InterstitialListener interstitialListener;

    private IronSource() {
    }

    public static void setAdsAvailable(boolean available) {
        adsAvailable = available;
        interstitialReady = false;
    }

    public static void init(Activity activity, String appKey) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        InterstitialListener listener = interstitialListener;
        post(() -> {
            if (adsAvailable) {
                interstitialReady = true;
                listener.onInterstitialAdReady();
            } else {
                listener.onInterstitialAdLoadFailed(new IronSourceError(NO_FILL, "No ads to show"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        interstitialReady = false;
        InterstitialListener listener = interstitialListener;
        post(() -> {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout layout) {
        post(() -> {
            if (adsAvailable) {
                layout.showPlaceholder();
                layout.getBannerListener().onBannerAdLoaded();
            } else {
                layout.getBannerListener().onBannerAdLoadFailed(new IronSourceError(NO_FILL, "No ads to show"));
            }
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void destroyBanner(IronSourceBannerLayout layout) {
        layout.removeAllViews();
    }
}
