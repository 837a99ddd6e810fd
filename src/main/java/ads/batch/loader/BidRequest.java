/*
 * Abstract base for the per-network bid request entries: it holds the ad format code and
 * AdSourceInfo, and its toJson starts every entry with ad_format and ad_source_id, which each
 * subclass extends with its own keys.
 */
package ads.batch.loader;

import ads.mediation.cache.AdRequestState.AdSourceInfo;

import org.json.JSONObject;

public abstract class BidRequest {

    protected String adFormat;
    protected AdSourceInfo adSourceInfo;

    public BidRequest(String adFormat, AdSourceInfo adSourceInfo) {
        this.adFormat = adFormat;
        this.adSourceInfo = adSourceInfo;
    }

    public abstract String getUnitId();

    public abstract String getSdkVersion();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_format", adFormat);
            json.put("ad_source_id", adSourceInfo.adSourceId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return json;
    }
}
