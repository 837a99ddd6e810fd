/*
 * Requests one GDT unified native ad and wraps the first result in GdtNativeAdWrap for the
 * listener given to doLoad. An empty result and a no-fill error are both turned into AdError2
 * values for that same listener. The request event follows loadData. The fallback uses
 * AdManager.preloadAd.
 */
package com.to.adsdk.catch_.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.adsdk.nativead.wrap.GdtNativeAdWrap;
import com.to.base.common.LogUtils;

import app.ad.core.AdError2;

import java.util.List;

public class GdtNativeUnifiedAdLoader extends GdtAdLoader<GdtNativeAdWrap> {
    private static final String LOG_TAG = "ToGDTNativeUnifiedAdLoader";

    public GdtNativeUnifiedAdLoader(Context context, AdConfigChain adConfig, LoaderListener listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        // The request id is used as the GDT placement identifier. The callback closes over the
        // doLoad listener argument, which is where every outcome of this request is sent.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, getRequestId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                LogUtils.debug("ToSdk", LOG_TAG, "onADLoaded");
                // A null or empty list is reported to the listener as an error. Only the first
                // item is used.
                if (list != null && !list.isEmpty()) {
                    listener.onAdLoaded(new GdtNativeAdWrap(adConfig, list.get(0)), buildRequest(), false);
                } else {
                    listener.onAdError(new AdError2(3, "", "ad list is empty"), buildRequest());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.debug("ToSdk", LOG_TAG, "onNoAD");
                // The SDK's error code is converted to a string and its message passed along. The
                // first argument, 3, is the same one used for an empty list.
                listener.onAdError(new AdError2(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), buildRequest());
            }
        });
        // Requests a single ad, so extra items beyond list.get(0) would be ignored anyway.
        nativeUnifiedAD.loadData(1);
        listener.onAdRequest(buildRequest());
    }

    @Override
    protected void loadFallback(Context context, AdConfigChain chain, LoaderListener loaderListener) {
        // On fallback, the chain is preloaded through AdManager with the given listener.
        AdManager.getInstance().preloadAd(context, chain, loaderListener);
    }
}
