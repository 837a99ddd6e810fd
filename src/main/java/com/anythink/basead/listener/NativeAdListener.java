package com.anythink.basead.listener;

import com.anythink.basead.format.NativeAd;

import ads.mediation.callback.AdError2;

/**
 * Receives native ad load results: the loaded ads as varargs, or an error.
 */
public interface NativeAdListener {
    void onNativeAdLoaded(NativeAd... ads);

    void onNativeAdLoadError(AdError2 errorCode);
}
