/*
 * Loads a KS reward video ad. doLoad builds the scene from the parsed request id, starts the
 * asynchronous KS request and signals onAdRequest right away. The callbacks pass either the first
 * ad, wrapped in KsRewardAd with this loader's config, or a type-3 error to the listener that
 * BaseAdLoader supplies. Chain fallback goes through AdManager.loadAd.
 */
package com.to.adsdk.loader.ks;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.float_.reward.KsRewardAd;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.base.common.LogUtils;

import app.ad.core.AdError2;

import java.util.List;

/**
 * @description KS激励视频广告源加载器
 */
public class KsRewardVideoAdLoader extends KsBaseAdLoader<KsRewardAd> {


    private static final String TAG3 = "ToKSRewardVideoAdLoader";

    public KsRewardVideoAdLoader(Context context, AdConfigChain adConfigChain, LoaderListener listener) {
        super(context, adConfigChain, listener);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        KsScene scene = new KsScene.Builder(getCacheTime())
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene,
                new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.debug("ToSdk", TAG3, "loadRewardVideoAd", "onError", code, message, getRequestId());
                        // The error type 3 routes this error through the branch of reportError
                        // that records only the message.
                        listener.onAdError(new AdError2(3, String.valueOf(code), message),
                                createAdRequest());
                    }

                    @Override
                    public void onRequestResult(int adNumber) {

                    }

                    @Override
                    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> ksRewardVideoAds) {
                        // A null or empty list sends nothing to the listener; when ads arrive,
                        // only the first is used.
                        if (ksRewardVideoAds != null && ksRewardVideoAds.size() > 0) {
                            KsRewardVideoAd videoAd = ksRewardVideoAds.get(0);
                            listener.onAdLoaded(new KsRewardAd(videoAd, adConfig), createAdRequest(), false);
                        }
                    }

                });
        // Fires after the KS load call is issued, so the key is marked as in flight and the load
        // timer starts.
        listener.onAdRequest(createAdRequest());
    }

    @Override
    protected void loadFallback(Context context, AdConfigChain adConfigChain, LoaderListener listener) {
        AdManager.getInstance().loadAd(context, adConfigChain, listener);
    }


}
