package app.ads.adapter.sdk.common.model;

/**
 * One ad unit as the host hands it in: the unit id, the query id its signal is kept under, and
 * the ad string the host's server answered for that signal.
 */
public class AdUnitInfo {
    private final String adUnitId;
    private final String queryId;
    private final String adString;

    public AdUnitInfo(String adUnitId, String queryId, String adString) {
        this.adUnitId = adUnitId;
        this.queryId = queryId;
        this.adString = adString;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getAdString() {
        return adString;
    }
}
