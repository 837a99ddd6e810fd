package com.anythink.basead.listener;

import ads.mediation.callback.AdError2;

/**
 * Receives load results: data loaded, cache loaded, or a failure with its AdError2.
 */
public interface AdLoadListener {

    void onAdDataLoaded();

    void onAdCacheLoaded();

    void onAdLoadFailed(AdError2 error);

}
