/*
 * Parses JSON like the example below into a BaiduConfig holding one optional BaiduItem. Empty or
 * malformed input gives null. A valid object without a baidu object gives a BaiduConfig whose
 * baidu field is null, so callers must check both levels.
 */
package new_.double_.if_.double_;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduConfig {

    public BaiduItem baidu;

    //example: {"baidu": {"isSwitchOn": 1}}
    public static BaiduConfig parse(String json) {
        if(TextUtils.isEmpty(json))
            return null;

        BaiduConfig baiduConfig;
        try {
            JSONObject jsonObject = new JSONObject(json);
            baiduConfig = new BaiduConfig();
            baiduConfig.baidu = BaiduItem.parse(jsonObject.optJSONObject("baidu"));
        } catch (JSONException e) {
            return null;
        }
        return baiduConfig;
    }

    public static class BaiduItem {

        public boolean switchOn;

        private static BaiduItem parse(JSONObject jsonObject) {
            if(jsonObject == null) return null;

            BaiduItem baiduItem = new BaiduItem();
            // Only the exact value 1 means on.
            baiduItem.switchOn = jsonObject.optInt("isSwitchOn") == 1;
            return baiduItem;
        }
    }
}
