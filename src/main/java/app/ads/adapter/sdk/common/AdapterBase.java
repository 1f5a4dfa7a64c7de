package app.ads.adapter.sdk.common;

import android.content.Context;

import app.ads.query.SignalGenerator;

/**
 * Base of the adapters: keeps the host's error handler and generates signals with the adapter's
 * SignalGenerator.
 */
public abstract class AdapterBase {
    protected final AdsErrorHandler adsErrorHandler;
    protected SignalGenerator signalGenerator;

    public AdapterBase(AdsErrorHandler adsErrorHandler) {
        this.adsErrorHandler = adsErrorHandler;
    }

    public void generateSignals(Context context, String[] interstitialQueryIds, String[] rewardedQueryIds, SignalGenerationListener listener) {
        signalGenerator.generateSignals(context, interstitialQueryIds, rewardedQueryIds, listener);
    }
}
