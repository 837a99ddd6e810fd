/*
 * Loads a TT full-screen video through TTAdNative, using a screen-sized express slot. The single
 * ad returned is wrapped as TtFullScreenVideoWrap for the listener given to doLoad. There is no
 * empty-list case, because the SDK callback delivers one ad object. An error becomes an AdError2
 * with the SDK's code and message. The fallback uses AdManager.showAd.
 */
package com.to.adsdk.catch_.tt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.adsdk.float_.wrapper.TtFullScreenVideoWrap;
import com.to.base.common.LogUtils;
import com.to.base.common.ScreenUtils;

import app.ad.core.AdError2;

public class TtInterstitialFullScreenAdLoader extends TtAdLoader<TtFullScreenVideoWrap> {
    private static final String LOG_TAG = "ToTTInterstitialFullScreenAdLoader";

    public TtInterstitialFullScreenAdLoader(Context context, AdConfigChain adConfig, LoaderListener listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        // Same slot as the interstitial express loader: one ad, deep links allowed, a full-screen
        // dp express size and a 640 by 320 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(ScreenUtils.screenWidth), ScreenUtils.px2dp(ScreenUtils.screenHeight))
                .setImageAcceptedSize(640, 320)
                .build();

        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = adManager.createAdNative(context);

        // The TTAdNative instance is local to this call and is created anew each time doLoad runs.
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.error("ToSdk", LOG_TAG, "loadAdFromPlatform onAdError", i, s, getRequestId());
                // The SDK code is stringified into AdError2 alongside its message, and a fresh
                // trace object goes with it.
                listener.onAdError(new AdError2(3, String.valueOf(i), s), buildRequest());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.info("ToSdk", LOG_TAG, "loadAdFromPlatform onFullScreenVideoAdLoad", getRequestId());
                // The wrapper is passed on as soon as the load callback fires. The cached event
                // below is ignored, so readiness does not wait for the video cache.
                listener.onAdLoaded(new TtFullScreenVideoWrap(adConfig, ttFullScreenVideoAd), buildRequest(), false);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

        });
        // The request event is reported after the load call has been made.
        listener.onAdRequest(buildRequest());
    }

    @Override
    protected void loadFallback(Context context, AdConfigChain chain, LoaderListener listener) {
        // The fallback goes to AdManager.showAd with the given chain and listener.
        AdManager.getInstance().showAd(context, chain,listener);
    }
}
