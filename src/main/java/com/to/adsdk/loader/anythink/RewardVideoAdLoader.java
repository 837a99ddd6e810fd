/*
 * Loads a rewarded video through RewardVideoController for the config's active ad id and wraps it
 * in a ProxyRewardAd. dispatchListener installs one AdEventListener2 that reports load success and
 * failure to the LoaderListener and passes playback events (show, click, reward, play end, close,
 * show failure) to the proxy. Binding happens before loadAd, and onCached rebinds with a null
 * listener so a cached ad still notifies its proxy. The fallback path is AdManager.loadAd.
 */
package com.to.adsdk.loader.anythink;

import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.float_.reward.ProxyRewardAd;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.base.common.LogUtils;

import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdInfo;
import rewardvideo.callback.AdEventListener2;
import rewardvideo.callback.RewardVideoController;
import app.ad.core.AdTraceInfo;

public class RewardVideoAdLoader extends AbstractMediationLoader<ProxyRewardAd> {

    private static final String TAG6 = "ToATRewardVideoAdLoader";


    public RewardVideoAdLoader(Context context,
                               AdConfigChain config,
                               LoaderListener<ProxyRewardAd> listener) {
        super(context, config, listener);
    }

    @Override
    protected void onCached(ProxyRewardAd proxyRewardAd) {
        LogUtils.info("ToSdk", TAG6, "onAdLoadedFromCache", getRequestId());
        // With a null listener, load results go nowhere, but playback events still reach the
        // proxy.
        dispatchListener(proxyRewardAd, null);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        // The placement comes from the config's active ad id, not from getPlacementId().
        String placementId = adConfig.getActiveAdsId();
        RewardVideoController rewardVideoController = new RewardVideoController(context, placementId);
        ProxyRewardAd proxyRewardAd = new ProxyRewardAd(rewardVideoController, adConfig);
        dispatchListener(proxyRewardAd, listener);
        rewardVideoController.loadAd();
        // The request is reported after loadAd starts, with trace info built from no AdInfo.
        listener.onAdRequest(createDefaultInfo());
    }

    @Override
    protected void loadFallback(Context context,
                             AdConfigChain config,
                             LoaderListener listener) {
        AdManager.getInstance().loadAd(context, config, listener);
    }


    private void dispatchListener(ProxyRewardAd proxyRewardAd, LoaderListener listener) {
        // Returns without binding when the proxy or its controller is null.
        if (proxyRewardAd == null) {
            return;
        }
        RewardVideoController rewardVideoController = proxyRewardAd.getDelegate();
        if (rewardVideoController == null) {
            return;
        }
        AdEventListener2 adEventListener2 = new AdEventListener2() {
            @Override
            public void onAdReady() {
                LogUtils.info("ToSdk", TAG6, "onRewardedVideoAdLoaded from network", getRequestId());
                // A preloaded ad drops this listener once ready; onCached installs a new one when
                // the cached ad is used.
                if (isPreload()) {
                    rewardVideoController.setAdListener(null);
                }
                if (listener != null) {
                    listener.onAdLoaded(proxyRewardAd, buildAdInfo(rewardVideoController.getAdInfo().getTopAdInfo()), false);
                }
            }

            @Override
            public void onAdFailed(AdError2 adError) {
                LogUtils.info("ToSdk", TAG6, "onRewardedVideoAdFailed", getRequestId(), adError.getErrorMsg());
                // The mediation error becomes the core AdError2 type, reported with default trace
                // info.
                app.ad.core.AdError2 error2 = new app.ad.core.AdError2(adError);
                AdTraceInfo info = createDefaultInfo();
                if (listener != null) {
                    listener.onAdError(error2, info);
                }
            }

            @Override
            public void onAdLoaded(AdInfo adInfo) {
                LogUtils.info("ToSdk", TAG6, "onRewardedVideoAdPlayClicked", getRequestId());
                proxyRewardAd.notifyClick(adInfo);

            }

            @Override
            public void onAdRewardedEvent(AdInfo adInfo) {
                LogUtils.info("ToSdk", TAG6, "onReward", getRequestId());
                // Reward events reach the proxy only, never the loader listener.
                proxyRewardAd.notifyRewardVerify(adInfo);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                LogUtils.info("ToSdk", TAG6, "onRewardedVideoAdClosed", getRequestId());
                proxyRewardAd.notifyClose(adInfo);
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                LogUtils.info("ToSdk", TAG6, "onRewardedVideoAdPlayStart", getRequestId());
                proxyRewardAd.notifyShow(adInfo);
            }

            @Override
            public void onAdPlayEnd(AdInfo adInfo) {
                LogUtils.info("ToSdk", TAG6, "onRewardedVideoAdPlayEnd", getRequestId());
                proxyRewardAd.notifyVideoComplete(adInfo);
            }

            @Override
            public void onAdShowFailed(AdError2 adError, AdInfo adInfo) {
                LogUtils.info("ToSdk", TAG6, "onRewardedVideoAdPlayFailed", getRequestId(), adError.getErrorMsg());
                // A show failure passes both the error and the AdInfo to the proxy.
                proxyRewardAd.notifyError(adError, adInfo);
            }
        };

        // doLoad calls this before loadAd, so the listener is set on the controller before loading
        // begins.
        rewardVideoController.setAdListener(adEventListener2);
    }


}
