/*
 * Bridges Google Mobile Ads interstitial callbacks to an InterstitialListener. When an ad loads,
 * it gets the full-screen content callback, is stored on the owning loader and is reported to the
 * listener. A load failure passes the error code and message through.
 */
package app.ads.fullscreen.loader;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.adapter.sdk.common.InterstitialListener;

public class InterstitialCallbacks  extends BaseAdCallbacks {

    private final InterstitialListener listener;
    private final InterstitialAdLoadCallback loadCallback;
    private final FullScreenContentCallback fullScreenCallback;
    private final InterstitialAdLoader adLoader;

    public InterstitialCallbacks(InterstitialListener listener, InterstitialAdLoader adLoader){
        this.loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // fullScreenCallback is read only when an ad arrives, which is after the
                // constructor has assigned it below, so the ad never gets an unset callback.
                ad.setFullScreenContentCallback(fullScreenCallback);
                // Set before the listener is told, so a listener that calls show right away finds
                // the ad.
                adLoader.loadedAd = ad;
                listener.onAdLoaded(adLoader);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailedToLoad(error.getCode(), error.getMessage());
            }
        };
        this.fullScreenCallback = reportingTo(listener);
        this.listener = listener;
        this.adLoader = adLoader;
    }


    public InterstitialAdLoadCallback getLoadCallback() {
        return loadCallback;
    }
}
