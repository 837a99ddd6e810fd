// Stand-in of the keeplive library's service check, for this build (not served).
package com.fanjun.keeplive.double_;

import android.content.Context;

import com.lib.common.utils.AppUtils;

/**
 * Whether a service of this app is running.
 */
public final class synchronized__2 {

    private synchronized__2() {
    }

    public static boolean new__4(Context context, String serviceClassName) {
        return AppUtils.isServiceRunning(context, serviceClassName);
    }
}
