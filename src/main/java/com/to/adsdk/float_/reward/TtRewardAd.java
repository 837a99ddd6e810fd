/*
 * Adapts a TT reward video ad. show registers an interaction listener that forwards SDK events to
 * the caller's listener as trace objects from TTAdLoader. It also registers a download listener,
 * then starts playback. Show, click and close are reported through reportEvent, and so are the
 * first download start, download finish and install. isValid only checks that an ad was given.
 */
package com.to.adsdk.float_.reward;

import android.app.Activity;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedVideoListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.BaseAdLoader;
import com.to.adsdk.loader.TTAdLoader;
import com.to.tosdk.SdkConfig2;

public class TtRewardAd extends RewardAdBase {
    /**
     * These flags make each download report fire at most once per instance, even across repeated
     * shows, since nothing resets them.
     */
    private boolean installed;
    private boolean downloadActive;
    private boolean downloadFinished;
    private TTRewardVideoAd rewardVideoAd;

    public TtRewardAd(TTRewardVideoAd rewardVideoAd, AdConfigChain adInfo) {
        super(adInfo);
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public void show(Activity activity, RewardedVideoListener listener) {

        // Both listeners are set anew on each show, before playback starts, and capture that
        // call's listener.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                reportEvent("9000000041");
                if (null != listener) {
                    listener.onShow(buildEvent());
                    // Unlike the Ks adapter, separate trace objects are built for show and play
                    // start.
                    listener.onPlayStart(buildEvent());
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (null != listener) {
                    listener.onPlayClicked(buildEvent());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdClose() {
                // Close is reported before the listener hears of it, while click reports after.
                reportEvent("9000000043");
                if (null != listener) {
                    listener.onClosed(buildEvent());
                }
            }

            @Override
            public void onVideoComplete() {
                if (null != listener) {
                    listener.onPlayEnd(buildEvent());
                }
            }

            @Override
            public void onVideoError() {
                if (null != listener) {
                    // No error detail is passed on here; a fixed render-error code and message are
                    // used.
                    listener.onPlayFailed(buildEvent(), new AdError2(1, String.valueOf(BaseAdLoader.CODE_RENDER_ERROR), BaseAdLoader.MSG_RENDER_ERROR));
                }
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                if (b && null != listener) {
                    // Only the verify flag is checked. The listener is rewarded when the SDK
                    // reports the reward as verified.
                    listener.onReward(buildEvent());
                }
            }

            // Skipping is neither reported nor forwarded.
            @Override
            public void onSkippedVideo() {

            }
        });

        rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first progress callback sends the report; later ones are ignored.
                if (!downloadActive) {
                    downloadActive = true;
                    reportEvent("9000000044");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!downloadFinished) {
                    downloadFinished = true;
                    reportEvent("9000000045");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!installed) {
                    installed = true;
                    reportEvent("9000000046");
                }
            }
        });
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public boolean isValid() {
        // Overrides the one-hour cache expiry: any instance holding an ad stays valid, even after
        // it has been shown.
        return rewardVideoAd != null;
    }

    private void reportEvent(String event) {
        // Same report shape as the Gdt adapter, but with version "15" and the current ad unit id
        // as manufacturer.
        SdkConfig2 sdkConfig = new SdkConfig2.SdkConfigBuilder()
                .setAppId(getPosId())
                .setAppKey(event)
                .setChannel("14")
                .setVersion("15")
                .setManufacturer(getAdUnitId())
                .setImei(getAdName())
                .setModel(getRequestId())
                .build();
        com.to.adsdk.AdDotHelper.reportAdDot(sdkConfig);
    }

    public

    AdTraceInfo buildEvent() {
        // Builds the trace object from the cached pos id, ad unit id and request id via
        // TTAdLoader.
        return TTAdLoader.buildAdInfo(getPosId(), getAdUnitId(), getRequestId());
    }
}
