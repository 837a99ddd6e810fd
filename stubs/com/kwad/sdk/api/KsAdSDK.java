package com.kwad.sdk.api;

import android.content.Context;

import com.kwad.sdk.KsAdSDKImpl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Kuaishou (快手) ad SDK's entry: init, its version, and the load manager (null before init).
 * The app reads the private static sInited flag by reflection to learn whether init has run.
 */
public class KsAdSDK {
    private static final AtomicBoolean sInited = new AtomicBoolean(false);
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
        if (context == null || config == null) {
            return;
        }
        KsAdSDKImpl.get().init(context, config);
        sInited.set(true);
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return sInited.get() ? LOAD_MANAGER : null;
    }
}
