package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's manager: init with an app id.
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Succeeds for any context and non-empty app id, as the real init does for a valid one. */
    public boolean initWith(Context context, String appId) {
        return context != null && appId != null && !appId.isEmpty();
    }
}
