package com.kwad.sdk.core.d;

import android.util.Log;

/**
 * Stand-in for the Kuaishou (快手) ad SDK's internal logger: writes the error to the Android log.
 */
public final class a_2 {
    private static final String TAG = "KsAdSDK";

    private a_2() {
    }

    public static void a(Throwable e) {
        Log.w(TAG, e);
    }
}
