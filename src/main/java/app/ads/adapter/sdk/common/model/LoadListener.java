package app.ads.adapter.sdk.common.model;

/**
 * Marks a load request; the load's results reach the host's listener.
 */
public interface LoadListener {
}
