/*
 * Builds a bid request entry for a network configured by app_id and slot_id, with an optional
 * WIDTHxHEIGHT size for ad format "2". The constructor parses configJson and obtains a buyer uid
 * from AdBase.getBiddingToken. toJson layers app_id, unit_id (the slot id), nw_firm_id and
 * buyeruid over the base keys, plus ad_width and ad_height for format "2".
 */
package ads.batch.loader;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import ads.mediation.callback.AdBase;
import ads.mediation.cache.AdRequestState.AdSourceInfo;

public final class SlotBidRequest extends BidRequest {
    String appId;
    String unitId;
    int width = 0;
    int height = 0;
    int networkFirmId;
    AdBase adBase;
    String buyerUid;


    public SlotBidRequest(Context context, String adFormat, AdSourceInfo adSourceInfo, AdBase adBase) {
        super(adFormat, adSourceInfo);
        try {
            // Gives the thread a Looper if it lacks one; on a thread that already has one this
            // throws and is ignored.
            Looper.prepare();
        } catch (Throwable throwable) {
        }
        try {
            // If configJson fails to parse, all fields below keep their defaults.
            JSONObject object = new JSONObject(adSourceInfo.configJson);
            String appId = object.optString("app_id");
            String unitId = object.optString("slot_id");
            String adRequestSize = object.optString("size");
            this.appId = appId;
            this.unitId = unitId;
            this.networkFirmId = adSourceInfo.networkFirmId;
            this.adBase = adBase;
            this.buyerUid = adBase.getBiddingToken(context);

            if (adFormat.equals("2") && !TextUtils.isEmpty(adRequestSize)) {
                String[] split = adRequestSize.split("x");
                // Needs exactly two parts: "300x250" gives 300 and 250, while "300" or "1x2x3"
                // leave both at 0.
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
            object.put("app_id", this.appId);
            object.put("unit_id", this.unitId);
            object.put("nw_firm_id", this.networkFirmId);
            // A null buyer uid makes put drop the key instead of writing a value.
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
