/*
 * Wraps a TTSplashAd that arrives already loaded and presents it as a SplashAdWrap. The
 * constructor stores the ad and installs download and interaction listeners. Interaction callbacks
 * go to the AdEventListener2, and they are reported through AdDotHelper via reportEvent, as are
 * download milestones. show places the ad's splash view into the given ViewGroup, replacing its
 * children, or sends onRequestFailed when the ad or a view is missing.
 */
package com.to.adsdk.float_.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.loader.BaseAdLoader;
import com.to.adsdk.loader.TTAdLoader;
import com.to.adsdk.callback.AdEventListener2;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

public class TouTiaoSplashAdWrap extends SplashAdWrap {

    public static final String TAG = "TTSplashAdWrap";
    /**
     * Arrives already loaded, so isValid only checks that it is non-null.
     */
    private TTSplashAd splashAd;
    private AdEventListener2 listener;
    // the download start is reported only once
    private boolean downloadStarted;

    public TouTiaoSplashAdWrap(AdConfigChain adConfigChain, TTSplashAd splashAd, AdEventListener2 listener) {
        super(adConfigChain);
        this.splashAd = splashAd;
        this.listener = listener;
        // splashAd must be non-null here, because setListeners calls it at once.
        setListeners();
    }

    private void setListeners() {
        splashAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtils.info("ToSdk", TAG, "onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.info("ToSdk", TAG, "onDownloadActive");
                // The flag is never cleared, so later onDownloadActive calls only log.
                if (!downloadStarted) {
                    downloadStarted = true;
                    reportEvent("9000000044");
                }
            }

            // Paused and failed downloads are ignored, with no log and no report.
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Finish and install have no guard and are reported every time they are called.
                LogUtils.info("ToSdk", TAG, "onDownloadFinished");
                reportEvent("9000000045");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtils.info("ToSdk", TAG, "onInstalled");
                reportEvent("9000000046");
            }

        });

        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdClicked", type);
                if (listener != null) {
                    listener.onImpression(buildResult());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdShow", type);
                if (listener != null) {
                    listener.onSkip(buildResult());
                }
                reportEvent("9000000041");
            }

            // Skip and time-over both reach the listener as onClick and send no report event.
            @Override
            public void onAdSkip() {
                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdSkip");
                if (listener != null) {
                    listener.onClick(buildResult());
                }
            }

            @Override
            public void onAdTimeOver() {
                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdTimeOver");
                if (listener != null) {
                    listener.onClick(buildResult());
                }
            }
        });
    }

    private AdTraceInfo buildResult() {
        return TTAdLoader.buildAdInfo(getAdName(), getAdUnitId(), getRequestId());
    }

    @Override
    public void show(Activity activity, ViewGroup view) {
        View splashView = null;
        AdError2 error = null;
        // The error is picked in order. A null ad gives the not-ready code, and a present ad whose
        // splash view or target container is null gives -9994.
        if (isValid()) {
            splashView = splashAd.getSplashView();
            if (splashView == null || view == null) {
                error = new AdError2(1, String.valueOf(-9994), "ad view is null");
            }
        } else {
            error = new AdError2(1, String.valueOf(BaseAdLoader.CODE_AD_NOT_READY), BaseAdLoader.MSG_AD_NOT_READY);
        }

        if (error != null) {
            if (listener != null) {
                listener.onRequestFailed(error, buildResult());
            }
        } else {
            // Existing children are removed so the splash view is the container's only child.
            view.removeAllViews();
            view.addView(splashView);
        }
    }

    @Override
    public boolean isValid() {
        return splashAd != null;
    }

    /**
     * Event reports reuse SdkConfig2 fields: the position id as app id, the event code as app key,
     * the unit id as manufacturer, the ad name as imei and the request id as model, with fixed
     * channel 10 and version 15.
     */
    private void reportEvent(String who) {
        AdDotHelper.reportAdDot(
                new SdkConfig2.SdkConfigBuilder()
                        .setAppId(getPosId())
                        .setAppKey(who)
                        .setChannel("10")
                        .setVersion("15")
                        .setManufacturer(getAdUnitId())
                        .setImei(getAdName())
                        .setModel(getRequestId())
                        .build());
    }
}
