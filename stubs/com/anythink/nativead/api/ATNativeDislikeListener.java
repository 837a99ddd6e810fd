package com.anythink.nativead.api;

import ads.mediation.callback.AdInfo;

/**
 * Stand-in for the AnyThink (TopOn) ad SDK's listener of the close (dislike) control of a native ad.
 */
public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, AdInfo adInfo);
}
