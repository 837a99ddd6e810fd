/*
 * Receives the stages of an ad load, from preload through caching, or its failure with an
 * AdError2.
 */
package app.splash.loader;

import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdInfo;

public interface AdLoadListener {
    void onAdPreload(AdInfo adInfo);

    void onAdLoaded();

    void onAdReady(AdInfo adInfo);

    void onAdCached(AdInfo adInfo);

    void onAdLoadFailed(AdError2 error);
}
