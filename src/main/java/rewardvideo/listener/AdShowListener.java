/*
 * Callbacks for one ad's load failure, readiness, display, click, close, reward and deeplink
 * result.
 */
package rewardvideo.listener;

public interface AdShowListener {

    void onAdLoadFailed(String errorCode, String errorMsg);

    void onAdReady();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdRewarded();

    void onDeeplinkCallback(boolean isSuccess);
}
