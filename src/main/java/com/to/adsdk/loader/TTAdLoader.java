/*
 * Singleton loader for the TTAdSdk ad network. Each load method first makes sure the SDK is
 * initialised from the chain's current app id and app name, and fails through its listener when
 * that cannot happen. Most formats are handed to a dedicated Tt*Loader. Splash and draw-video ads
 * are requested here with an AdSlot. Those two paths report a load event, then either a loaded
 * event with elapsed time or an error event carrying the SDK code. On an SDK error, a chain with
 * another entry goes back to AdManager; only the last entry's failure reaches the listener.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.AdEventListener2;
import com.to.adsdk.callback.AdStateListener;
import com.to.adsdk.wrap.draw.TtDrawVideoAdWrap;
import com.to.adsdk.float_.splash.TouTiaoSplashAdWrap;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.adsdk.catch_.tt.TtInterstitialExpressAdLoader;
import com.to.adsdk.catch_.tt.TtInterstitialFullScreenAdLoader;
import com.to.adsdk.catch_.tt.TtNativeExpressAdLoader;
import com.to.adsdk.catch_.tt.TtNativeFeedAdLoader;
import com.to.adsdk.catch_.tt.TtRewardVideoAdLoader;
import com.to.base.common.LogUtils;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.SdkConfig2;
import com.to.tosdk.SdkConfig2.SdkConfigBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import new_.double_.base.ActivityStack;

public class TTAdLoader extends BaseAdLoader {
    public static final String TAG4 = "TTAdLoader";
    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates INSTANCE
     * once and lazily without explicit locking.
     */
    static final class InstanceHolder {
        static final TTAdLoader INSTANCE = new TTAdLoader();
    }

    public static TTAdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only logs the SDK version; initialisation is deferred to the first load call.
     */
    private TTAdLoader() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        LogUtils.debug("ToSdk", TAG4, TAG4, ttAdManager.getSDKVersion());
    }

    /**
     * Returns false without touching the SDK when either value is empty. Otherwise it calls
     * TTAdSdk.init with the application from ActivityStack and returns true. True means init was
     * called, not that the SDK reported success.
     */
    private boolean initSdk(String appId, String appName) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
            return false;
        }
        LogUtils.debug("ToSdk", TAG4, "initTTAdSdk start", appId, appName);
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(LogUtils.isEnabled())
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false)
                .build();

        TTAdSdk.init(ActivityStack.getApplication(), config);
        LogUtils.debug("ToSdk", TAG4, "initTTAdSdk end");
        return true;
    }

    /**
     * Initialises only while TTAdSdk.isInitSuccess() is false. After the first success, the app id
     * and name of later chain entries are not applied.
     */
    private boolean ensureSdkInit(String appId, String appName) {
        boolean isSuccess = TTAdSdk.isInitSuccess();
        if (!isSuccess) {
            isSuccess = initSdk(appId, appName);
        }
        return isSuccess;
    }

    public void reportError(String pid, AdConfigChain adConfigChain, int sdkErrorCode) {
        // The SDK error code is carried in the report's os version field as text, e.g. code 40001
        // becomes "40001".
        String osVersion = String.valueOf(sdkErrorCode);
        SdkConfigBuilder builder = createReportBuilder("9000000040", pid, adConfigChain);
        builder.setOsVersion(osVersion);
        SdkConfig2 sdkConfig2 = builder.build();
        reportEvent(sdkConfig2);
    }

    public void reportLoaded(String pid, AdConfigChain adConfigChain, long timeout) {
        SdkConfigBuilder builder = createReportBuilder("9000000039", pid, adConfigChain);
        // Elapsed milliseconds from request to load go into the timeout field.
        builder.setTimeout(timeout);
        SdkConfig2 sdkConfig2 = builder.build();
        reportEvent(sdkConfig2);
    }

    /**
     * Chain fields map onto report fields as they stand: config key to appId, active ads id to
     * manufacturer, app version to imei, and scene id to model. A null chain leaves those four
     * unset.
     */
    public SdkConfigBuilder createReportBuilder(String appKey, String channel, AdConfigChain adConfigChain) {
        SdkConfigBuilder configBuilder = new SdkConfig2.SdkConfigBuilder()
                .setAppKey(appKey).setChannel(channel).setVersion("15");
        if (adConfigChain != null) {
            configBuilder.setAppId(adConfigChain.getConfigKey())
                    .setManufacturer(adConfigChain.getActiveAdsId())
                    .setImei(adConfigChain.getAppVersion())
                    .setModel(adConfigChain.getSceneId());
        }
        return configBuilder;
    }

    /**
     * Config key becomes the trace id, the ad network's ad id becomes the source ad id, and
     * position becomes the scene.
     */
    public static AdTraceInfo buildAdInfo(String configKey, String adSourceAdId, String position) {
        return new AdTraceInfo.AdTraceInfoBuilder()
                .setAdSource("15")
                .setAdTraceId(configKey)
                .setAdSourceAdId(adSourceAdId)
                .setAdScene(position)
                .build();
    }

    /**
     * A null chain returns without notifying the listener. A failed init reports a bad-config
     * error with trace info built from the chain. Otherwise loading is delegated to
     * TtRewardVideoAdLoader.
     */
    @Override
    public void loadFullScreenAd(Context context, AdConfigChain adConfigChain,
                             LoaderListener listener) {
        if (adConfigChain == null) {
            return;
        }
        // The current entry's app id and app name initialise the SDK.
        String appId = adConfigChain.getCurrentAppId();
        String appName = adConfigChain.getCurrentAppName();
        boolean initSuccess = ensureSdkInit(appId, appName);
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG4, "穿山甲SDK未初始化!!!");
            if (listener != null) {
                listener.onAdError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildAdInfo(adConfigChain.getConfigKey(), adConfigChain.getActiveAdsId(), adConfigChain.getSceneId()));
            }
            return;
        }
        TtRewardVideoAdLoader loader = new TtRewardVideoAdLoader(context, adConfigChain, listener);
        loader.load();
    }

    @Override
    public void loadInterstitialAd(Context context, AdConfigChain adConfigChain,
                                 LoaderListener listener) {
        if (adConfigChain == null) {
            return;
        }
        String appId = adConfigChain.getCurrentAppId();
        String appName = adConfigChain.getCurrentAppName();
        boolean initSuccess = ensureSdkInit(appId, appName);
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG4, "穿山甲SDK未初始化!!!");
            if (listener != null) {
                listener.onAdError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildAdInfo(adConfigChain.getConfigKey(), adConfigChain.getActiveAdsId(), adConfigChain.getSceneId()));
            }
            return;
        }

        // Parse failures are only printed, leaving extra null. A missing, empty or malformed extra
        // therefore selects the express loader.
        String extraStr = adConfigChain.getCurrentExtra();
        JSONObject extra = null;
        if (!TextUtils.isEmpty(extraStr)) {
            try {
                extra = new JSONObject(extraStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean isFs = false;
        if (extra != null) {
            // optInt gives 0 for an absent key, so only an extra such as {"isFullScreenVideo":1}
            // picks the full-screen loader.
            isFs = extra.optInt("isFullScreenVideo") == 1;
        }

        if (isFs) {
            TtInterstitialFullScreenAdLoader loader =
                    new TtInterstitialFullScreenAdLoader(context, adConfigChain, listener);
            loader.load();
        } else {
            TtInterstitialExpressAdLoader loader =
                    new TtInterstitialExpressAdLoader(context, adConfigChain, listener);
            loader.load();
        }
    }

    @Override
    public void loadNativeAd(Context context, AdConfigChain adConfigChain,
                           LoaderListener listener) {
        if (adConfigChain == null) {
            return;
        }

        String appId = adConfigChain.getCurrentAppId();
        String appName = adConfigChain.getCurrentAppName();
        boolean initSuccess = ensureSdkInit(appId, appName);
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG4, "穿山甲SDK未初始化!!!");
            if (listener != null) {
                listener.onAdError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildAdInfo(adConfigChain.getConfigKey(), adConfigChain.getActiveAdsId(), adConfigChain.getSceneId()));
            }
            return;
        }

        // Same selection as interstitials: only "isExpressAd" equal to 1 picks the express loader.
        // Anything else, including JSON that fails to parse, falls to the feed loader.
        String extraStr = adConfigChain.getCurrentExtra();
        boolean isExpress = false;
        if (!TextUtils.isEmpty(extraStr)) {
            try {
                JSONObject extra = new JSONObject(extraStr);
                isExpress = extra.optInt("isExpressAd") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isExpress) {
            TtNativeExpressAdLoader loader =
                    new TtNativeExpressAdLoader(context, adConfigChain, listener);
            loader.load();
        } else {
            TtNativeFeedAdLoader loader =
                    new TtNativeFeedAdLoader(context, adConfigChain, listener);
            loader.load();
        }
    }

    /**
     * Requests a splash ad directly and wires its callbacks to fallback, reporting and the
     * listener.
     */
    @Override
    public void loadSplashAd(@NonNull final Activity activity, @NonNull AdConfigChain adConfigChain,
                             final ViewGroup container, final AdEventListener2 listener) {
        if (adConfigChain == null) {
            return;
        }
        String appId = adConfigChain.getCurrentAppId();
        String appName = adConfigChain.getCurrentAppName();
        boolean initSuccess = ensureSdkInit(appId, appName);
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG4, "穿山甲SDK未初始化!!!");
            if (listener != null) {
                listener.onRequestFailed(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildAdInfo(adConfigChain.getConfigKey(), adConfigChain.getActiveAdsId(), adConfigChain.getSceneId()));
            }
            return;
        }
        // Captured as finals for the anonymous callback, which builds trace info from them on
        // every outcome.
        final String codeId = adConfigChain.getActiveAdsId();
        final String sceneId = adConfigChain.getSceneId();
        final String configKey = adConfigChain.getConfigKey();
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = adManager.createAdNative(activity);
        // The code id is the chain's active ads id, and the accepted image size comes from the
        // chain's width and height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adConfigChain.getWidth(), adConfigChain.getHeight())
                .build();
        //onError和onTimeout回调的类型为ui线程
        final int FETCH_TIMEOUT = 5000;
        LogUtils.info("ToSdk", TAG4, "开始加载 开屏广告", codeId);
        if (listener != null) {
            AdTraceInfo adInfo = buildAdInfo(configKey, codeId, sceneId);
            listener.onDismissed(adInfo);
        }
        final long startTime = System.currentTimeMillis();
        // FETCH_TIMEOUT is passed as the SDK's load timeout, so onTimeout fires when no result
        // arrives within 5000 ms.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int i, String s) {
                LogUtils.error("ToSdk", TAG4, "loadSplashAd onAdError", i, s, codeId);
                // The error event is filed under channel "10", like every report in this splash
                // path.
                reportError("10", adConfigChain, i);
                // While the chain has another entry, AdManager.showAdInView retries with the same
                // activity, container and listener. Only the final entry's error is reported to
                // the listener, as type 3 with the SDK code.
                if (adConfigChain.hasNext()) {
                    AdManager.getInstance().showAdInView(activity, adConfigChain, container, listener);
                } else {
                    if (listener != null) {
                        AdTraceInfo adInfo = buildAdInfo(configKey, codeId, sceneId);
                        AdError2 error = new AdError2(3, String.valueOf(i), s);
                        listener.onRequestFailed(error, adInfo);
                    }
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(final TTSplashAd ttSplashAd) {
                LogUtils.info("ToSdk", TAG4, "loadSplashAd onSplashAdLoad");
                if (listener != null) {
                    // The wrap holds the chain, the SDK splash ad and the listener. Nothing is
                    // delivered when the listener is null, though the load is still reported.
                    TouTiaoSplashAdWrap adWrap = new TouTiaoSplashAdWrap(adConfigChain, ttSplashAd, listener);
                    AdTraceInfo adInfo = buildAdInfo(configKey, codeId, sceneId);
                    listener.onShown(adWrap, adInfo);
                }
                // Elapsed time from just before the request, e.g. a load arriving 1200 ms later
                // reports 1200.
                long timeout = System.currentTimeMillis() - startTime;
                reportLoaded("10", adConfigChain, timeout);
            }

            @MainThread
            @Override
            public void onTimeout() {
                LogUtils.error("ToSdk", TAG4, "loadSplashAd onTimeout");
                if (listener != null) {
                    AdTraceInfo adInfo = buildAdInfo(configKey, codeId, sceneId);
                    AdError2 error = new AdError2(1,
                            String.valueOf(-9999), "time out");
                    listener.onRequestFailed(error, adInfo);
                }
                reportError("10", adConfigChain, -9999);
            }
        }, FETCH_TIMEOUT);
        // Runs as soon as loadSplashAd returns, recording the request whatever its outcome.
        reportLoadEvent("9000000038", "10", adConfigChain);
    }

    public void reportLoadEvent(String appKey, String channel, AdConfigChain adConfigChain) {
        SdkConfigBuilder configBuilder = createReportBuilder(appKey, channel, adConfigChain);
        SdkConfig2 sdkConfig2 = configBuilder.build();
        reportEvent(sdkConfig2);
    }

    /**
     * Requests one express draw-feed ad sized to the screen and passes it to the state listener
     * wrapped in TtDrawVideoAdWrap.
     */
    @Override
    public void loadDrawVideoAd(final Context context, final AdConfigChain adConfigChain,
                                final AdStateListener stateListener) {
        if (adConfigChain == null) {
            return;
        }
        String appId = adConfigChain.getCurrentAppId();
        String appName = adConfigChain.getCurrentAppName();
        boolean initSuccess = ensureSdkInit(appId, appName);
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG4, "穿山甲SDK未初始化!!!");
            if (stateListener != null) {
                stateListener.onStateError(new AdError2(1, String.valueOf(CODE_BAD_AD_CODE_ID), MSG_BAD_CONFIG), buildAdInfo(adConfigChain.getConfigKey(), adConfigChain.getActiveAdsId(), adConfigChain.getSceneId()));
            }
            return;
        }

        final String codeId = adConfigChain.getActiveAdsId();
        final String sceneId = adConfigChain.getSceneId();
        final String configKey = adConfigChain.getConfigKey();
        // The express view size is the screen size converted from pixels to dp, the accepted image
        // size is fixed at 640x320, and only one ad is requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(ScreenUtils.screenWidth), ScreenUtils.px2dp(ScreenUtils.screenHeight))
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = adManager.createAdNative(context);
        final long startTime = System.currentTimeMillis();
        ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.error("ToSdk", TAG4, "loadDrawVideoAd onAdError", code, message, codeId);
                reportError("15", adConfigChain, code);
                // Fallback goes through AdManager.requestAd with the same state listener. Only the
                // last entry's error reaches onStateError as type 3.
                if (adConfigChain.hasNext()) {
                    AdManager.getInstance().requestAd(context, adConfigChain, stateListener);
                } else {
                    if (stateListener != null) {
                        AdError2 adError = new AdError2(3,
                                String.valueOf(code), message);
                        AdTraceInfo adInfo = buildAdInfo(configKey, codeId, sceneId);
                        stateListener.onStateError(adError, adInfo);
                    }
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                TTNativeExpressAd ad = null;
                // Only the first ad is used. A null or empty list yields CODE_AD_EMPTY without
                // trying the next chain entry and without a loaded report.
                if (ads != null && !ads.isEmpty()) {
                    ad = ads.get(0);
                }
                if (ad == null) {
                    if (stateListener != null) {
                        AdError2 adError = new AdError2(1,
                                String.valueOf(CODE_AD_EMPTY), MSG_AD_EMPTY);
                        AdTraceInfo adInfo = buildAdInfo(configKey, codeId, sceneId);
                        stateListener.onStateError(adError, adInfo);
                    }
                } else {
                    // The loaded report is sent before the listener is notified, and is sent even
                    // when the listener is null.
                    long timeout = System.currentTimeMillis() - startTime;
                    reportLoaded("15", adConfigChain, timeout);
                    if (stateListener != null) {
                        TtDrawVideoAdWrap adWrap = new TtDrawVideoAdWrap(ad, adConfigChain);
                        stateListener.onStateChanged(adWrap);
                    }
                }
            }
        });

        reportLoadEvent("9000000038", "15", adConfigChain);
    }

    /**
     * Banners are not loaded here and the SDK is not initialised. The chain is passed to
     * AdManager.fetchAd when it has another entry; otherwise the listener gets a not-implemented
     * error.
     */
    @Override
    public void loadBannerAd(Context context, AdConfigChain adConfigChain,
                             LoaderListener listener) {
        final String configKey = adConfigChain.getConfigKey();
        final String codeId = adConfigChain.getActiveAdsId();
        // The value logged under this name is the chain's app version.
        String appId = adConfigChain.getAppVersion();
        String position = adConfigChain.getSceneId();
        LogUtils.debug("ToSdk", TAG4, "loadBannerAd", "no implementation",
                appId, codeId);
        if (adConfigChain.hasNext()) {
            AdManager.getInstance().fetchAd(context, adConfigChain, listener);
        } else {
            if (listener != null) {
                listener.onAdError(new AdError2(1,
                                String.valueOf(CODE_NOT_IMPLEMENTED), MSG_NOT_IMPLEMENTED),
                        buildAdInfo(configKey, codeId, position));
            }
        }
    }
}
