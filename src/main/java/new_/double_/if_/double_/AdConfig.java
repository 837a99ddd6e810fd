/*
 * Builds an ad configuration from a JSON string: top-level switches and numbers, then nine ad
 * slots, each read from a nested JSON object stored as a string value. Every key is obtained
 * through CryptoUtil.decrypt. Any exception ends parsing, and the partly filled AdConfig is still
 * returned, never null. Fields set before the failure keep their values, and later ones stay at
 * Java defaults; null or malformed input gives all defaults.
 */
package new_.double_.if_.double_;

import com.lib.common.crypto.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    /**
     * 总开关
     */
    public boolean enabled;
    public AdSlot2 reward, splash, interstitial;
    public int adType, priority;

    /**
     * Banner广告图开关
     */
    public boolean bannerEnabled;
    public AdSlot2 banner;
    /**
     * 信息流广告图开关，信息流插屏开关
     */
    public boolean nativeEnabled, interstitialEnabled;

    /**
     * Feeds广告
     */
    public AdSlot2 feeds;

    /**
     * DrawVideo广告
     */
    public AdSlot2 draw;

    /**
     * 自定义广告
     */
    public AdSlot2 custom;

    /**
     * FullScreenVideo广告
     */
    public AdSlot2 fullScreen;

    /**
     * 信息流广告
     */
    public AdSlot2 nativeSlot;

    public static AdConfig parse(String json){
        AdConfig adConfig = new AdConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);

            // optInt returns 0 for a missing key, so enabled is false unless the stored value is
            // exactly 1.
            adConfig.enabled            = jsonObject.optInt(CryptoUtil.decrypt("")) == 1;
            adConfig.adType             = jsonObject.optInt(CryptoUtil.decrypt(""));
            adConfig.priority           = jsonObject.optInt(CryptoUtil.decrypt(""));

            // These three switches fall back to 1, so a missing key leaves them on; only an
            // explicit value other than 1 turns one off.
            adConfig.bannerEnabled      = jsonObject.optInt(CryptoUtil.decrypt(""), 1) == 1;
            adConfig.interstitialEnabled= jsonObject.optInt(CryptoUtil.decrypt(""), 1) == 1;
            adConfig.nativeEnabled      = jsonObject.optInt(CryptoUtil.decrypt(""), 1) == 1;

            // 开屏
            adConfig.splash      = parseSlot(new JSONObject(jsonObject.optString(CryptoUtil.decrypt(""))));
            // Banner
            adConfig.banner      = parseSlot(new JSONObject(jsonObject.optString(CryptoUtil.decrypt(""))));
            // 插屏
            adConfig.interstitial= parseSlot(new JSONObject(jsonObject.optString(CryptoUtil.decrypt(""))));
            // 激励视频
            adConfig.reward      = parseSlot(new JSONObject(jsonObject.optString(CryptoUtil.decrypt(""))));
            // In each slot line, a missing key makes optString return an empty string, and new
            // JSONObject rejects that with a JSONException. Parsing then jumps to the catch,
            // leaving that slot and every later slot null.
            adConfig.feeds       = parseSlot(new JSONObject(jsonObject.optString(CryptoUtil.decrypt(""))));
            adConfig.draw        = parseSlot(new JSONObject(jsonObject.optString(CryptoUtil.decrypt(""))));
            adConfig.fullScreen  = parseSlot(new JSONObject(jsonObject.optString(CryptoUtil.decrypt(""))));
            adConfig.nativeSlot  = parseSlot(new JSONObject(jsonObject.optString(CryptoUtil.decrypt(""))));
            adConfig.custom      = parseSlot(new JSONObject(jsonObject.optString(CryptoUtil.decrypt(""))));

        } catch (Exception e){
        }
        // Reached both on success and after any exception, since the catch swallows everything.
        return adConfig;
    }

    /**
     * Fills an AdSlot2 from one slot object: an on/off flag, four optional string arrays copied
     * element by element, and two numbers. An absent array leaves its field null, while an empty
     * array gives a zero-length one. A JSONException from getString propagates to the catch in
     * parse.
     */
    private static AdSlot2 parseSlot(JSONObject jsonObject) throws JSONException {
        AdSlot2 adSlot = new AdSlot2();
        adSlot.enabled      = jsonObject.optInt(CryptoUtil.decrypt("")) == 1;
        JSONArray places    = jsonObject.optJSONArray(CryptoUtil.decrypt(""));
        if(places != null) {
            // The array length fixes the field size; for example, a two-element array gives
            // placeIds of length 2, filled in order at index 0 and 1.
            adSlot.placeIds = new String[places.length()];
            for (int i = 0; i < places.length(); i++)
                adSlot.placeIds[i] = places.getString(i);
        }
        JSONArray scene     = jsonObject.optJSONArray(CryptoUtil.decrypt(""));
        if(scene != null) {
            adSlot.sceneIds = new String[scene.length()];
            for (int i = 0; i < scene.length(); i++)
                adSlot.sceneIds[i] = scene.getString(i);
        }
        JSONArray channels  = jsonObject.optJSONArray(CryptoUtil.decrypt(""));
        if(channels != null) {
            adSlot.channelIds = new String[channels.length()];
            for (int i = 0; i < channels.length(); i++)
                adSlot.channelIds[i] = channels.getString(i);
        }
        JSONArray spreads    = jsonObject.optJSONArray(CryptoUtil.decrypt(""));
        if(spreads != null) {
            adSlot.blockIds = new String[spreads.length()];
            for (int i = 0; i < spreads.length(); i++)
                adSlot.blockIds[i] = spreads.getString(i);
        }
        // Both fall back to 0 when the key is missing or not numeric.
        adSlot.weight = jsonObject.optInt(CryptoUtil.decrypt(""));
        adSlot.sort = jsonObject.optInt(CryptoUtil.decrypt(""));

        return adSlot;
    }

    /**
     * Holder for one ad slot; any field that parseSlot does not set keeps its Java default of
     * false, null or 0.
     */
    public static class AdSlot2{
        /**
         * 广告开关
         */
        public boolean enabled;
        public String[] blockIds;
        public String[] placeIds;
        public String[] channelIds;
        public String[] sceneIds;
        public int weight;
        //排序
        public int sort;
    }
}
