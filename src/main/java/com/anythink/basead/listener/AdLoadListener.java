package com.anythink.basead.listener;

import sdk.ads.common.AdError;

/**
 * Receives load results: data loaded, cache loaded, or a failure with its AdError.
 */
public interface AdLoadListener {

    void onAdDataLoaded();

    void onAdCacheLoaded();

    void onAdLoadFailed(AdError error);

}
