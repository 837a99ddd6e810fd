/*
 * Adds an abstract show, which plays the ad in an activity and reports to a listener, on top of
 * the cached, expiring config.
 */
package com.to.adsdk.float_.reward;

import android.app.Activity;

import app.ad.core.reward.RewardedVideoListener;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.float_.cache.AdInfoCache;

public abstract class RewardAdBase extends AdInfoCache {

    public RewardAdBase(AdConfigChain adInfo) {
        super(adInfo);
    }

    public abstract void show(Activity activity, RewardedVideoListener listener);

    public interface ShowListener {

        void onAdShow();

        void onAdClose();
    }
}
