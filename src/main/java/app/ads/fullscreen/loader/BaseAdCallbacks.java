package app.ads.fullscreen.loader;

import app.ads.adapter.sdk.common.InterstitialListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Base of the SDK callback holders, one per loader.
 */
public abstract class BaseAdCallbacks {

    /**
     * The full-screen content callback that reports a shown ad's events to the host's listener.
     */
    protected static FullScreenContentCallback reportingTo(InterstitialListener listener) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                listener.onAdOpened();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                listener.onAdFailedToShow(error.getCode(), error.getMessage());
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }
        };
    }
}
