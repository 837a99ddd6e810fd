/*
 * An InterstitialListener that also receives whether a deeplink attempt succeeded.
 */
package ads.interstitial.listener;

import ads.mediation.callback.AdInfo;

public interface ExtendedInterstitialListener extends InterstitialListener {

    void onDeeplinkResult(AdInfo adInfo, boolean result);
}
