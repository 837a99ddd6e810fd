/*
 * Loads a TT rewarded video with a screen-sized express slot and a user id taken from the machine
 * id. The loaded ad is wrapped in a TtRewardAd and handed to the listener given to doLoad. Unlike
 * the GDT reward loader, this wrapper is created only inside the load callback, and no lifecycle
 * events are forwarded here. The fallback uses AdManager.loadAd.
 */
package com.to.adsdk.catch_.tt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.adsdk.float_.reward.TtRewardAd;
import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;

import app.ad.core.AdError2;

public class TtRewardVideoAdLoader extends TtAdLoader<TtRewardAd> {
    private static final String LOG_TAG = "ToTTRewardVideoAdLoader";

    public TtRewardVideoAdLoader(Context context, AdConfigChain adConfig, LoaderListener listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = adManager.createAdNative(context);
        // This slot sets no ad count or image size. The user id is the machine id for this
        // context, the express size is the screen size in dp, and the orientation is 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(ScreenUtils.screenWidth), ScreenUtils.px2dp(ScreenUtils.screenHeight))
                .setUserID(MachineUtils.getMachineId(context))
                .setOrientation(1)
                .build();
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.error("ToSdk", LOG_TAG, "loadAdFromPlatform onAdError", i, s, getRequestId());
                // An error is reported with the SDK's code as a string and a fresh trace object.
                listener.onAdError(new AdError2(3, String.valueOf(i), s), buildRequest());
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtils.info("ToSdk", LOG_TAG, "loadAdFromPlatform onRewardVideoAdLoad", getRequestId());
                // The wrapper takes the SDK ad and the config, and it is built only when a load
                // succeeds.
                TtRewardAd rewardAd = new TtRewardAd(ttRewardVideoAd, adConfig);
                listener.onAdLoaded(rewardAd, buildRequest(), false);
            }

            @Override
            public void onRewardVideoCached() {
            }

        });

        // The request event is reported after loadRewardVideoAd has been called.
        listener.onAdRequest(buildRequest());
    }

    @Override
    protected void loadFallback(Context context, AdConfigChain chain, LoaderListener listener) {
        // The fallback reloads the chain through AdManager.loadAd, as the GDT reward loader does.
        AdManager.getInstance().loadAd(context, chain,listener);
    }

}
