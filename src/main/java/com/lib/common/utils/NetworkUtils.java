/*
 * Tells whether the active network is connected, using BaseApplication's application context, so
 * callers need no Context of their own.
 */
package com.lib.common.utils;

import com.lib.common.base.BaseApplication;

/**
 * 网络状态（使用应用 Context）。
 */
public class NetworkUtils {

    private static final NetworkUtils INSTANCE = new NetworkUtils();

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    private NetworkUtils() {
    }

    /**
     * True when the active network is connected.
     */
    public boolean isNetworkAvailable() {
        return MachineUtils.isNetworkAvailable(BaseApplication.getInstance());
    }
}
