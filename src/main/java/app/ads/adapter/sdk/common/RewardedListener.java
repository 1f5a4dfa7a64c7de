package app.ads.adapter.sdk.common;

/**
 * The host's listener of one rewarded ad.
 */
public interface RewardedListener extends InterstitialListener {
    void onUserEarnedReward(String type, int amount);
}
