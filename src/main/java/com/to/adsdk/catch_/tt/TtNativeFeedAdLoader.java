/*
 * Loads one TT feed ad and wraps the first result, together with the context and config, in
 * FeedAdWrap for the listener given to doLoad. An error and an empty list both reach onAdError,
 * the empty case with its own message. The request event follows the load call. The fallback uses
 * AdManager.preloadAd.
 */
package com.to.adsdk.catch_.tt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.adsdk.nativead.wrap.FeedAdWrap;
import com.to.base.common.LogUtils;

import app.ad.core.AdError2;

import java.util.List;

public class TtNativeFeedAdLoader extends TtAdLoader<FeedAdWrap> {
    private static final String LOG_TAG = "ToTTNativeFeedAdLoader";

    public TtNativeFeedAdLoader(Context context, AdConfigChain adConfig, LoaderListener listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        // Unlike the express slots, this slot sets no express view size. It asks for one ad with
        // deep links allowed and a 640 by 320 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = adManager.createAdNative(context);
        // The TTAdNative instance here is created from the global manager and used only for this
        // one load.
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.error("ToSdk", LOG_TAG, "loadFeedAd onAdError", i, s, getRequestId());
                // The SDK's integer code is converted to a string, and it is reported with a newly
                // built trace object.
                listener.onAdError(new AdError2(3, String.valueOf(i), s), buildRequest());
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogUtils.debug("ToSdk", LOG_TAG, "loadFeedAd onFeedAdLoad", getRequestId());
                // A null or empty list is reported as an error. Only the first ad is
                // wrapped.
                if (list != null && !list.isEmpty()) {
                    TTFeedAd ttFeedAd = list.get(0);
                    // This is the only TT wrapper in these loaders that also takes the context.
                    listener.onAdLoaded(new FeedAdWrap(context, adConfig, ttFeedAd), buildRequest(), false);
                } else {
                    listener.onAdError(new AdError2(3, "", "feed ad list is empty"), buildRequest());
                }
            }
        });
        // The request event is reported after the load call.
        listener.onAdRequest(buildRequest());
    }

    @Override
    protected void loadFallback(Context context, AdConfigChain chain, LoaderListener listener) {
        // On fallback, the chain is preloaded through AdManager.
        AdManager.getInstance().preloadAd(context, chain,listener);
    }
}
