/*
 * Loads ads through KsAdSDK behind a lazily created singleton. Reward, splash, interstitial and
 * draw loads pass two gates: ensureSdkInited, which initializes the SDK once per process, and
 * parseAdCodeId, which turns the chain's active ads id into the long the SDK needs. If either gate
 * fails, the listener gets a bad-config error built by buildError. Reward, interstitial and splash
 * then hand off to per-format classes, while draw video is requested here directly and its result
 * is wrapped in KsDrawVideoAdWrap. Banner and native are not served: they pass the chain to
 * AdManager or report CODE_NOT_IMPLEMENTED. Reports go out as SdkConfig2 events tagged "28".
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.AdEventListener2;
import com.to.adsdk.callback.AdStateListener;
import com.to.adsdk.wrap.draw.KsDrawVideoAdWrap;
import com.to.adsdk.float_.splash.KsSplashAdWrap;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.adsdk.loader.ks.KsInterstitialAdLoader;
import com.to.adsdk.loader.ks.KsRewardVideoAdLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;
import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import new_.double_.base.ActivityStack;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 快手 广告 加载
 *
 */
public class KsAdLoader extends BaseAdLoader {
    public static final String KS_TAG = "KSAdLoader";

    /**
     * Static, so every instance shares it for the life of the process. Once set it is never
     * cleared, so after the first successful init, later app ids are not applied.
     */
    private static AtomicBoolean sdkInited = new AtomicBoolean(false);

