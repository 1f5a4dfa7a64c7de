package app.ads.adapter.sdk.common;

/**
 * The host's handler of adapter errors.
 */
public interface AdsErrorHandler {
    void handleError(AdapterError error);
}
