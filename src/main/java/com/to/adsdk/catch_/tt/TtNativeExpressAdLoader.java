/*
 * Loads one TT native express ad, sized from the config's width and height, and wraps the first
 * result in ToutiaoNativeAdWrap for the listener given to doLoad. An error and an empty list are
 * both reported through onAdError, the empty case with a fixed message. The request event is sent
 * after the load call. The fallback uses AdManager.preloadAd.
 */
package com.to.adsdk.catch_.tt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.adsdk.nativead.wrap.ToutiaoNativeAdWrap;
import com.to.base.common.LogUtils;

import app.ad.core.AdError2;

import java.util.List;

public class TtNativeExpressAdLoader extends TtAdLoader<ToutiaoNativeAdWrap> {
    private static final String LOG_TAG = "ToTTNativeExpressAdLoader";

    public TtNativeExpressAdLoader(Context context, AdConfigChain adConfig, LoaderListener listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        // getWidth() and getHeight() are passed as the express width and height. Unlike the
        // GDT express loader, a zero height is passed through unchanged.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adConfig.getWidth(), adConfig.getHeight())
                .setImageAcceptedSize(640, 320)
                .build();
        // A new TTAdNative is created from the SDK's global manager on each doLoad.
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = adManager.createAdNative(context);
        LogUtils.info("ToSdk", LOG_TAG, "开始加载 原生广告", getRequestId());
        // The callback closes over the doLoad listener, so every outcome of this request goes
        // there.
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.error("ToSdk", LOG_TAG, "loadNativeExpressAd onAdError", i, s, getRequestId());
                // The integer code is converted to a string for AdError2, and the message is kept
                // unchanged.
                listener.onAdError(new AdError2(3, String.valueOf(i), s), buildRequest());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null result is reported to the listener as an error.
                if (list == null || list.size() == 0) {
                    LogUtils.error("ToSdk", LOG_TAG, "loadNativeExpressAd empty list", getRequestId());
                    listener.onAdError(new AdError2(3, "", "ad list is empty"), buildRequest());
                    return;
                }
                LogUtils.info("ToSdk", LOG_TAG, "loadNativeExpressAd onNativeAdLoad", getRequestId());
                // Only list.get(0) is used, which matches the slot's ad count of one.
                TTNativeExpressAd ttNativeExpressAd = list.get(0);
                listener.onAdLoaded(new ToutiaoNativeAdWrap(adConfig, ttNativeExpressAd), buildRequest(), false);
            }
        });
        // The request event is reported once, after the load call has been issued.
        listener.onAdRequest(buildRequest());
    }

    @Override
    protected void loadFallback(Context context, AdConfigChain chain, LoaderListener listener) {
        // The fallback preloads the chain through AdManager, as the other native loaders do.
        AdManager.getInstance().preloadAd(context, chain,listener);
    }
}
