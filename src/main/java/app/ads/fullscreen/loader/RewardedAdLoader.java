/*
 * Loads and shows a Google Mobile Ads rewarded ad for one ad unit. The constructor creates
 * RewardedCallbacks tied to this loader, and requestAd passes their load callback to
 * RewardedAd.load, which fills loadedAd on success. show uses that ad or reports adNotLoaded.
 */
package app.ads.fullscreen.loader;

import android.app.Activity;
import android.content.Context;

import app.ads.adapter.sdk.common.AdapterError;
import app.ads.adapter.sdk.common.AdsErrorHandler;
import app.ads.adapter.sdk.common.RewardedListener;
import app.ads.adapter.sdk.common.model.AdUnitInfo;
import app.ads.adapter.sdk.common.model.LoadListener;
import app.ads.query.SignalSource;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardedAdLoader extends BaseAdLoader<RewardedAd> {
    public RewardedAdLoader(Context context, SignalSource signal, AdUnitInfo unit, AdsErrorHandler adsErrorHandler, RewardedListener listener) {
        super(context, unit, signal, adsErrorHandler);
        callbacks = new RewardedCallbacks(listener, this);

    }

    @Override
    public void show(Activity activity) {
        if (loadedAd != null) {
            // The reward listener is given at show time, so each earned reward is forwarded to the
            // RewardedListener.
            loadedAd.show(activity, ((RewardedCallbacks) callbacks).getRewardListener());
        } else {
            adsErrorHandler.handleError(AdapterError.adNotLoaded(adUnit));
        }
    }

    @Override
    protected void requestAd(AdRequest request, LoadListener callback) {
        // The callback argument is ignored; load results go through the RewardedCallbacks load
        // callback.
        RewardedAd.load(context, adUnit.getAdUnitId(), request,((RewardedCallbacks) callbacks).getLoadCallback());
    }
}
