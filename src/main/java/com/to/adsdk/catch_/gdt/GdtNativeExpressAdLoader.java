/*
 * Requests one GDT express (version 2) ad, sized from the config. The first returned item is
 * wrapped as GdtExpressAdWrap and handed to the listener given to doLoad. A successful load, an
 * empty result and a no-fill error all end at that same listener, each with newly built trace
 * info. The request event fires after loadAd has been issued. The fallback goes through
 * AdManager.preloadAd.
 */
package com.to.adsdk.catch_.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.adsdk.nativead.wrap.GdtExpressAdWrap;
import com.to.base.common.LogUtils;

import app.ad.core.AdError2;

import java.util.List;

public class GdtNativeExpressAdLoader extends GdtAdLoader<GdtExpressAdWrap> {
    private static final String LOG_TAG = "ToGDTNativeExpressAdLoader";

    public GdtNativeExpressAdLoader(Context context, AdConfigChain adConfig, LoaderListener listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        // The request id from the base loader is the GDT placement identifier for this SDK object.
        // The anonymous callback captures the doLoad listener, so results go to that listener and
        // not to the one passed to the constructor.
        NativeExpressAD2 nativeExpressAD2 = new NativeExpressAD2(context, getRequestId(), new NativeExpressAD2.AdLoadListener() {

            @Override
            public void onLoadSuccess(List<NativeExpressADData2> list) {
                LogUtils.debug("ToSdk", LOG_TAG, "onADLoaded");
                if (list != null && !list.isEmpty()) {
                    // Success and errors both go to the listener argument of doLoad. A null or
                    // empty list is reported as an error.
                    listener.onAdLoaded(new GdtExpressAdWrap(adConfig, list.get(0)), buildRequest(), false);
                } else {
                    listener.onAdError(new AdError2(3, "", "ad list is empty"), buildRequest());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.debug("ToSdk", LOG_TAG, "onNoAD");
                // No-fill keeps the SDK's numeric error code as a string, together with its
                // message. It uses the same first argument, 3, as the empty-list case above, so
                // both failures reach the listener in the same form.
                listener.onAdError(new AdError2(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), buildRequest());
            }
        });

        // A zero from getHeight() becomes -2 and any other value passes through, e.g. 0 gives
        // -2 and 250 gives 250. getWidth() is passed as the width unchanged.
        int bannerH = adConfig.getHeight() == 0 ? -2 : adConfig.getHeight();
        nativeExpressAD2.setAdSize(adConfig.getWidth(), bannerH);

        VideoOption2.Builder builder = new VideoOption2.Builder();
        // Video creatives autoplay only on Wi-Fi and start muted, while the detail page plays with
        // sound. Both the minimum and maximum video duration are set to 0.
        builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).setDetailPageMuted(false).setMaxVideoDuration(0).setMinVideoDuration(0);
        nativeExpressAD2.setVideoOption2(builder.build());
        // Asks for exactly one ad, which matches onLoadSuccess reading only list.get(0).
        nativeExpressAD2.loadAd(1);
        listener.onAdRequest(buildRequest());
    }

    @Override
    protected void loadFallback(Context context, AdConfigChain chain, LoaderListener loaderListener) {
        // The fallback preloads the chain through AdManager rather than showing it, as the other
        // native loaders do.
        AdManager.getInstance().preloadAd(context, chain,loaderListener);
    }
}
