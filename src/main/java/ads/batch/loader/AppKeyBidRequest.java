/*
 * Builds one bid request entry for a network whose config JSON names it by appid and unitid, with
 * an optional WIDTHxHEIGHT size for ad format "2". The constructor parses configJson from the
 * AdSourceInfo, stores the ids and asks the AdBase for a bidding token. toJson then layers these
 * fields over the ad_format and ad_source_id written by BidRequest.toJson. Both getSdkVersion and
 * the display_manager_ver key come from the same AdBase.
 */
package ads.batch.loader;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import ads.mediation.callback.AdBase;
import ads.mediation.cache.AdRequestState.AdSourceInfo;

public final class AppKeyBidRequest extends BidRequest {
    String appId;
    String unitId;
    /**
     * Width and height stay 0 unless the format is "2" and the config carries a size that parses.
     */
    int width = 0;
    int height = 0;
    int networkFirmId;
    AdBase adBase;
    String buyerUid;


    public AppKeyBidRequest(Context context, String adFormat, AdSourceInfo adSourceInfo, AdBase adBase) {
        super(adFormat, adSourceInfo);
        try {
            // Gives the calling thread a Looper if it has none; on a thread that already has one,
            // prepare throws and the catch absorbs it.
            Looper.prepare();
        } catch (Throwable throwable) {
        }
        try {
            // If configJson does not parse, every assignment below is skipped and all fields keep
            // their null or 0 defaults.
            JSONObject object = new JSONObject(adSourceInfo.configJson);
            String appId = object.optString("appid");
            String appKey = object.optString("appkey");
            String unitId = object.optString("unitid");
            String adRequestSize = object.optString("size");

            this.appId = appId;
            this.unitId = unitId;
            this.networkFirmId = adSourceInfo.networkFirmId;
            this.adBase = adBase;
            this.buyerUid = adBase.getBiddingToken(context);

            if (adFormat.equals("2") && !TextUtils.isEmpty(adRequestSize)) {
                // For example "320x50" splits into ["320", "50"], giving width 320 and height 50;
                // "320xabc" sets width 320, then throws, so height stays 0.
                String[] split = adRequestSize.split("x");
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
        return this.unitId;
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
            object.put("display_manager_ver", adBase.getNetworkSDKVersion());
            object.put("unit_id", this.unitId);
            object.put("app_id", this.appId);
            object.put("nw_firm_id", this.networkFirmId);
            // A null buyer uid makes put remove the key, so buyeruid is then absent from the JSON.
            object.put("buyeruid", this.buyerUid);
            // Rewrites the ad_format that super.toJson already put, with the same value.
            object.put("ad_format", adFormat);
            if (TextUtils.equals(adFormat, "2")) {
                object.put("ad_width", width);
                object.put("ad_height", height);
            }
        } catch (Throwable throwable) {

        }
        return object;
    }
}