    /**
     * Fast path: returns true as soon as one init has succeeded. Otherwise it reads KsAdSDK's
     * private static sInited field by reflection to see whether the SDK was started elsewhere, and
     * calls initKsSdk only when it was not. Any exception, such as a missing field, a null value
     * or a value that is not an AtomicBoolean, is printed and yields false, so the load reports a
     * config error.
     */
    private boolean ensureSdkInited(String appId) {
        if (sdkInited.get()) {
            return true;
        }
        try {
            Class<?> aClass = Class.forName("com.kwad.sdk.api.KsAdSDK");
            Field field = aClass.getDeclaredField("sInited");
            field.setAccessible(true);
            AtomicBoolean inited = (AtomicBoolean) field.get(null);
            boolean initKSSDK = inited.get();
            if (!initKSSDK) {
                initKSSDK = initKsSdk(ActivityStack.getApplication(), appId);
            }
            if (initKSSDK) {
                // Only success is cached. A failed attempt leaves the flag false, so the next load
                // tries again.
                sdkInited.set(true);
            }
            return initKSSDK;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static KsAdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Common report builder. Version "28" is the same literal that buildError uses as the platform
     * id, so keep the two in step. The config key goes to appId, the active ads id to
     * manufacturer, the app version to imei and the scene id to model. With a null adConfig, only
     * key, channel and version are set.
     */
    public SdkConfig2.SdkConfigBuilder createReport(String appKey, String channel, AdConfigChain adConfig) {
        SdkConfig2.SdkConfigBuilder builder = new SdkConfig2.SdkConfigBuilder()
                .setAppKey(appKey)
                .setChannel(channel)
                .setVersion("28");
        if (adConfig != null) {
            builder.setAppId(adConfig.getConfigKey())
                    .setManufacturer(adConfig.getActiveAdsId())
                    .setImei(adConfig.getAppVersion())
                    .setModel(adConfig.getSceneId());
        }
        return builder;
    }

    /**
     * Returns 0 for any text Long.parseLong rejects, including null and an empty string, and
     * callers treat 0 as a bad id. Example: "123" gives 123, while "abc" and "0" both give 0 and
     * both fail the caller's check.
     */
    public long parseAdCodeId(String adCodeId) {
        long codeId = 0;
        try {
            codeId = Long.parseLong(adCodeId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return codeId;
    }

    private KsAdLoader() {
        LogUtils.debug("ToSdk", KS_TAG, "KSAdLoader", KsAdSDK.getSDKVersion());
    }

    /**
     * @param appId 可以为空
     */
    private boolean initKsSdk(Context context, String appId) {
        LogUtils.debug("ToSdk", KS_TAG, "initKSSDK", appId);
        if (!TextUtils.isEmpty(appId)) {
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(appId)
                    .showNotification(true)
                    .build());
            return true;
        }
        return false;
    }

    /**
     * Holder idiom: INSTANCE is created on first access to this class, which gives a lazy
     * singleton with no locking.
     */
    static final class InstanceHolder {
        static final KsAdLoader INSTANCE = new KsAdLoader();
    }

    @Override
    public void loadFullScreenAd(final Context context, final AdConfigChain adConfig, final LoaderListener loaderListener) {
        // The SDK app id comes from getCurrentAppId. If init fails, the listener gets a config
        // error.
        boolean isTobInit = ensureSdkInited(adConfig.getCurrentAppId());
        if (!isTobInit) {
            LogUtils.debug("ToSdk", KS_TAG, "KSSDK未初始化!!!");
            if (loaderListener != null) {
                loaderListener.onAdError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildError(adConfig.getConfigKey(), adConfig.getActiveAdsId(), adConfig.getSceneId()));
            }
            return;
        }
        final String adTraceId = adConfig.getConfigKey();
        final String adSourceAdId = adConfig.getActiveAdsId();
        String appVersion = adConfig.getAppVersion();
        final String adScene = adConfig.getSceneId();

        // The id is checked only after init succeeds. The parsed value is not passed on, because
        // KsRewardVideoAdLoader receives the whole config.
        long codeId = parseAdCodeId(adSourceAdId);
        if (codeId == 0) {
            LogUtils.error("ToSdk", KS_TAG, "adCodeId error", adSourceAdId);
            if (loaderListener != null) {
                loaderListener.onAdError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildError(adTraceId, adSourceAdId, adScene));
            }
            return;
        }

        new KsRewardVideoAdLoader(context, adConfig, loaderListener).load();
    }

    @Override
    public void loadBannerAd(final Context context, final AdConfigChain adConfig, final LoaderListener loaderListener) {
        final String adTraceId = adConfig.getConfigKey();
        final String adSourceAdId = adConfig.getActiveAdsId();
        final String appVersion = adConfig.getAppVersion();
        final String adScene = adConfig.getSceneId();
        LogUtils.debug("ToSdk", KS_TAG, "loadBannerAd", "no implementation", appVersion, adSourceAdId);
        // No SDK init happens on this path. With more chain entries, the chain goes to
        // AdManager.fetchAd; at the end, the listener gets CODE_NOT_IMPLEMENTED.
        if (adConfig.hasNext()) {
            AdManager.getInstance().fetchAd(context, adConfig, loaderListener);
        } else {
            if (loaderListener != null) {
                loaderListener.onAdError(new AdError2(1, String.valueOf(CODE_NOT_IMPLEMENTED), MSG_NOT_IMPLEMENTED), buildError(adTraceId, adSourceAdId, adScene));
            }
        }
    }

    /**
     * 加载广告事件
     */
    public void reportLoadEvent(String appKey, String channel, AdConfigChain adConfig) {
        reportEvent(createReport(appKey, channel, adConfig).build());
    }

    @Override
    public void loadNativeAd(final Context context, final AdConfigChain adConfig, final LoaderListener loaderListener) {
        final String adTraceId = adConfig.getConfigKey();
        final String adSourceAdId = adConfig.getActiveAdsId();
        final String appVersion = adConfig.getAppVersion();
        final String adScene = adConfig.getSceneId();
        LogUtils.debug("ToSdk", KS_TAG, "loadNativeAd", "no implementation", appVersion, adSourceAdId);
        if (adConfig.hasNext()) {
            // Falls back through AdManager.preloadAd, not fetchAd as the banner path does. At the
            // end of the chain, the listener gets CODE_NOT_IMPLEMENTED.
            AdManager.getInstance().preloadAd(context, adConfig, loaderListener);
        } else {
            if (loaderListener != null) {
                loaderListener.onAdError(new AdError2(1, String.valueOf(CODE_NOT_IMPLEMENTED), MSG_NOT_IMPLEMENTED), buildError(adTraceId, adSourceAdId, adScene));
            }
        }
    }

    /**
     * 加载广告错误事件
     */
    public void reportError(String appKey, AdConfigChain adConfig, int code) {
        // The fixed literal fills the appKey slot, and the caller's appKey fills the channel slot.
        // The SDK error code goes into osVersion as text, so code -5 becomes "-5".
        SdkConfig2.SdkConfigBuilder builder = createReport("9000000040", appKey, adConfig);
        builder.setOsVersion(String.valueOf(code));
        reportEvent(builder.build());
    }

    /**
     * 加载耗时
     */
    public void reportLoadCost(String appKey, AdConfigChain adConfig, long cost) {
        // The elapsed milliseconds go into the timeout field, with the same slot layout as
        // reportError.
        reportEvent(createReport("9000000039", appKey, adConfig).setTimeout(cost).build());
    }

    /**
     * Attached to every error raised by the pre-checks and by the draw callbacks. The three ids
     * come straight from the config.
     */
    public AdTraceInfo buildError(String adTraceId, String adSourceAdId, String adScene) {
        return new AdTraceInfo.AdTraceInfoBuilder()
                .setAdSource("28")
                .setAdTraceId(adTraceId)
                .setAdSourceAdId(adSourceAdId)
                .setAdScene(adScene)
                .build();
    }

    @Override
    public void loadSplashAd(final Activity context, final AdConfigChain adConfig, final ViewGroup container, final AdEventListener2 adStateListener) {
        // Splash reports both init and id failures through onRequestFailed on AdEventListener2
        // rather than onAdError.
        boolean isTobInit = ensureSdkInited(adConfig.getCurrentAppId());
        if (!isTobInit) {
            LogUtils.debug("ToSdk", KS_TAG, "KSSDK未初始化!!!");
            if (adStateListener != null) {
                adStateListener.onRequestFailed(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildError(adConfig.getConfigKey(), adConfig.getActiveAdsId(), adConfig.getSceneId()));
            }
            return;
        }
        final String adSourceAdId = adConfig.getActiveAdsId();
        final String adScene = adConfig.getSceneId();
        final String adTraceId = adConfig.getConfigKey();

        long codeId = parseAdCodeId(adSourceAdId);
        if (codeId == 0) {
            LogUtils.error("ToSdk", KS_TAG, "adCodeId error", adSourceAdId);
            if (adStateListener != null) {
                adStateListener.onRequestFailed(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildError(adTraceId, adSourceAdId, adScene));
            }
            return;
        }

        // Unlike the reward and interstitial paths, the parsed codeId goes into the wrap, and the
        // container is given to loadAd rather than to the constructor.
        KsSplashAdWrap wrap = new KsSplashAdWrap(context, adConfig, codeId, adStateListener);
        wrap.loadAd(container);
    }

    @Override
    public void loadInterstitialAd(final Context context, final AdConfigChain adConfig, final LoaderListener loaderListener) {
        boolean isTobInit = ensureSdkInited(adConfig.getCurrentAppId());
        if (!isTobInit) {
            LogUtils.debug("ToSdk", KS_TAG, "KSSDK未初始化!!!");
            if (loaderListener != null) {
                loaderListener.onAdError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildError(adConfig.getConfigKey(), adConfig.getActiveAdsId(), adConfig.getSceneId()));
            }
            return;
        }
        final String adTraceId = adConfig.getConfigKey();
        final String adSourceAdId = adConfig.getActiveAdsId();
        String appVersion = adConfig.getAppVersion();
        final String adScene = adConfig.getSceneId();

        long codeId = parseAdCodeId(adSourceAdId);
        if (codeId == 0) {
            LogUtils.error("ToSdk", KS_TAG, "adCodeId error", adSourceAdId);
            if (loaderListener != null) {
                loaderListener.onAdError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildError(adTraceId, adSourceAdId, adScene));
            }
            return;
        }

