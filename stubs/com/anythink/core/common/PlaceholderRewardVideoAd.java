package com.anythink.core.common;

import android.app.Activity;

import com.lanlevio.stub.ads.StubAdControl;

import rewardvideo.listener.AdShowListener;
import rewardvideo.listener.RewardVideoAd;

/**
 * Stands in for AnyThink's internal mediation engine: the rewarded-video ad it caches in place of
 * an ad network's. Shown as the full-screen placeholder dialog, it reports show, click, the end of
 * play and the reward (on closing), then close to its listener.
 */
final class PlaceholderRewardVideoAd extends RewardVideoAd {

    PlaceholderRewardVideoAd(double$short info) {
        trackingInfo = info;
    }

    @Override
    public void show(Activity activity) {
        Activity target = activity != null ? activity : this.activity;
        if (target == null) {
            AdShowListener l = adListener;
            if (l != null) {
                l.onAdLoadFailed("4003", "no activity to show the ad in");
            }
            return;
        }
        StubAdControl.showFullScreen(target, "AnyThink", () -> {
            AdShowListener l = adListener;
            if (l != null) {
                l.onAdShown();
            }
        }, () -> {
            AdShowListener l = adListener;
            if (l != null) {
                l.onAdClicked();
            }
        }, () -> {
            AdShowListener l = adListener;
            if (l != null) {
                l.onAdReady();
                l.onAdRewarded();
            }
        }, () -> {
            AdShowListener l = adListener;
            if (l != null) {
                l.onAdClosed();
            }
        });
    }
}
