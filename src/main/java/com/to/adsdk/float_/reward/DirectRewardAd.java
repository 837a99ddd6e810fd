/*
 * A reward ad with nothing to load or play: show at once reports play end, reward and close to the
 * listener. isValid is always true, so this ad ignores the one-hour expiry.
 */
package com.to.adsdk.float_.reward;

import android.app.Activity;

import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedVideoListener;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.AdResultFactory;

public class DirectRewardAd extends RewardAdBase {
    public DirectRewardAd(AdConfigChain adInfo) {
        super(adInfo);
    }

    @Override
    public void show(Activity activity, RewardedVideoListener listener) {
        if (null != listener) {
            // All three callbacks share one trace object.
            AdTraceInfo creator = AdResultFactory.createErrorResult(getPosId(), getRequestId());
            listener.onPlayEnd(creator);
            listener.onReward(creator);
            listener.onClosed(creator);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
