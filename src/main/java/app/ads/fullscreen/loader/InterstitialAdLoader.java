/*
 * Loads and shows a Google Mobile Ads interstitial for one ad unit. The constructor creates
 * InterstitialCallbacks tied to this loader, and requestAd hands their load callback to
 * InterstitialAd.load. On success that callback stores the ad in loadedAd, which show then
 * displays.
 */
package app.ads.fullscreen.loader;

import android.app.Activity;
import android.content.Context;

import app.ads.adapter.sdk.common.AdapterError;
import app.ads.adapter.sdk.common.AdsErrorHandler;
import app.ads.adapter.sdk.common.InterstitialListener;
import app.ads.adapter.sdk.common.model.AdUnitInfo;
import app.ads.adapter.sdk.common.model.LoadListener;
import app.ads.query.SignalSource;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialAdLoader extends BaseAdLoader<InterstitialAd> {
    public InterstitialAdLoader(Context context, SignalSource signal, AdUnitInfo unit, AdsErrorHandler adsErrorHandler, InterstitialListener listener) {
        super(context, unit, signal, adsErrorHandler);
        callbacks = new InterstitialCallbacks(listener, this);

    }

    @Override
    public void show(Activity activity) {
        if (loadedAd != null) {
            loadedAd.show(activity);
        } else {
            // show before a successful load reports adNotLoaded for this unit instead of throwing.
            adsErrorHandler.handleError(AdapterError.adNotLoaded(adUnit));
        }
    }

    @Override
    protected void requestAd(AdRequest request, LoadListener callback) {
        // Completion goes through the load callback from InterstitialCallbacks, not through the
        // callback argument.
        InterstitialAd.load(context, adUnit.getAdUnitId(), request, ((InterstitialCallbacks) callbacks).getLoadCallback());
    }
}
