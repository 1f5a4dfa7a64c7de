package app.ads.fullscreen.loader;

import android.app.Activity;
import android.content.Context;

import app.ads.adapter.sdk.common.AdsErrorHandler;
import app.ads.adapter.sdk.common.model.AdUnitInfo;
import app.ads.adapter.sdk.common.model.LoadListener;
import app.ads.query.SignalSource;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;

/**
 * Loads one full-screen ad of type T for a unit with the signal generated for it, and shows it.
 * The subclass's callbacks keep the loaded ad in loadedAd.
 */
public abstract class BaseAdLoader<T> {
    protected final Context context;
    protected final AdUnitInfo adUnit;
    protected final SignalSource signal;
    protected final AdsErrorHandler adsErrorHandler;
    protected BaseAdCallbacks callbacks;
    protected T loadedAd;

    public BaseAdLoader(Context context, AdUnitInfo unit, SignalSource signal, AdsErrorHandler adsErrorHandler) {
        this.context = context;
        this.adUnit = unit;
        this.signal = signal;
        this.adsErrorHandler = adsErrorHandler;
    }

    /**
     * Requests the ad with the unit's ad string and its signal; without a signal the request
     * carries none.
     */
    public void loadAd(LoadListener listener) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (signal != null) {
            builder.setAdInfo(new AdInfo(signal.getQueryInfo(), adUnit.getAdString()));
        }
        requestAd(builder.build(), listener);
    }

    public abstract void show(Activity activity);

    protected abstract void requestAd(AdRequest request, LoadListener callback);
}
