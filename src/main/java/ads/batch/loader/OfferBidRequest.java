/*
 * Builds a bid request entry that uses no AdBase: the unit id is the ad source id itself, and an
 * optional list of offer strings is sent as an ecpoffer array. Only for format "2" with network
 * firm id 66 does the constructor read a WIDTHxHEIGHT size from configJson. toJson writes ad_width
 * and ad_height for every format "2" entry, so other firm ids send 0 and 0, and format "4" adds a
 * fixed get_offer value.
 */
package ads.batch.loader;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.mediation.cache.AdRequestState.AdSourceInfo;

/**
 * 可附带 ecpoffer 列表的竞价请求
 */
public final class OfferBidRequest extends BidRequest {
    String unitId;
    JSONArray ecpOffer;
    int width = 0;
    int height = 0;
    int networkFirmId;

    public OfferBidRequest(String adFormat, AdSourceInfo adSourceInfo, List<String> offers) {
        super(adFormat, adSourceInfo);
        this.unitId = adSourceInfo.adSourceId;
        this.networkFirmId = adSourceInfo.networkFirmId;

        if (TextUtils.equals("2", adFormat) && 66 == networkFirmId) {
            try {
                JSONObject object = new JSONObject(adSourceInfo.configJson);
                String adRequestSize = object.optString("size");
                if (!TextUtils.isEmpty(adRequestSize)) {
                    String[] split = adRequestSize.split("x");
                    // There is no split-length check here: a size of "320" sets width 320, then
                    // split[1] throws, the catch absorbs it and height stays 0.
                    width = Integer.parseInt(split[0]);
                    height = Integer.parseInt(split[1]);
                }
            } catch (Exception exception) {
            }
        }
        try {
            // A null or empty list leaves ecpOffer null, so toJson leaves out the ecpoffer key.
            if (offers != null && offers.size() > 0) {
                ecpOffer = new JSONArray(offers);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Repeats the constructor's size parsing against the given AdSourceInfo, overwriting width and
     * height only under the same format and firm id condition.
     */
    private void parseSize(AdSourceInfo adSourceInfo) {
        if (TextUtils.equals("2", adFormat) && 66 == networkFirmId) {
            try {
                JSONObject object = new JSONObject(adSourceInfo.configJson);
                String adRequestSize = object.optString("size");
                if (!TextUtils.isEmpty(adRequestSize)) {
                    String[] split = adRequestSize.split("x");
                    width = Integer.parseInt(split[0]);
                    height = Integer.parseInt(split[1]);
                }
            } catch (Exception exception) {
            }
        }
    }


    @Override
    public final String getUnitId() {
        return unitId;
    }

    @Override
    public final String getSdkVersion() {
        // Always returns an empty string, since this class holds no AdBase to ask.
        return "";
    }

    @Override
    public final JSONObject toJson() {
        JSONObject object = null;
        try {
            object = super.toJson();
            object.put("unit_id", this.unitId);
            object.put("nw_firm_id", this.networkFirmId);

            switch (adFormat) {
                case "2": {
                    object.put("ad_width", width);
                    object.put("ad_height", height);
                    break;
                }
                // This is the last case, so having no break cannot fall through into other code.
                case "4": {
                    object.put("get_offer", 2);
                }
            }

            if (ecpOffer != null) {
                object.put("ecpoffer", ecpOffer);
            }
        } catch (Throwable throwable) {

        }
        return object;
    }
}
