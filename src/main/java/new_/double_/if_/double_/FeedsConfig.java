/*
 * Reads two ad id strings from JSON like the example below. Empty or malformed input returns null.
 * Otherwise a missing key becomes an empty string rather than null, because optString falls back
 * to an empty string.
 */
package new_.double_.if_.double_;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取信息流广告位
 */
public class FeedsConfig {
    /**
     * 信息流广告位id
     */
    public String baiduFeedsId;
    /**
     * 锁屏信息流广告sceneId
     */
    public String lockerNativeAdSceneId;

    //example: {"baiduFeedsId": "123", "lockerNativeAdSceneId": "12312"}
    public static FeedsConfig parse(String json) {
        if(TextUtils.isEmpty(json)) {
            return null;
        }

        FeedsConfig feedsConfig;
        try {
            JSONObject jsonObject = new JSONObject(json);
            feedsConfig = new FeedsConfig();

            feedsConfig.baiduFeedsId = jsonObject.optString("baiduFeedsId");
            feedsConfig.lockerNativeAdSceneId = jsonObject.optString("lockerNativeAdSceneId");
        } catch (JSONException e) {
            return null;
        }

        return feedsConfig;
    }
}
