package ms.bd.device;

/**
 * Stand-in for the ByteDance device-security (metasec) SDK's feature switches: which optional
 * parts are on the class path.
 */
final class FeatureFlags {

    private FeatureFlags() {
    }

    /** True when ByteDance's TTNet network stack is on the class path. */
    static boolean isTTNetAvailable() {
        return hasClass("com.bytedance.ttnet.TTNetInit");
    }

    /** True when ByteDance's event log (AppLog) is on the class path. */
    static boolean isEventReporterAvailable() {
        return hasClass("com.bytedance.applog.AppLog");
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
