/*
 * Receives the query info generation result for one SignalSource. On success it stores the
 * QueryInfo in the source, then gives the listener the query id and query string. On failure it
 * passes on the query id and the error text.
 */
package app.ads.query;

import app.ads.adapter.sdk.common.SignalGenerationListener;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class QueryInfoCallback extends QueryInfoGenerationCallback {

    private SignalGenerationListener listener;
    private SignalSource signalSource;

    public QueryInfoCallback(SignalSource source, SignalGenerationListener signalGenerationListener)
    {
        this.listener = signalGenerationListener;
        this.signalSource = source;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // Stored before the listener is notified, so a reaction to the event can already read the
        // query info from the source.
        signalSource.store(queryInfo);
        listener.onSignalGenerated(signalSource.getQueryId(), queryInfo.getQuery());
    }

    @Override
    public void onFailure(String error) {
        listener.onSignalFailed(signalSource.getQueryId(), error);
    }
}
