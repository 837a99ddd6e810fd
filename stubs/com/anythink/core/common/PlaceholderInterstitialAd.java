package com.anythink.core.common;

import android.app.Activity;

import com.lanlevio.stub.ads.StubAdControl;

import ads.interstitial.api.BaseInterstitialAd;
import ads.interstitial.api.InterstitialCallback;

/**
 * Stands in for AnyThink's internal mediation engine: the interstitial ad it caches in place of an
 * ad network's. Shown as the full-screen placeholder dialog, it reports show and video start,
 * click, then on closing video end and close to its callback.
 */
final class PlaceholderInterstitialAd extends BaseInterstitialAd {

    PlaceholderInterstitialAd(double$short info) {
        trackingInfo = info;
    }

    @Override
    public void show(Activity activity) {
        Activity target = activity != null ? activity : this.activity;
        if (target == null) {
            InterstitialCallback c = mInterstitialCallback;
            if (c != null) {
                c.onAdError("4003", "no activity to show the ad in");
            }
            return;
        }
        StubAdControl.showFullScreen(target, "AnyThink", () -> {
            InterstitialCallback c = mInterstitialCallback;
            if (c != null) {
                c.onAdShown();
                c.onAdVideoStart();
            }
        }, () -> {
            InterstitialCallback c = mInterstitialCallback;
            if (c != null) {
                c.onAdClicked();
            }
        }, () -> {
            InterstitialCallback c = mInterstitialCallback;
            if (c != null) {
                c.onAdVideoEnd();
            }
        }, () -> {
            InterstitialCallback c = mInterstitialCallback;
            if (c != null) {
                c.onAdClosed();
            }
        });
    }
}
