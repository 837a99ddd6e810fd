package com.xunmeng.pap.action;

import android.content.Context;

/**
 * Stand-in for the Pinduoduo PAP action SDK's entry point (attribution; not served by a registry).
 * {@link #init} only marks the SDK started; {@link PAPActionHelper} keeps the events.
 */
public class PAPAction {

    static volatile boolean initialized;

    public static void init(Context context, String appId, String appSecret, boolean debug) {
        initialized = true;
    }
}
