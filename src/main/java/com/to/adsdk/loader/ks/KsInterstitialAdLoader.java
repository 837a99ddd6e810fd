/*
 * Loads a KS full-screen video ad for an interstitial slot. doLoad starts the asynchronous KS
 * request and signals onAdRequest right away. The KS callbacks then report either the first
 * returned ad, wrapped in KsFullScreenVideoWrap with this loader's config, or a type-3 error, to
 * the wrapping listener from BaseAdLoader. Chain fallback goes through AdManager.showAd.
 */
package com.to.adsdk.loader.ks;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.float_.wrapper.KsFullScreenVideoWrap;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.base.common.LogUtils;

import app.ad.core.AdError2;

import java.util.List;

/**
 * @description KS插屏广告源加载器
 */
public class KsInterstitialAdLoader extends KsBaseAdLoader<KsFullScreenVideoWrap> {

    private static final String TAG2 = "ToKSInterstitialAdLoader";

    public KsInterstitialAdLoader(Context context, AdConfigChain adConfigChain, LoaderListener listener) {
        super(context, adConfigChain, listener);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        // The scene id comes from parsing the request id in getCacheTime.
        KsScene scene = new KsScene.Builder(getCacheTime())
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene,
                new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.debug("ToSdk", TAG2, "loadInterstitialAd", "onError", code, message, getRequestId());
                        // The error type 3 makes BaseAdLoader.reportError record only the message.
                        listener.onAdError(new AdError2(3, String.valueOf(code), message),
                                createAdRequest());
                    }


                    @Override
                    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> ksFullScreenVideoAds) {
                        LogUtils.debug("ToSdk", TAG2, "loadInterstitialAd", "onFullScreenVideoAdLoad");
                        // Only the first ad is used; a null or empty list produces no listener
                        // call at all.
                        if (ksFullScreenVideoAds != null && ksFullScreenVideoAds.size() > 0) {
                            KsFullScreenVideoAd ad = ksFullScreenVideoAds.get(0);
                            listener.onAdLoaded(new KsFullScreenVideoWrap(ad, adConfig),
                                    createAdRequest(), false);
                        }
                    }

                    @Override
                    public void onRequestResult(int adNumber) {

                    }
                });
        // Fires after the KS load call is issued, marking the key as in flight and starting the
        // load timer.
        listener.onAdRequest(createAdRequest());
    }

    @Override
    protected void loadFallback(Context context, AdConfigChain appConfigChain, LoaderListener listener) {
        // Unlike the reward loader, this one continues the chain through AdManager.showAd, not
        // loadAd.
        AdManager.getInstance().showAd(context, appConfigChain, listener);
    }
}
