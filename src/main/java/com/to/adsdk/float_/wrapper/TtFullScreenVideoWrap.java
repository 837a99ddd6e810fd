/*
 * Wraps a TTFullScreenVideoAd. The constructor binds the interaction listener once, and that
 * listener reads the listener field each time it fires. As a result, callbacks reach whichever
 * InterstitialAdListener the latest show stored. Show, click and close are forwarded and reported
 * through TTAdLoader; video completion is only forwarded.
 */
package com.to.adsdk.float_.wrapper;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.ad.core.AdTraceInfo;
import app.ad.listener.InterstitialAdListener;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.TTAdLoader;

public class TtFullScreenVideoWrap extends FloatAdBase {

    private TTFullScreenVideoAd fullScreenAd;
    private InterstitialAdListener listener;

    public TtFullScreenVideoWrap(AdConfigChain adInfo, TTFullScreenVideoAd ad) {
        super(adInfo);
        this.fullScreenAd = ad;
        // bindListener dereferences ad, so a null ad throws here.
        bindListener(ad);
    }

    @Override
    public boolean isValid() {
        // Only checks that an ad reference is held; the SDK is not asked about readiness.
        return fullScreenAd != null;
    }

    public AdTraceInfo buildResult() {
        // Traces come from TTAdLoader's static buildAdInfo using the cached position, unit and
        // request ids.
        return TTAdLoader.buildAdInfo(getPosId(), getAdUnitId(), getRequestId());
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        // Stored before showing so the callbacks bound in the constructor can reach it.
        this.listener = listener;
        if (this.fullScreenAd != null) {
            this.fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    /**
     * 广告监听器
     */
    private void bindListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(
                new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (listener != null) {
                            listener.onShow(buildResult());
                        }
                        reportEvent("9000000041");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (listener != null) {
                            listener.onClick(buildResult());
                        }
                        reportEvent("9000000042");
                    }

                    @Override
                    public void onAdClose() {
                        // Close is reported before the caller is notified, while show and click
                        // notify first.
                        reportEvent("9000000043");
                        if (listener != null) {
                            listener.onClose(buildResult());
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        //视频播放完成 callback
                        if (listener != null) {
                            listener.onVideoEnd(buildResult());
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
    }

    private void reportEvent(String event) {
        TTAdLoader.getInstance().reportLoadEvent(event, "13", adInfo);
    }
}
