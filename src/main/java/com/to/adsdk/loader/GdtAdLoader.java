/*
 * Sends each ad format to a per-format loader class for the SDK under com.qq.e, behind one lazily
 * created singleton. Native, interstitial, splash and reward loads first call initWith on
 * GDTADManager with the chain's current app id. When that returns false, the listener gets a
 * bad-config error. Banner and draw loads are not served here: they hand the chain back to
 * AdManager when it has another entry, and otherwise report CODE_NOT_IMPLEMENTED. Every error
 * carries an AdTraceInfo from buildError tagged with source "8", and the report helpers build
 * SdkConfig2 events tagged with the same "8".
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.GDTAD;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.AdEventListener2;
import com.to.adsdk.callback.AdStateListener;
import com.to.adsdk.catch_.gdt.GdtInterstitialAdLoader;
import com.to.adsdk.catch_.gdt.GdtNativeExpressAdLoader;
import com.to.adsdk.catch_.gdt.GdtNativeUnifiedAdLoader;
import com.to.adsdk.catch_.gdt.GdtRewardVideoAdLoader;
import com.to.adsdk.float_.splash.GdtSplashAdWrap;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;
import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import new_.double_.base.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通 广告
 *
 */

public class GdtAdLoader extends BaseAdLoader {
    private static final String GDT_TAG = "GDTAdLoader";

