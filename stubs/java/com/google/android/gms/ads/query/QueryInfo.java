/*
 * Stand-in for Google Mobile Ads (an ad service that can't be had here), with what the
 * full-screen adapter calls. A signal is generated for any context; with none it fails.
 */
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.UUID;

public class QueryInfo {
    private final AdFormat format;
    private final String query;

    private QueryInfo(AdFormat format, String query) {
        this.format = format;
        this.query = query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                callback.onFailure("Context is null");
            } else {
                callback.onSuccess(new QueryInfo(format, format + ":" + UUID.randomUUID()));
            }
        });
    }

    public AdFormat getFormat() {
        return format;
    }

    public String getQuery() {
        return query;
    }
}
