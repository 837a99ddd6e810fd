/*
 * Events that a shown interstitial reports back: display, click, close, video start and end,
 * deeplink outcome and errors.
 */
package ads.interstitial.api;

public interface InterstitialCallback {

    void onAdClosed();

    void onAdShown();

    void onAdClicked();

    void onDeeplinkCallback(boolean isSuccess);

    void onAdVideoEnd();

    void onAdVideoStart();

    void onAdError(String code, String message);
}
