/*
 * Stand-in for Google Mobile Ads (an ad service that can't be had here), with what the
 * full-screen adapter calls. Base of the full-screen ads: loading by request and a plain
 * show that opens and closes at once, answered on the main thread.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    protected static <T> void load(AdRequest request, AdFormat format, T ad, AdLoadCallback<T> callback) {
        post(() -> {
            if (request.servesFormat(format)) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.INVALID_REQUEST, "Invalid request: no signal or ad string"));
            }
        });
    }

    protected static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    protected void show(Runnable whileShown) {
        post(() -> {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            whileShown.run();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
