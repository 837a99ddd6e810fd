package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.api.SdkConfig;

/**
 * Stand-in for the Kuaishou (快手) ad SDK's implementation behind KsAdSDK: it keeps the context it was
 * initialised with.
 */
public class KsAdSDKImpl {
    private static final KsAdSDKImpl INSTANCE = new KsAdSDKImpl();

    private volatile Context context;

    public static KsAdSDKImpl get() {
        return INSTANCE;
    }

    public void init(Context context, SdkConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The application context, or null before init. */
    public Context getContext() {
        return context;
    }
}
