/*
 * Loads one TT interstitial express ad through TTAdNative and wraps the first result in
 * TtNativeExpressWrap for the listener given to doLoad. The ad slot is sized to the full screen in
 * dp. Errors and empty results both become AdError2 values, each paired with a newly built trace
 * object. The request event is sent after the load call. The fallback uses AdManager.showAd.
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
import com.to.adsdk.float_.wrapper.TtNativeExpressWrap;
import com.to.base.common.LogUtils;
import com.to.base.common.ScreenUtils;

import app.ad.core.AdError2;

import java.util.List;

public class TtInterstitialExpressAdLoader extends TtAdLoader<TtNativeExpressWrap> {
    private static final String LOG_TAG = "ToTTInterstitialExpressAdLoader";

    public TtInterstitialExpressAdLoader(Context context, AdConfigChain adConfig, LoaderListener<TtNativeExpressWrap> listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        // The slot asks for one ad and allows deep links. The request id is the code id. The
        // express size is the stored screen width and height converted from px to dp, and the
        // image size is fixed at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(ScreenUtils.screenWidth), ScreenUtils.px2dp(ScreenUtils.screenHeight))
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = adManager.createAdNative(context);

        // A new TTAdNative is created for each doLoad from the SDK's global manager, and this
        // loader keeps no reference to it.
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.error("ToSdk", LOG_TAG, "loadInteractionExpressAd onAdError", i, s, getRequestId());
                // The SDK's integer error code becomes the string code of AdError2, and its
                // message is kept.
                listener.onAdError(new AdError2(3, String.valueOf(i), s), buildRequest());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
                // An empty or null result is reported to the listener as an error.
                if (adList == null || adList.size() == 0) {
                    listener.onAdError(new AdError2(3, "", "ad list is empty"), buildRequest());
                    return;
                }
                LogUtils.info("ToSdk", LOG_TAG, "loadInteractionExpressAd onNativeExpressAdLoad", getRequestId());
                TTNativeExpressAd ttNativeExpressAd = adList.get(0);
                // Only the first ad of the list is wrapped, together with the config, so any
                // further ads returned are dropped.
                listener.onAdLoaded(new TtNativeExpressWrap(adConfig, ttNativeExpressAd), buildRequest(), false);
            }
        });
        // The request event follows the load call, whichever callback arrives later.
        listener.onAdRequest(buildRequest());
    }

    @Override
    protected void loadFallback(Context context, AdConfigChain chain, LoaderListener listener) {
        // The fallback hands the chain to AdManager.showAd, matching the GDT interstitial loader.
        AdManager.getInstance().showAd(context, chain,listener);
    }
}
