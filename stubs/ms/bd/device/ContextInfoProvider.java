package ms.bd.device;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the ByteDance device-security (metasec) SDK's platform info source: OS release,
 * manufacturer and model of the device.
 */
final class ContextInfoProvider {

    private ContextInfoProvider() {
    }

    static String getInfo(Context context) {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
