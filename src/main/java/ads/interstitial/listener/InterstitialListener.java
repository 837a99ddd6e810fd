package ads.interstitial.listener;

import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdInfo;

/**
 * Interstitial ad load and show event callback interface.
 */
public interface InterstitialListener {

    /**
     * Called when an impression is recorded for the interstitial ad.
     *
     * @param adInfo info of the shown ad.
     */
    void onAdShown(AdInfo adInfo);

    /**
     * Called when the interstitial ad load execution of the provider fails.
     *
     * @param adError error
     */
    void onAdLoadFailed(AdError2 adError);

    /**
     * called when interstitial is clicked.
     *
     * @param adInfo info of the clicked ad.
     */
    void onAdClicked(AdInfo adInfo);

    /**
     * @param adInfo info of the shown ad.
     */
    void onAdVideoEnd(AdInfo adInfo);

    /**
     * @param adInfo info of the shown ad.
     */
    void onAdClosed(AdInfo adInfo);

    /**
     * Called when the loading of the interstitial ad is cancelled
     */
    void onAdCancelled();

    /**
     * @param adInfo info of the shown ad.
     */
    void onAdVideoStart(AdInfo adInfo);

    /**
     * Called when the interstitial ad show execution of the provider fails.
     *
     * @param adError error
     */
    void onAdShowFailed(AdError2 adError);
}
