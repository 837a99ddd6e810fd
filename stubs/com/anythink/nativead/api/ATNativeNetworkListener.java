package com.anythink.nativead.api;

import ads.mediation.callback.AdError2;

/**
 * Stand-in for the AnyThink (TopOn) ad SDK's native ad load listener. Its error is the app's own
 * ads.mediation type, as the app's callers declare it.
 */
public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError2 adError);
}
