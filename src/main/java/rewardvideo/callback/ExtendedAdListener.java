/*
 * Adds a reward callback that RewardVideoController forwards only to listeners implementing this
 * subtype.
 */
package rewardvideo.callback;

import ads.mediation.callback.AdInfo;

public interface ExtendedAdListener extends AdEventListener2 {

    /**
     * 激励触发回调
     */
    void onRewardGranted(AdInfo adInfo, boolean isReward);
}
