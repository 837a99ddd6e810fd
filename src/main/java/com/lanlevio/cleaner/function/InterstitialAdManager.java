package com.lanlevio.cleaner.function;

import android.app.Activity;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdEventListener2;

import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.listener.InterstitialAdLoader;
import new_.double_.action.ActionManager;
import new_.double_.if_.double_.ConfigManager;

/**
 * 主页翻页插屏：停在非首页的页面上时，按配置（插屏开关、两次之间的最少秒数）请求并展示内部插屏广告。
 * 关闭后 AdEventListener2 通知主页预加载下一个。
 */
public class InterstitialAdManager {

    private static final AdScene AD_SCENE = AdScene.INTERACTION_VIDEO_INTERNAL;

    private final Activity activity;
    /** A request is under way; no second one starts until it answers. */
    private boolean loading;
    /** When the last request started, 0 before the first. */
    private long lastRequestTime;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks for the interstitial for the page the pager rests on. Returns whether a request was
     * started: false when interstitials are off, one is loading, the last one started less than
     * the configured interval ago, or the activity is going away.
     */
    public boolean shouldShow(int page) {
        if (!ConfigManager.isInterstitialEnabled() || loading || isGone()) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (lastRequestTime != 0 && now - lastRequestTime < ConfigManager.getInterstitialInterval() * 1000L) {
            return false;
        }
        loading = true;
        lastRequestTime = now;
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setPlatform(AD_SCENE.getAdSceneId())
                .setAdUnitId(AD_SCENE.getAdSceneDesc())
                .build();
        AdManager.getInstance().loadInterstitialAd(activity, request, new AdEventListener2() {
            @Override
            public void onAdEvent(InterstitialAdLoader loader, AdTraceInfo traceInfo, boolean isCache) {
                loading = false;
                if (!isGone()) {
                    loader.show(activity);
                }
            }

            @Override
            public void onAdLoaded(AdError2 error, AdTraceInfo traceInfo) {
                // Reached only on failure: the next page change may try again.
                loading = false;
            }

            @Override
            public void onShow(AdTraceInfo traceInfo) {
                ActionManager.getInstance().reportPurchase();
            }
        });
        return true;
    }

    private boolean isGone() {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
