/*
 * A singleton that routes each ad format request to a new loader built for that request: native,
 * banner, interstitial and full-screen go to loaders from the anythink package, and splash goes to
 * AtSplashAdWrap. Draw video has no loader, so it either passes the config chain on to AdManager
 * or fails with a not-implemented error. The remaining public methods build AdTraceInfo and
 * SdkConfig2 report builders by copying config-chain and AdInfo fields into fixed slots, then send
 * them through reportEvent. Nothing here keeps per-request state, so one instance serves every
 * caller.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.AdEventListener2;
import com.to.adsdk.callback.AdStateListener;
import com.to.adsdk.float_.splash.AtSplashAdWrap;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.adsdk.loader.anythink.BannerAdLoader;
import com.to.adsdk.loader.anythink.InterstitialAdLoader;
import com.to.adsdk.loader.anythink.NativeAdLoader;
import com.to.adsdk.loader.anythink.RewardVideoAdLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

import ads.mediation.callback.AdEventReporter;
import ads.mediation.callback.AdInfo;

/**
 * @description topon的广告源加载器
 */
public class TopOnAdLoader extends BaseAdLoader {

    public static final String TAG11 = "ATAdLoader";

    /**
     * Runs once, when the holder class first creates the shared instance, and logs the mediation
     * SDK info at that point.
     */
    private TopOnAdLoader() {
        LogUtils.debug("ToSdk", TAG11, TAG11, AdEventReporter.getSdkInfo());
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, so the singleton
     * is created lazily, and class initialization makes that creation happen only once across
     * threads.
     */
    static final class InstanceHolder {
        static final TopOnAdLoader INSTANCE = new TopOnAdLoader();
    }

    public static TopOnAdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }


    @Override
    public void loadNativeAd(Context context, AdConfigChain adConfigChain, LoaderListener listener) {
        new NativeAdLoader(context, adConfigChain, listener).load();
    }

    @Override
    public void loadBannerAd(Context context, AdConfigChain adConfigChain, LoaderListener listener) {
        new BannerAdLoader(context, adConfigChain, listener).load();
    }

    @Override
    public void loadInterstitialAd(Context context, AdConfigChain adConfigChain, LoaderListener listener) {
        new InterstitialAdLoader(context, adConfigChain, listener).load();
    }

    @Override
    public void loadFullScreenAd(Context context, AdConfigChain adConfigChain, LoaderListener listener) {
        // Full-screen requests go to the reward video loader; no separate full-screen loader is
        // used here.
        new RewardVideoAdLoader(context, adConfigChain, listener).load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdConfigChain adConfigChain, AdStateListener rewardListener) {
        // The chain values are read into these locals only so they can be logged and placed into
        // the error trace if the chain runs out.
        String appId = adConfigChain.getConfigKey();
        String appName = adConfigChain.getActiveAdsId();
        String placementId = adConfigChain.getAppVersion();
        String ext = adConfigChain.getSceneId();
        LogUtils.debug("ToSdk", TAG11, "loadDrawVideoAd", "no implementation", placementId, appName);
        // While the chain still has entries, the request goes back to AdManager to try the next
        // one and no error is raised.
        if (adConfigChain.hasNext()) {
            AdManager.getInstance().requestAd(context, adConfigChain, rewardListener);
            return;
        }
        // The not-implemented error is reported only when the chain is exhausted, and only when a
        // listener was passed.
        if (rewardListener != null) {
            AdError2 error = new AdError2(1, String.valueOf(CODE_NOT_IMPLEMENTED), MSG_NOT_IMPLEMENTED);
            rewardListener.onStateError(error, createLoadRequest(appId, appName, ext, null));
        }
    }

    @Override
    public void loadSplashAd(Activity activity, AdConfigChain adConfigChain, ViewGroup viewGroup, AdEventListener2 listener) {
        if (adConfigChain == null) {
            return;
        }
        AtSplashAdWrap adWrap = new AtSplashAdWrap(activity, adConfigChain, viewGroup, listener);
        adWrap.loadAd();
    }

    /**
     * Always sets platform "2" plus the given ids and scene; the network source fields are added
     * only when atAdInfo is non-null.
     */
    public AdTraceInfo createLoadRequest(String appId, String appName, String scene, AdInfo atAdInfo) {
        AdTraceInfo.AdTraceInfoBuilder builder = new AdTraceInfo.AdTraceInfoBuilder()
                .setAdPlatform("2")
                .setAdPlatformAdId(appName)
                .setAdTraceId(appId)
                .setAdScene(scene);
        if (atAdInfo != null) {
            builder.setAdSource(String.valueOf(atAdInfo.getNetworkFirmId()))
                    .setAdSourceAdId(atAdInfo.getNetworkPlacementId())
                    .setAtAdInfo(atAdInfo);
        }
        return builder.build();
    }

    /**
     * The first argument becomes the app key, which the report methods below fill with an event
     * code. The chain fields are copied only for a non-null chain and the network fields only for
     * non-null ad info. The eCPM is narrowed to int before it is stored as the height.
     */
    public SdkConfig2.SdkConfigBuilder createReportBuilder(String appId, String appName, AdConfigChain adConfigChain, AdInfo atAdInfo) {
        SdkConfig2.SdkConfigBuilder builder = new SdkConfig2.SdkConfigBuilder()
                .setAppKey(appId)
                .setBrand("2")
                .setChannel(appName);
        if (adConfigChain != null) {
            builder.setAppId(adConfigChain.getConfigKey())
                    .setPackageName(adConfigChain.getActiveAdsId())
                    .setImei(adConfigChain.getAppVersion())
                    .setModel(adConfigChain.getSceneId());
        }
        if (atAdInfo != null) {
            builder.setVersion(String.valueOf(atAdInfo.getNetworkFirmId()))
                    .setManufacturer(atAdInfo.getNetworkPlacementId())
                    .setWidth(atAdInfo.getEcpmLevel())
                    .setHeight((int) atAdInfo.getEcpm());
        }
        return builder;
    }

    public void reportAdLoadTime(String appName, AdConfigChain adConfigChain, long loadTime, AdInfo atAdInfo) {
        // This is the same event code that BaseAdLoader.reportLoaded uses, and the measured load
        // time goes into the timeout slot.
        SdkConfig2.SdkConfigBuilder builder = createReportBuilder("9000000039", appName, adConfigChain, atAdInfo);
        builder.setTimeout(loadTime);
        reportEvent(builder.build());
    }

    /**
     * The caller supplies the event code as adId, so this method adds no code of its own.
     */
    public void reportAdLoad(String adId, String adPlatformId, AdConfigChain appName, AdInfo adInfo) {
        SdkConfig2.SdkConfigBuilder builder = createReportBuilder(adId, adPlatformId, appName, adInfo);
        reportEvent(builder.build());
    }

    /**
     * Uses the same code as BaseAdLoader.reportError; only the mediation error message is copied,
     * into the oaid slot, and nothing is copied when the error is null.
     */
    public void reportAdShow(String appName, AdConfigChain adConfigChain, ads.mediation.callback.AdError2 mediationError) {
        SdkConfig2.SdkConfigBuilder builder = createReportBuilder("9000000040", appName, adConfigChain, null);
        if (mediationError != null) {
            builder.setOaid(mediationError.getErrorMsg());
        }
        reportEvent(builder.build());
    }
}
