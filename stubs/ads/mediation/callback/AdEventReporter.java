package ads.mediation.callback;

import android.content.Context;

/**
 * Stand-in for the AnyThink (TopOn) SDK's start-up entry, which sits under this package in the
 * app's tree and is not served by a registry. It keeps the app id and key it was started with;
 * the AnyThink ad stand-ins need nothing more from it.
 */
public class AdEventReporter {

    private static String appId;
    private static String appKey;
    private static boolean debugMode;

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
        com.anythink.core.common.new_.catch_.this__2().init(context, id, key);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** The real SDK opens its debugging tools here; the stand-in has none. */
    public static void initDebugTools(Context context) {
    }

    public static String getSdkInfo() {
        return "AnyThink stand-in, appId=" + appId + (appKey == null ? "" : ", key set")
                + (debugMode ? ", debug" : "");
    }

    /**
     * Logs one call of the ad API (placement, ad format, action, result) to the SDK's debug log;
     * the stand-in keeps no such log.
     */
    public static void report(String placementId, String format, String action, String result, String extra) {
    }
}
