package app.ads.adapter.sdk.common;

/**
 * The host's listener of signal generation, told once per query id.
 */
public interface SignalGenerationListener {
    void onSignalGenerated(String queryId, String signal);

    void onSignalFailed(String queryId, String error);
}
