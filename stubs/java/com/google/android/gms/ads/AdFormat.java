/*
 * Stand-in for Google Mobile Ads (an ad service that can't be had here), with what the
 * full-screen adapter calls.
 */
package com.google.android.gms.ads;

public enum AdFormat {
    INTERSTITIAL, REWARDED
}
