/*
 * Holds ad switch settings in one shared static instance and exposes them through static getters.
 * Each parse overwrites all five values, using 0 or false for missing keys. Malformed JSON leaves
 * earlier values untouched, because only building the JSONObject can throw here.
 */
package new_.double_.if_.double_;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析广告开关配置
 * <pre>
 * 1.由sw决定广告开关
 * 2.由out_sw决定外部广告开关
 * </pre>
 */
public final class AdSwitchConfig {

    /**
     * Never replaced, only mutated, so any getter called before the first parse returns false or
     * 0.
     */
    private static final AdSwitchData data = new AdSwitchData();

    public static boolean isOutSwitchOn() {
        return data.outSwitchOn;
    }

    public static int getOutInterval() {
        return data.outInterval;
    }

    public static int getPercent() {
        return data.percent;
    }

    public static boolean isSwitchOn() {
        return data.switchOn;
    }

    protected static void parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            data.switchOn = jsonObject.optInt("sw") == 1;
            data.percent = jsonObject.optInt("percent");
            data.outSwitchOn = jsonObject.optInt("out_sw") == 1;
            data.outInterval = jsonObject.optInt("out_interval");

            data.install = jsonObject.optInt("install");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static class AdSwitchData {
        private boolean switchOn;
        private int percent;
        private boolean outSwitchOn;
        private int outInterval;

        private int install;
    }

    public static int getInstall() {
        return data.install;
    }
}
