/*
 * Rewarded-ad callbacks with empty bodies, overridden as needed. RewardedVideoLoader and
 * ForwardingInterstitialListener call them by their own mapping, for example onPlayStart when the
 * reward arrives and onShow on close.
 */
package app.ad.core.reward;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

/**
 * 激励广告回调的空实现，按需重写。
 */
public class RewardedAdAdapter {

    public void onVerify(AdTraceInfo adData) {

    }

    public void onReward(AdTraceInfo adData) {

    }

    public void onPlayClicked(AdTraceInfo adData) {

    }

    public void onPlayStart(AdTraceInfo adData) {

    }

    public void onClosed(AdTraceInfo adData) {

    }

    public void onShow(AdTraceInfo adData) {

    }

    public void onAdLoaded(AdError2 error, AdTraceInfo adData) {

    }

    public void onVideoStart(AdTraceInfo adData) {

    }

    public void onPlayFailed( AdTraceInfo adData, AdError2 error) {

    }

    public void onEvent(RewardedVideoLoader loader, AdTraceInfo adData, boolean isCache) {

    }

}
