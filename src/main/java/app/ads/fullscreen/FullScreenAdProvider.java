/*
 * Loads interstitial and rewarded full-screen ads for an ad unit. Both load methods look up the
 * signal for the unit's query id in one shared SignalCallbacks, which the constructor also hands
 * to a new SignalGenerator. They then build a type-specific loader around that signal and pass its
 * load to TaskRunner.run.
 */
package app.ads.fullscreen;

import android.content.Context;

import app.ads.adapter.sdk.common.AdAdapter;
import app.ads.adapter.sdk.common.AdapterBase;
import app.ads.adapter.sdk.common.AdsErrorHandler;
import app.ads.adapter.sdk.common.InterstitialListener;
import app.ads.adapter.sdk.common.RewardedListener;
import app.ads.adapter.sdk.common.TaskRunner;
import app.ads.adapter.sdk.common.model.AdUnitInfo;
import app.ads.adapter.sdk.common.model.LoadListener;
import app.ads.fullscreen.loader.InterstitialAdLoader;
import app.ads.fullscreen.loader.RewardedAdLoader;
import app.ads.query.SignalCallbacks;
import app.ads.query.SignalGenerator;

public class FullScreenAdProvider extends AdapterBase implements AdAdapter {

    /**
     * One instance is given to the SignalGenerator and read by both load methods, so every signal
     * lookup goes through the object the generator was built with.
     */
    private SignalCallbacks callbacks = new SignalCallbacks();

    public FullScreenAdProvider(AdsErrorHandler adsErrorHandler) {
        super(adsErrorHandler);
        this.signalGenerator = new SignalGenerator(callbacks);
    }

    @Override
    public void loadInterstitialAd(Context context, AdUnitInfo unit, InterstitialListener listener) {
        // The signal is looked up when the load is requested, and the loader keeps the listener,
        // which receives the load result.
        final InterstitialAdLoader loader = new InterstitialAdLoader(context, callbacks.getSignal(unit.getQueryId()), unit, adsErrorHandler, listener);
        TaskRunner.run(new Runnable() {
            @Override
            public void run() {
                // The LoadListener has no overridden methods; results reach the caller through the
                // InterstitialListener held by the loader's callbacks.
                loader.loadAd(new LoadListener() {
                });
            }
        });
    }

    @Override
    public void loadRewardedAd(Context context, AdUnitInfo unit, RewardedListener listener) {
        final RewardedAdLoader loader = new RewardedAdLoader(context, callbacks.getSignal(unit.getQueryId()), unit, adsErrorHandler, listener);
        TaskRunner.run(new Runnable() {
            @Override
            public void run() {
                // As with interstitials, results go to the RewardedListener rather than to this
                // empty LoadListener.
                loader.loadAd(new LoadListener() {
                });
            }
        });
    }
}
