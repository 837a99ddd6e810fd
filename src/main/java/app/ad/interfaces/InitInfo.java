/*
 * Static holders for values shared across the SDK: the WeChat id and key filled in by
 * AppConfigManager, the SDK key from the init arguments, and the first-initialisation time. The
 * time is read from preferences and written only when none is stored, so it keeps the first
 * launch's value across restarts.
 */
package app.ad.interfaces;

import com.to.base.common.PrefsHelper;
import com.to.tosdk.InitConfig2;

public class InitInfo {
    public static String wxAppId;
    public static String wxAppKey;
    public static String pendingConfig;
    private static long firstInitTime;

    private static String sdkKey;


    public static long getFirstInitTime() {
        return firstInitTime;
    }

    public static boolean isFirstInitRecent() {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms. Before init the time is 0, so the difference is the
        // current epoch time and this returns false.
        return System.currentTimeMillis() - firstInitTime < 24L * 60 * 60 * 1000;
    }

    public static void init(InitConfig2 sdkArgs) {
        sdkKey = sdkArgs.appId;
        firstInitTime = PrefsHelper.get("sp_name_sdk").getLong("sp_key_first_init_time");
        // A stored value of 0 or below counts as missing, so the current time is saved once.
        if (firstInitTime <= 0) {
            firstInitTime = System.currentTimeMillis();
            PrefsHelper.get("sp_name_sdk").putLong("sp_key_first_init_time", firstInitTime);
        }
    }

    public static String getSdkKey() {
        return sdkKey;
    }
}
