package app.ads.query;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The generated signals by query id, shared by an adapter and its SignalGenerator.
 */
public class SignalCallbacks {
    private final Map<String, SignalSource> signals = new ConcurrentHashMap<>();

    void put(SignalSource signal) {
        signals.put(signal.getQueryId(), signal);
    }

    /**
     * Null when no signal was generated for the query id.
     */
    public SignalSource getSignal(String queryId) {
        return signals.get(queryId);
    }
}
