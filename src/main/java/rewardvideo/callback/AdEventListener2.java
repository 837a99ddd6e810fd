/*
 * Callbacks an app registers with RewardVideoController for the load, ready, show, reward,
 * play-end, close and failure events of one placement.
 */
package rewardvideo.callback;

import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdInfo;

public interface AdEventListener2 {

    void onAdShown(AdInfo adInfo);

    void onAdLoaded(AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);

    void onAdRewardedEvent(AdInfo adInfo);

    void onAdReady();

    void onAdPlayEnd(AdInfo adInfo);

    void onAdFailed(AdError2 errorCode);

    void onAdShowFailed(AdError2 errorCode, AdInfo adInfo);
}
