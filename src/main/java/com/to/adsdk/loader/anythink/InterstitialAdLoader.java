/*
 * Loads an interstitial through InterstitialAdWrapper for the config's active ad id and wraps it
 * in a MediationAdWrap. One listener, bound before loadAd, reports load success and failure to the
 * LoaderListener and passes display events (show, show failure, video start and end, click, close)
 * to the wrap. onCached rebinds that listener with no loader listener, so a cached interstitial
 * still drives its wrap. The fallback path calls AdManager.showAd.
 */
package com.to.adsdk.loader.anythink;

import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.float_.wrapper.MediationAdWrap;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.base.common.LogUtils;

import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdInfo;
import ads.interstitial.listener.InterstitialAdWrapper;
import ads.interstitial.listener.InterstitialListener;
import app.ad.core.AdTraceInfo;

public class InterstitialAdLoader extends AbstractMediationLoader<MediationAdWrap> {

    private static final String TAG9 = "ToATInterstitialAdLoader";


    public InterstitialAdLoader(Context context,
                                AdConfigChain config,
                                LoaderListener<MediationAdWrap> listener) {
        super(context, config, listener);
    }

    @Override
    protected void onCached(MediationAdWrap mediationAdWrap) {
        LogUtils.info("ToSdk", TAG9, "onAdLoadedFromCache", getRequestId());
        // Null is passed here even though the parameter is marked NonNull, so every callback
        // checks listener before using it.
        bindInterstitialListener(mediationAdWrap, null);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        // The placement comes from the config's active ad id, not from getPlacementId().
        String placementId = adConfig.getActiveAdsId();
        InterstitialAdWrapper interstitialAdWrapper = new InterstitialAdWrapper(context, placementId);
        MediationAdWrap mediationAdWrap = new MediationAdWrap(interstitialAdWrapper, adConfig);

        // Binding before loadAd puts the callbacks in place before the load begins.
        bindInterstitialListener(mediationAdWrap, listener);
        interstitialAdWrapper.loadAd();
        // doLoad uses listener without a null check; the request is reported right after loadAd.
        listener.onAdRequest(createDefaultInfo());
    }

    @Override
    protected void loadFallback(Context context,
                             AdConfigChain config,
                             LoaderListener listener) {
        // The fallback passes the same context, config and listener to AdManager.showAd.
        AdManager.getInstance().showAd(context, config, listener);
    }

    private void bindInterstitialListener(MediationAdWrap wrap, @NonNull LoaderListener listener) {
        LogUtils.info("ToSdk", TAG9, "setInterstitialAdListener", getRequestId());
        // Returns without binding when the wrap or its delegate is null.
        if (wrap == null) {
            return;
        }
        InterstitialAdWrapper atInterstitial = wrap.getDelegate();
        LogUtils.info("ToSdk", TAG9, "setInterstitialAdListener", "atInterstitial", atInterstitial);
        if (atInterstitial == null) {
            return;
        }
        LogUtils.info("ToSdk", TAG9, "setAdListener");

        atInterstitial.setListener(new InterstitialListener() {
            @Override
            public void onAdCancelled() {
                LogUtils.info("ToSdk", TAG9, "onInterstitialAdLoaded from network", getRequestId());
                // A preloaded interstitial drops this listener after loading; onCached binds a new
                // one when the cached ad is used.
                if (isPreload()) {
                    atInterstitial.setListener(null);
                }
                if (listener != null) {
                    listener.onAdLoaded(wrap, buildAdInfo(atInterstitial.getAdStatus().getTopAdInfo()), false);
                }
            }

            @Override
            public void onAdLoadFailed(AdError2 adError) {
                LogUtils.info("ToSdk", TAG9, "onInterstitialAdLoadFail", getRequestId(), adError.getErrorMsg());
                // The mediation error becomes the core AdError2 type, reported with trace info
                // built from no AdInfo.
                app.ad.core.AdError2 error2 = new app.ad.core.AdError2(adError);
                AdTraceInfo info = createDefaultInfo();
                if (listener != null) {
                    listener.onAdError(error2, info);
                }
            }

            @Override
            public void onAdShowFailed(AdError2 adError) {
                if (wrap != null) {
                    // A show failure is passed to the wrap as an error and never reaches the
                    // loader listener.
                    wrap.onAdError(adError);
                }
                LogUtils.info("ToSdk", TAG9, "onInterstitialAdVideoError", getRequestId());
            }

            @Override
            public void onAdVideoEnd(AdInfo adInfo) {
                if (wrap != null) {
                    // The display callbacks from here on pass their AdInfo straight to the wrap
                    // without building trace info.
                    wrap.onVideoComplete(adInfo);
                }
                LogUtils.info("ToSdk", TAG9, "onInterstitialAdVideoEnd", getRequestId());
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                if (wrap != null) {
                    wrap.onAdExposure(adInfo);
                }
                LogUtils.info("ToSdk", TAG9, "onInterstitialAdShow", getRequestId());
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (wrap != null) {
                    wrap.onAdClick(adInfo);
                }
                LogUtils.info("ToSdk", TAG9, "onInterstitialAdClicked", getRequestId());
            }

            @Override
            public void onAdVideoStart(AdInfo adInfo) {
                if (wrap != null) {
                    wrap.onVideoStart(adInfo);
                }
                LogUtils.info("ToSdk", TAG9, "onInterstitialAdVideoStart", getRequestId());
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                if (wrap != null) {
                    wrap.onAdClose(adInfo);
                }
                LogUtils.info("ToSdk", TAG9, "onInterstitialAdClose", getRequestId());
            }
        });
    }


}
