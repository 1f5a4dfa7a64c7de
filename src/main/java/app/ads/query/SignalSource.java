package app.ads.query;

import com.google.android.gms.ads.query.QueryInfo;

/**
 * The signal of one query id: the QueryInfo generated for it, kept in the shared SignalCallbacks
 * once generated.
 */
public class SignalSource {
    private final String queryId;
    private final SignalCallbacks callbacks;
    private QueryInfo queryInfo;

    public SignalSource(String queryId, SignalCallbacks callbacks) {
        this.queryId = queryId;
        this.callbacks = callbacks;
    }

    public String getQueryId() {
        return queryId;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }

    /**
     * Keeps the generated QueryInfo and stores this signal under its query id.
     */
    public void store(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
        callbacks.put(this);
    }
}
