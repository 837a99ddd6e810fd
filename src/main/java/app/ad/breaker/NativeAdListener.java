/*
 * Abstract receiver for native ad events: subclasses must handle load, render, click and error,
 * while onAdClosed has an empty default.
 */
package app.ad.breaker;

import android.view.View;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

public abstract class NativeAdListener {

    public abstract void onAdLoaded(NativeAdWrapper nativeAdWrapper, AdTraceInfo adTraceInfo, boolean z);

    public abstract void onRendered(View view);

    public abstract void onAdClicked(View view);

    public void onAdClosed() {

    }

    public abstract void onAdError(AdError2 adError2);


}
