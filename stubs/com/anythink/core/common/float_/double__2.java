package com.anythink.core.common.float_;

import android.util.Log;

/**
 * Stands in for AnyThink's internal mediation engine: its debug log.
 */
public class double__2 {

    /** Logs the message under the tag at debug level. */
    public static void new__5(String tag, String msg) {
        Log.d(tag, msg);
    }
}
