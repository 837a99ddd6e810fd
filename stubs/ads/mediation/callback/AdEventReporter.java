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
}
