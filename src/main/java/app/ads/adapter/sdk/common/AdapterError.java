/*
 * Carries an error code and message from the adapter to the host's AdsErrorHandler, and
 * adNotLoaded builds the one prepared case.
 */
package app.ads.adapter.sdk.common;

import app.ads.adapter.sdk.common.model.AdUnitInfo;

/**
 * An error the adapter reports to the host's AdsErrorHandler.
 */
public class AdapterError {
    public static final int AD_NOT_LOADED = 1;

    private final int code;
    private final String message;

    public AdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Builds the AD_NOT_LOADED error and puts the unit's id in its message.
     */
    public static AdapterError adNotLoaded(AdUnitInfo unit) {
        return new AdapterError(AD_NOT_LOADED, "No ad loaded for unit " + unit.getAdUnitId());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
