package ms.bd.device;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the ByteDance device-security (metasec) SDK's device info source: the Android SDK
 * level of the device.
 */
final class SdkVersionProvider {

    private SdkVersionProvider() {
    }

    static Object getSdkVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }
}
