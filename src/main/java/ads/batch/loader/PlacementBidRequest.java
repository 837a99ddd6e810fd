/*
 * Builds a bid request entry for a network configured by account_id, app_id and placement_id. The
 * constructor parses these from configJson and fetches a bid token from the AdBase, which
 * getBidToken also exposes. toJson adds app_id, unit_id (the placement id), nw_firm_id, bid_token
 * and account_id to the base keys, with no size handling for any format.
 */
package ads.batch.loader;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;

import ads.mediation.callback.AdBase;
import ads.mediation.cache.AdRequestState.AdSourceInfo;

public final class PlacementBidRequest extends BidRequest {
    String accountId;
    String appId;
    String placementId;
    int networkFirmId;
    AdBase adBase;
    String bidToken;

    public PlacementBidRequest(Context context, String adFormat, AdSourceInfo adSourceInfo, AdBase adBase) {
        super(adFormat, adSourceInfo);
        try {
            // Gives the calling thread a Looper if it has none; a thread that already has one
            // throws, which the catch swallows.
            Looper.prepare();
        } catch (Throwable throwable) {
        }
        try {
            // An unparsable configJson skips every assignment below, leaving all fields null or 0.
            JSONObject object = new JSONObject(adSourceInfo.configJson);
            String accountId = object.optString("account_id");
            String appId = object.optString("app_id");
            String unitId = object.optString("placement_id");


            this.accountId = accountId;
            this.appId = appId;
            this.placementId = unitId;
            this.networkFirmId = adSourceInfo.networkFirmId;
            this.adBase = adBase;
            this.bidToken = adBase.getBiddingToken(context);

        } catch (Exception exception) {
        }
    }


    @Override
    public final String getUnitId() {
        return placementId;
    }


    public final String getBidToken() {
        return bidToken;
    }

    @Override
    public final String getSdkVersion() {
        return adBase.getNetworkSDKVersion();
    }


    @Override
    public final JSONObject toJson() {
        // Called before the try, so the base keys are in place even if a later put fails.
        JSONObject object = super.toJson();
        try {
            object.put("app_id", this.appId);
            object.put("unit_id", this.placementId);
            object.put("nw_firm_id", this.networkFirmId);
            object.put("bid_token", this.bidToken);
            object.put("account_id", accountId);
        } catch (Exception ignored) {
        }
        return object;
    }
}
