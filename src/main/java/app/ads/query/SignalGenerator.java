/*
 * Starts signal generation for each interstitial query id, then for each rewarded one. Each id
 * gets a fresh SignalSource that shares this generator's SignalCallbacks.
 */
package app.ads.query;

import android.content.Context;

import app.ads.adapter.sdk.common.SignalGenerationListener;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

/**
 * Generates one QueryInfo per query id; QueryInfoCallback stores each and tells the listener.
 */
public class SignalGenerator {
    private final SignalCallbacks callbacks;

    public SignalGenerator(SignalCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void generateSignals(Context context, String[] interstitialQueryIds, String[] rewardedQueryIds, SignalGenerationListener listener) {
        generate(context, AdFormat.INTERSTITIAL, interstitialQueryIds, listener);
        generate(context, AdFormat.REWARDED, rewardedQueryIds, listener);
    }

    private void generate(Context context, AdFormat format, String[] queryIds, SignalGenerationListener listener) {
        // Makes one QueryInfo.generate call per id, so two interstitial ids and one rewarded id
        // start three requests; an empty array starts none and a null one throws. The calls return
        // before any signal exists.
        for (String queryId : queryIds) {
            QueryInfo.generate(context, format, new AdRequest.Builder().build(),
                    new QueryInfoCallback(new SignalSource(queryId, callbacks), listener));
        }
    }
}
