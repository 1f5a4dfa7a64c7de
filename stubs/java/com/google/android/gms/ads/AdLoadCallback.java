/*
 * Stand-in for Google Mobile Ads (an ad service that can't be had here), with what the
 * full-screen adapter calls.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
