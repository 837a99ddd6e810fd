/*
 * Builds a bid request entry for a network configured by app_id and unit_id, with an optional
 * WIDTHxHEIGHT size for ad format "2". The constructor parses configJson and obtains a buyer uid
 * from AdBase.getBiddingToken. toJson adds unit_id, app_id, nw_firm_id and buyeruid to the base
 * ad_format and ad_source_id, plus ad_width and ad_height for format "2".
 */
package ads.batch.loader;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import ads.mediation.callback.AdBase;
import ads.mediation.cache.AdRequestState.AdSourceInfo;

public final class UnitBidRequest extends BidRequest {
    String appId;
    String unitId;
    int width = 0;
    int height = 0;
    int networkFirmId;
    AdBase adBase;
    String buyerUid;


    public UnitBidRequest(Context context, String adFormat, AdSourceInfo adSourceInfo, AdBase adBase) {
        super(adFormat, adSourceInfo);
        try {
            // Gives the thread a Looper if it lacks one; the exception from a second prepare on
            // the same thread is swallowed.
            Looper.prepare();
        } catch (Throwable throwable) {
        }
        try {
            // A parse failure here leaves every field null or 0.
            JSONObject object = new JSONObject(adSourceInfo.configJson);
            String appId = object.optString("app_id");
            String unitId = object.optString("unit_id");

            String adRequestSize = object.optString("size");

            this.appId = appId;
            this.unitId = unitId;
            this.networkFirmId = adSourceInfo.networkFirmId;
            this.adBase = adBase;
            this.buyerUid = adBase.getBiddingToken(context);

            if (adFormat.equals("2") && !TextUtils.isEmpty(adRequestSize)) {
                String[] split = adRequestSize.split("x");
                // For "728x90" this yields 728 and 90; any other part count leaves both at 0, and
                // a non-numeric part stops parsing at that point.
                if (split.length == 2) {
                    width = Integer.parseInt(split[0]);
                    height = Integer.parseInt(split[1]);
                }

            }
        } catch (Exception exception) {
        }
    }

    @Override
    public final String getUnitId() {
        return unitId;
    }

    @Override
    public final String getSdkVersion() {
        return adBase.getNetworkSDKVersion();
    }

    @Override
    public final JSONObject toJson() {
        JSONObject object = null;
        try {
            object = super.toJson();
            object.put("unit_id", this.unitId);
            object.put("app_id", this.appId);
            object.put("nw_firm_id", this.networkFirmId);
            // If the token is null, put removes the key, so buyeruid is left out.
            object.put("buyeruid", this.buyerUid);
            if (TextUtils.equals(adFormat, "2")) {
                object.put("ad_width", width);
                object.put("ad_height", height);
            }
        } catch (Throwable throwable) {

        }
        return object;
    }
}