    /**
     * Runs on every load request, not once. The boolean from initWith alone decides whether the
     * load goes on. The application comes from ActivityStack, so the caller's context plays no
     * part in init.
     */
    private boolean initGdtSdk(String appId) {
        LogUtils.debug("ToSdk", GDT_TAG, "initSDK", "appId = ", appId);
        return GDTADManager.getInstance().initWith(ActivityStack.getApplication(), appId);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to this class, so getInstance is lazy
     * and needs no locking.
     */
    static final class InstanceHolder {
        static final GdtAdLoader INSTANCE = new GdtAdLoader();
    }

    public static GdtAdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void loadNativeAd(Context context, AdConfigChain adConfig, LoaderListener loaderListener) {
        // A null config returns silently and no listener is called, because there are no ids to
        // build trace info from.
        if (adConfig == null) return;
        boolean isSDKInit = initGdtSdk(adConfig.getCurrentAppId());
        if (!isSDKInit) {
            LogUtils.debug("ToSdk", GDT_TAG, "GDTSDK未初始化!!!");
            if (loaderListener != null) {
                loaderListener.onAdError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildError(adConfig.getConfigKey(), adConfig.getActiveAdsId(), adConfig.getSceneId()));
            }
            return;
        }
        // The config extra must be JSON with "isExpressAd" equal to 1 to select the express
        // loader. Example: {"isExpressAd":1} selects express. A missing key, any other value, an
        // empty extra or malformed JSON all fall back to the unified loader.
        boolean isExpressAd = false;
        String currentExtra = adConfig.getCurrentExtra();
        if (!TextUtils.isEmpty(currentExtra)) {
            try {
                JSONObject extraJson = new JSONObject(currentExtra);
                isExpressAd = extraJson.optInt("isExpressAd") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        (isExpressAd
                ? new GdtNativeExpressAdLoader(context, adConfig, loaderListener)
                : new GdtNativeUnifiedAdLoader(context, adConfig, loaderListener)).load();
    }

    /**
     * Shared report builder; its "8" version matches the source tag in buildError. A non-null
     * config fills appId, manufacturer, imei and model from the config key, active ads id, app
     * version and scene id. A null config leaves those four unset.
     */
    public SdkConfig2.SdkConfigBuilder createReport(String appKey, String channel, AdConfigChain adConfig) {
        SdkConfig2.SdkConfigBuilder builder = new SdkConfig2.SdkConfigBuilder()
                .setAppKey(appKey)
                .setChannel(channel)
                .setVersion("8");
        if (adConfig != null) {
            builder.setAppId(adConfig.getConfigKey())
                    .setManufacturer(adConfig.getActiveAdsId())
                    .setImei(adConfig.getAppVersion())
                    .setModel(adConfig.getSceneId());
        }
        return builder;
    }

    /**
     * Private, so the holder owns the only instance.
     */
    private GdtAdLoader() {
        LogUtils.debug("ToSdk", GDT_TAG, "GDTAdLoader", GDTAD.class.getCanonicalName());
    }

    /**
     * 加载广告事件
     */
    public void reportLoadEvent(String appKey, String channel, AdConfigChain adConfig) {
        // Builds and sends in one step. The caller's appKey and channel pass straight through,
        // unlike in reportError and reportLoadCost.
        reportEvent(createReport(appKey, channel, adConfig).build());
    }

    public void reportError(String appKey, AdConfigChain adConfig, AdError adError) {
        // The fixed literal fills the appKey slot, and the appKey argument fills the channel slot.
        // A null adError still sends the event, only without an error code in the osVersion field.
        SdkConfig2.SdkConfigBuilder builder = createReport("9000000040", appKey, adConfig);
        if (adError != null) {
            builder.setOsVersion(String.valueOf(adError.getErrorCode()));
        }
        reportEvent(builder.build());
    }

    /**
     * 加载耗时
     */
    public void reportLoadCost(String appKey, AdConfigChain adConfig, long cost) {
        // Same slot layout as reportError, with the elapsed milliseconds in the timeout field. The
        // cost is not checked, so zero or a negative value goes out as given.
        reportEvent(createReport("9000000039", appKey, adConfig).setTimeout(cost).build());
    }

    /**
     * Trace info attached to every error this loader raises. The three ids go to the builder as
     * given, next to the fixed source "8".
     */
    public AdTraceInfo buildError(String adTraceId, String adSourceAdId, String adScene) {
        return new AdTraceInfo.AdTraceInfoBuilder()
                .setAdSource("8")
                .setAdTraceId(adTraceId)
                .setAdSourceAdId(adSourceAdId)
                .setAdScene(adScene)
                .build();
    }

    @Override
    public void loadBannerAd(final Context context, final AdConfigChain adConfig, final LoaderListener loaderListener) {
        final String adTraceId = adConfig.getConfigKey();
        final String adSourceAdId = adConfig.getActiveAdsId();
        String appVersion = adConfig.getAppVersion();
        final String adScene = adConfig.getSceneId();
        LogUtils.debug("ToSdk", GDT_TAG, "loadBannerAd", "no implementation");
        // No SDK init happens on this path. With a further chain entry, the chain goes to
        // AdManager.fetchAd, and only at the end of the chain does the listener see
        // CODE_NOT_IMPLEMENTED.
        if (adConfig.hasNext()) {
            AdManager.getInstance().fetchAd(context, adConfig, loaderListener);
        } else {
            if (loaderListener != null) {
                loaderListener.onAdError(new AdError2(1, String.valueOf(CODE_NOT_IMPLEMENTED), MSG_NOT_IMPLEMENTED), buildError(adTraceId, adSourceAdId, adScene));
            }
        }
    }

    @Override
    public void loadInterstitialAd(@NonNull Context context, @NonNull AdConfigChain adConfig, LoaderListener loaderListener) {
        if (adConfig == null) return;
        boolean isSDKInit = initGdtSdk(adConfig.getCurrentAppId());
        if (!isSDKInit) {
            LogUtils.debug("ToSdk", GDT_TAG, "GDTSDK未初始化!!!");
            if (loaderListener != null) {
                loaderListener.onAdError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildError(adConfig.getConfigKey(), adConfig.getActiveAdsId(), adConfig.getSceneId()));
            }
            return;
        }
        final String adTraceId = adConfig.getConfigKey();
        final String adSourceAdId = adConfig.getActiveAdsId();
        final String appVersion = adConfig.getAppVersion();
        final String adScene = adConfig.getSceneId();
        LogUtils.info("ToSdk", GDT_TAG, "开始加载 插屏广告", adConfig);

        //需要activity作为容器
        if (!(context instanceof Activity)) {
            // The wrong context is only logged. The fallback goes through AdManager.showAd, not
            // fetchAd as in the banner path.
            LogUtils.error("ToSdk", GDT_TAG, MSG_CONTEXT_NOT_ACTIVITY, adConfig);
            if (adConfig.hasNext()) {
                AdManager.getInstance().showAd(context, adConfig, loaderListener);
            } else {
                //没有ad只好报错
                if (loaderListener != null) {
                    loaderListener.onAdError(new AdError2(1, String.valueOf(CODE_CONTEXT_NOT_ACTIVITY), MSG_CONTEXT_NOT_ACTIVITY), buildError(adTraceId, adSourceAdId, adScene));
                }
            }
            return;
        }

        // Reached only with an Activity context and an initialized SDK. From here on, the
        // per-format loader owns the request and the listener calls.
        new GdtInterstitialAdLoader(context, adConfig, loaderListener).load();
    }

    @Override
    public void loadSplashAd(Activity context, AdConfigChain adConfig, ViewGroup container, AdEventListener2 eventListener) {
        // Splash has no LoaderListener. An init failure goes to onRequestFailed on the
        // AdEventListener2 instead.
        if (adConfig == null) return;
        boolean isSDKInit = initGdtSdk(adConfig.getCurrentAppId());
        if (!isSDKInit) {
            LogUtils.debug("ToSdk", GDT_TAG, "GDTSDK未初始化!!!");
            if (eventListener != null) {
                eventListener.onRequestFailed(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildError(adConfig.getConfigKey(), adConfig.getActiveAdsId(), adConfig.getSceneId()));
            }
            return;
        }

        // The container is handed to GdtSplashAdWrap, which starts the request in loadAd. Unlike
        // the KsAdLoader paths, no id parsing happens first.
        new GdtSplashAdWrap(context, adConfig, container, eventListener).loadAd();
    }

    @Override
    public void loadFullScreenAd(Context context, AdConfigChain adConfig, LoaderListener loaderListener) {
        if (adConfig == null) return;
        boolean isSDKInit = initGdtSdk(adConfig.getCurrentAppId());
        if (!isSDKInit) {
            LogUtils.debug("ToSdk", GDT_TAG, "GDTSDK未初始化!!!");
            if (loaderListener != null) {
                loaderListener.onAdError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildError(adConfig.getConfigKey(), adConfig.getActiveAdsId(), adConfig.getSceneId()));
            }
            return;
        }
        // There is no Activity check here, unlike the interstitial path, so any Context is passed
        // on.
        new GdtRewardVideoAdLoader(context, adConfig, loaderListener).load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdConfigChain adConfig, AdStateListener adStateListener) {
        final String adTraceId = adConfig.getConfigKey();
        final String adSourceAdId = adConfig.getActiveAdsId();
        String appVersion = adConfig.getAppVersion();
        final String adScene = adConfig.getSceneId();
        LogUtils.debug("ToSdk", GDT_TAG, "loadDrawVideoAd", "no implementation", appVersion, adSourceAdId);
        // Falls back through AdManager.requestAd with the AdStateListener. At the end of the
        // chain, the listener's onStateError gets CODE_NOT_IMPLEMENTED.
        if (adConfig.hasNext()) {
            AdManager.getInstance().requestAd(context, adConfig, adStateListener);
        } else {
            if (adStateListener != null) {
                adStateListener.onStateError(new AdError2(1, String.valueOf(CODE_NOT_IMPLEMENTED), MSG_NOT_IMPLEMENTED), buildError(adTraceId, adSourceAdId, adScene));
            }
        }
    }
}
