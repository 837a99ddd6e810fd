/*
 * Keeps the latest parsed switch settings in one static SwitchInfo and serves them through static
 * getters. When nothing is stored yet, the getters fall back to interval 30, count 0 and switch
 * off.
 */
package new_.double_.if_.double_;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig {

    private static SwitchInfo switchInfo;

    public static class SwitchInfo {

        public boolean switchOn;

        public int count, interval;
    }

    public static int getInterval(){
        return switchInfo == null? 30 : switchInfo.interval;
    }

    public static boolean isSwitchOn(){
        return switchInfo != null && switchInfo.switchOn;
    }

    public static void parse(String json){
        // A fresh SwitchInfo is stored even when the JSON is malformed, so a bad string replaces
        // earlier values with false and zeros, not with the 30 fallback.
        SwitchInfo switchInfo = null;
        try{
            switchInfo = new SwitchInfo();
            JSONObject jsonObject = new JSONObject(json);

            switchInfo.switchOn = jsonObject.optInt("switch", 0) == 1;
            switchInfo.count    = jsonObject.optInt("count");
            switchInfo.interval = jsonObject.optInt("interval");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SwitchConfig.switchInfo = switchInfo;
    }

    public static int getCount() {
        return switchInfo == null ? 0 : switchInfo.count;
    }
}
