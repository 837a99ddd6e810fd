package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (ByteDance 穿山甲) ad SDK's entry: init, whether it succeeded, the ad manager.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean initSuccess;

    private TTAdSdk() {
    }

    /** Succeeds for any context and a config with an app id. */
    public static void init(Context context, TTAdConfig config) {
        initSuccess = context != null && config != null && config.appId != null && !config.appId.isEmpty();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
