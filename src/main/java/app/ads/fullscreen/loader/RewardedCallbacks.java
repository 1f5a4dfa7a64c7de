/*
 * Bridges Google Mobile Ads rewarded-ad callbacks to a RewardedListener. On load it attaches the
 * full-screen content callback, stores the ad on the owning loader and notifies the listener. Load
 * failures pass the error code and message through, and earned rewards pass on their type and
 * amount.
 */
package app.ads.fullscreen.loader;

import app.ads.adapter.sdk.common.RewardedListener;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedCallbacks extends BaseAdCallbacks {
    private final RewardedListener listener;
    private final RewardedAdLoadCallback loadCallback;
    private final OnUserEarnedRewardListener rewardListener;
    private final FullScreenContentCallback fullScreenCallback;
    private final RewardedAdLoader adLoader;

    public RewardedCallbacks(RewardedListener listener, RewardedAdLoader adLoader) {
        this.loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // fullScreenCallback is assigned later in the constructor but read only once
                // loading finishes, so it is set by then.
                ad.setFullScreenContentCallback(fullScreenCallback);
                // Stored before notifying, so show can be called from inside onAdLoaded.
                adLoader.loadedAd = ad;
                listener.onAdLoaded(adLoader);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailedToLoad(error.getCode(), error.getMessage());
            }
        };
        // Given to RewardedAd.show by the loader, not at load time.
        this.rewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                listener.onUserEarnedReward(rewardItem.getType(), rewardItem.getAmount());
            }
        };
        this.fullScreenCallback = reportingTo(listener);
        this.listener = listener;
        this.adLoader = adLoader;
    }

    public RewardedAdLoadCallback getLoadCallback(){
        return loadCallback;
    }

    public OnUserEarnedRewardListener getRewardListener(){
        return rewardListener;
    }
}
