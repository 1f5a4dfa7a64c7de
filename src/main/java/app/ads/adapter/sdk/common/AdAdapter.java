package app.ads.adapter.sdk.common;

import android.content.Context;

import app.ads.adapter.sdk.common.model.AdUnitInfo;

/**
 * What the host ad SDK calls on a full-screen ad adapter.
 */
public interface AdAdapter {
    void generateSignals(Context context, String[] interstitialQueryIds, String[] rewardedQueryIds, SignalGenerationListener listener);

    void loadInterstitialAd(Context context, AdUnitInfo unit, InterstitialListener listener);

    void loadRewardedAd(Context context, AdUnitInfo unit, RewardedListener listener);
}