        // The parsed id is only validated here. KsInterstitialAdLoader receives the config, not
        // codeId.
        new KsInterstitialAdLoader(context, adConfig, loaderListener).load();
    }

    @Override
    public void loadDrawVideoAd(final Context context, final AdConfigChain adConfig, final AdStateListener adStateListener) {
        boolean isTobInit = ensureSdkInited(adConfig.getCurrentAppId());
        if (!isTobInit) {
            LogUtils.debug("ToSdk", KS_TAG, "KSSDK未初始化!!!");
            if (adStateListener != null) {
                adStateListener.onStateError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildError(adConfig.getConfigKey(), adConfig.getActiveAdsId(), adConfig.getSceneId()));
            }
            return;
        }
        final String adSourceAdId = adConfig.getActiveAdsId();
        final String adScene = adConfig.getSceneId();
        final String adTraceId = adConfig.getConfigKey();

        long codeId = parseAdCodeId(adSourceAdId);
        if (codeId == 0) {
            LogUtils.error("ToSdk", KS_TAG, "adCodeId error", adSourceAdId);
            if (adStateListener != null) {
                adStateListener.onStateError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildError(adTraceId, adSourceAdId, adScene));
            }
            return;
        }

        LogUtils.info("ToSdk", KS_TAG, "开始加载 Draw视频广告", adSourceAdId);

        // Asks the SDK for exactly one draw ad for the parsed code id.
        KsScene scene = new KsScene.Builder(codeId)
                .adNum(1)
                .build();
        // Taken before the request, so reportLoadCost measures the full round trip. Example: a
        // start at 1000 ms and a load callback at 1450 ms report 450.
        final long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {

            @Override
            public void onError(int i, String s) {
                LogUtils.info("ToSdk", KS_TAG, "loadDrawAd", "onError", i, s, adSourceAdId);
                // The error event is sent first, then the next chain entry is tried through
                // AdManager.requestAd. Only at the end of the chain does the listener see the
                // SDK's own code and message. The "15" argument lands in the channel slot of
                // createReport.
                reportError("15", adConfig, i);
                if (adConfig.hasNext()) {
                    AdManager.getInstance().requestAd(context, adConfig, adStateListener);
                } else {
                    if (adStateListener != null) {
                        adStateListener.onStateError(new AdError2(3, String.valueOf(i), s), buildError(adTraceId, adSourceAdId, adScene));
                    }
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                LogUtils.info("ToSdk", KS_TAG, "onDrawAdLoad", adSourceAdId);
                KsDrawAd ksDrawAd = null;
                // Only the first ad is used. A null or empty list counts as no fill.
                if (list != null && !list.isEmpty()) {
                    ksDrawAd = list.get(0);
                }
                // No fill goes straight to the listener as CODE_AD_EMPTY, without trying the next
                // chain entry and without a cost report.
                if (ksDrawAd == null) {
                    //无广告填充成功
                    if (adStateListener != null) {
                        adStateListener.onStateError(new AdError2(1, String.valueOf(CODE_AD_EMPTY), MSG_AD_EMPTY), buildError(adTraceId, adSourceAdId, adScene));
                    }
                    return;
                }
                // Cost is reported only for a filled ad, before the listener is told.
                reportLoadCost("15", adConfig, System.currentTimeMillis() - startTime);
                if (adStateListener != null) {
                    adStateListener.onStateChanged(new KsDrawVideoAdWrap(ksDrawAd, adConfig));
                }
            }
        });
        // Sent right after the request is issued, without waiting for either callback. It records
        // every attempt that gets this far, whatever the result.
        reportLoadEvent("9000000038", "15", adConfig);
    }
}
