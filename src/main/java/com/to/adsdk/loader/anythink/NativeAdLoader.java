/*
 * Requests a native ad through ATNative, using the request id as its placement, and reports the
 * outcome to the LoaderListener. Each successful load wraps the nativeAd field in a new
 * AnyThinkAdWrapper, with trace info from its top ad. Size hints are set as local extras before
 * makeAdRequest. This loader overrides no cache hook, so callbacks use the listener given to
 * doLoad.
 */
package com.to.adsdk.loader.anythink;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.nativead.wrap.AnyThinkAdWrapper;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.base.common.LogUtils;

import java.util.HashMap;
import java.util.Map;

import ads.mediation.callback.AdError2;

public class NativeAdLoader extends AbstractMediationLoader<AnyThinkAdWrapper> {

    private static final String TAG7 = "ToATNativeAdLoader";

    public NativeAdLoader(Context context,
            AdConfigChain config,
            LoaderListener<AnyThinkAdWrapper> listener) {
        super(context, config, listener);
    }

    private ATNative nativeAd;

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        // The callbacks read the nativeAd field, which holds the instance built here once the
        // constructor returns; a later doLoad replaces it.
        nativeAd = new ATNative(context, getRequestId(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogUtils.info("ToSdk", TAG7, "loadNativeAd onNativeAdLoaded", getRequestId());
                listener.onAdLoaded(new AnyThinkAdWrapper(nativeAd, adConfig),
                        buildAdInfo(nativeAd.checkAdStatus().getTopAdInfo()),
                        false);

            }

            @Override
            public void onNativeAdLoadFail(AdError2 atAdError) {
                LogUtils.error("ToSdk", TAG7, "loadNativeAd onNativeAdLoadFail", atAdError.getErrorCode(), atAdError.getErrorMsg(), getRequestId());
                // Failure is logged at error level with code and message, then reported with
                // default trace info.
                listener.onAdError(new app.ad.core.AdError2(atAdError), createDefaultInfo());
            }
        });
        LogUtils.info("ToSdk", TAG7, "ATNativeAdWrap", adConfig.getWidth(), adConfig.getHeight());
        Map<String, Object> map = new HashMap<>();
        map.put("key_width", adConfig.getWidth());
        map.put("key_height", adConfig.getHeight());
        // Extra height keys are added only when height is exactly 0; a negative height sends just
        // key_width and key_height.
        if (adConfig.getHeight() == 0) {
            map.put("tt_image_height", 0);
            map.put("gdtad_height", -2);
        }
        // Extras are set before makeAdRequest, so the request is made with them in place.
        nativeAd.setLocalExtra(map);
        nativeAd.makeAdRequest();
        listener.onAdRequest(createDefaultInfo());
    }

    @Override
    protected void loadFallback(Context context, AdConfigChain config,
            LoaderListener listener) {
        // The fallback passes the same context, config and listener to AdManager.preloadAd.
        AdManager.getInstance().preloadAd(context, config, listener);
    }

}
