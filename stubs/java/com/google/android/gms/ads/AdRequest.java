/*
 * Stand-in for Google Mobile Ads (an ad service that can't be had here), with what the
 * full-screen adapter calls. A request loads only with ad info: a signal (QueryInfo) of the
 * ad's format and the ad string answered for it.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.query.AdInfo;

public class AdRequest {
    private final AdInfo adInfo;

    private AdRequest(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Whether the request carries a signal of that format and an ad string.
     */
    public boolean servesFormat(AdFormat format) {
        return adInfo != null && adInfo.getQueryInfo() != null && adInfo.getQueryInfo().getFormat() == format
                && adInfo.getAdString() != null && !adInfo.getAdString().isEmpty();
    }

    public static class Builder {
        private AdInfo adInfo;

        public Builder setAdInfo(AdInfo adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(adInfo);
        }
    }
}
