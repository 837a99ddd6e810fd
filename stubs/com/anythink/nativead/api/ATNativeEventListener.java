package com.anythink.nativead.api;

import ads.mediation.callback.AdInfo;

/**
 * Stand-in for the AnyThink (TopOn) ad SDK's listener of a shown native ad's events. Its ad info is the
 * app's own ads.mediation type, as the app's callers declare it.
 */
public interface ATNativeEventListener {
    void onAdImpressed(ATNativeAdView view, AdInfo adInfo);

    void onAdClicked(ATNativeAdView view, AdInfo adInfo);

    void onAdVideoStart(ATNativeAdView view);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int progress);
}
