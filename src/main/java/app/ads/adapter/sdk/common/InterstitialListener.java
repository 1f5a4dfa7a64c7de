package app.ads.adapter.sdk.common;

import app.ads.fullscreen.loader.BaseAdLoader;

/**
 * The host's listener of one full-screen ad; onAdLoaded hands it the loader to show.
 */
public interface InterstitialListener {
    void onAdLoaded(BaseAdLoader<?> ad);

    void onAdFailedToLoad(int code, String message);

    void onAdOpened();

    void onAdClosed();

    void onAdFailedToShow(int code, String message);

    void onAdClicked();
}
