/*
 * Holds the context, timeout request, load timeout and ad source kept together for one splash
 * load.
 */
package app.splash.ad;

import android.content.Context;

import com.anythink.core.common.final_;

import ads.mediation.callback.AdSourceBase;

public final class SplashAdHolder extends final_ {
    Context context;
    TimeoutAdRequest request;
    int loadTimeout;
    AdSourceBase adSource;
}
