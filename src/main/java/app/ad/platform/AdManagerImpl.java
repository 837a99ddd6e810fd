/*
 * Turns each AdRequest into an AdConfigChain and hands it to the AdManager singleton, with one
 * loader per ad format: interstitial, rewarded video, feed/banner, native and draw video. For each
 * format, the AdManager callbacks are passed on to the caller's listener type, usually by wrapping
 * the loaded ad together with that listener in a loader or view object. Rewarded video can take
 * one of four routes: a skip path in external mode, a per-platform interstitial hook, an
 * interstitial load when the scene is enabled, or a real rewarded load. Until the remote call
 * started by init succeeds, showSplashAd treats the splash as switched off.
 */
package app.ad.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.wrap.draw.DrawAdListener;
import com.to.adsdk.wrap.draw.DrawAdWrap;
import com.to.adsdk.wrap.banner.ViewAdWrap;
import com.to.adsdk.float_.wrapper.FloatAdBase;
import com.to.adsdk.float_.wrapper.PassThroughAdWrap;
import com.to.adsdk.nativead.wrap.NativeAdWrap;
import com.to.adsdk.float_.reward.DirectRewardAd;
import com.to.adsdk.float_.reward.RewardAdBase;
import com.to.adsdk.callback.AdStateListener;
import com.to.adsdk.loader.AdResultFactory;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.base.common.MachineUtils;
import com.to.base.common.PrefsHelper;
import com.to.base.common.LogUtils;
import com.to.base.common.ThreadUtils;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.RemoteApi;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.ad.interfaces.AdConfigHelper;
import new_.double_.if_.double_.ConfigManager;
import new_.double_.if_.double_.HookConfig;
import app.ad.core.AdError2;
import app.ad.core.AdRequest;
import app.ad.core.AdSourceResolver;
import app.ad.core.AdTraceInfo;
import app.ad.core.bridge.ForwardingInterstitialListener;
import app.ad.floater.NativeAdRenderer;
import app.ad.catcher.BannerAdView2;
import app.ad.catcher.BannerListener;
import app.ad.listener.AdListenerAdapter;
import app.ad.listener.InterstitialAdLoader;
import app.ad.breaker.NativeAdListener;
import app.ad.breaker.NativeAdWrapper;
import app.ad.core.reward.RewardedAdAdapter;
import app.ad.core.reward.RewardedVideoLoader;
import app.splash.SplashAdActivity;
import app.splash.SplashCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes each ad format to AdManager through an AdConfigChain built from an AdRequest. The load
 * and preload variants of a format share one internal method: preloads pass isPreload as true
 * and a null listener. A null request is always ignored without any callback.
 */
public class AdManagerImpl {

    /**
     * 日志标签
     */
    public static final String TAG = "ToAdManagerImpl";

    private Map<String, SoftReference<BannerAdView2>> cache = new HashMap<>();
    /**
     * 当前闪屏是否开启
     * true表示开启，false表示关闭
     */
    private boolean splashAdEnabled = false;

    public AdManagerImpl() {
    }

    /**
     * Only starts the asynchronous splash switch request and returns before any answer arrives, so
     * splashAdEnabled stays false until onSuccess has run.
     */
    public void init() {
        // 获取闪屏开关数据
        fetchSplashAdSwitch();
    }

    //<editor-fold desc="广告商间配置数据管理">
    public String getAdConfig(String key) {
        // These three lookups return whatever AdConfigHelper holds for the key under its three
        // separate value getters; nothing is cached or defaulted here.
        return AdConfigHelper.getInstance().getAdConfigValue1(key);
    }

    public String getAdParam(String key) {
        return AdConfigHelper.getInstance().getAdConfigValue2(key);
    }

    public String getAdInfo(String key) {
        return AdConfigHelper.getInstance().getAdConfigValue3(key);
    }

    /**
     * Never returns null. A null list from AdConfigHelper gives an empty result, and null entries
     * are dropped. Each remaining config is wrapped in its own AdSourceResolver in the same order,
     * so a stored list of [A, null, B] yields two resolvers, A then B.
     */
    public List<AdSourceResolver> getAdList(String key) {
        final List<AdSourceResolver> finalList = new ArrayList<>();
        LinkedList<com.to.base.network2.AdsConfig> tmpList = AdConfigHelper.getInstance().loadAdConfigList(key);
        if (tmpList != null) {
            for (com.to.base.network2.AdsConfig config : tmpList) {
                if (config != null) {
                    finalList.add(new AdSourceResolver(config));
                }
            }
        }
        return finalList;
    }
    //</editor-fold>

    //<editor-fold desc="启动开屏页广告">

    /**
     * 请求开屏广告的开关
     */
    private void fetchSplashAdSwitch() {
        // The response body is parsed as JSON. Only a status of exactly 1 switches the splash on;
        // any other value switches it off, including a missing status, which optInt reads as 0.
        RemoteApi.getExitAdConfig(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.optInt("status");
                    splashAdEnabled = status == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the switch unchanged, so it stays false if no earlier
            // request succeeded.
            @Override
            public void onFailure(int code, String data) {

            }
        });
    }

    public void showSplashAd(Activity activity, SplashCallback callback) {
        // The splash activity is launched only when the switch is on and the activity is still
        // alive. Otherwise a non-null callback gets onComplete at once, so the caller's flow
        // continues without a splash.
        if (splashAdEnabled && MachineUtils.isActivityAlive(activity)) {
            SplashAdActivity.launch(activity, callback);
        } else {
            LogUtils.debug("ToSdk", TAG, "退出应该闪屏广告开关为关!");
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="插屏广告">

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(Context context, AdRequest request, AdListenerAdapter listener) {
        LogUtils.debug("ToSdk", TAG, "loadInterstitialAd");
        loadInterstitialInternal(context, request, false, listener);
    }

    public void preloadInterstitialAd(Context context, AdRequest request) {
        LogUtils.debug("ToSdk", TAG, "preloadRewardVideoAd");
        if (null == request) {
            return;
        }
        loadInterstitialInternal(context, request, true, null);
    }

    private void loadInterstitialInternal(Context context, AdRequest request, boolean isPreload, AdListenerAdapter listener) {
        if (null == request) {
            return;
        }
        String adUnitId = request.getAdUnitId();
        // The chain is keyed by the request platform, with the ad unit id as scene id. isPreload
        // is passed as the enabled flag, so preloads build an enabled chain and ordinary loads a
        // disabled one.
        AdConfigChain config = new AdConfigChain.Builder("13")
                .withConfigKey(request.getPlatform())
                .withEnabled(isPreload)
                .withSceneId(adUnitId)
                .build();
        // In external mode no AdManager request is made. A caller with a listener immediately gets
        // onAdEvent with a pass-through wrap built from the chain, an error trace result for the
        // key and unit, and isCache false. A preload, which has no listener, does nothing here.
        if (ConfigManager.isExternalEnabled()) {
            LogUtils.debug("ToSdk", TAG, "loadInterstitialAd", "skipAd");
            if (listener != null) {
                // 跳过广告，直接回调
                AdTraceInfo adTraceInfo = AdResultFactory.createErrorResult(config.getConfigKey(), adUnitId);
                listener.onAdEvent(new InterstitialAdLoader(new PassThroughAdWrap(config), listener), adTraceInfo, false);
            }
        } else {
            requestInterstitialAd(context, config, listener);
        }
    }

    /**
     * Shared by plain interstitial loads and the reward hook path, so the listener may be a
     * ForwardingInterstitialListener wrapping a reward adapter. Each callback is forwarded only
     * when a listener exists, so preloads get no feedback at all.
     */
    private void requestInterstitialAd(Context context, AdConfigChain config, AdListenerAdapter listener) {
        AdManager.getInstance().showAd(context, config, new LoaderListener<FloatAdBase>() {
            @Override
            public void onAdRequest(AdTraceInfo traceInfo) {
                // The start of the request is reported through the listener's onVideoPlay.
                if (listener != null) {
                    listener.onVideoPlay(traceInfo);
                }
            }

            /**
             * 加载失败时触发
             */
            @Override
            public void onAdError(AdError2 error, AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "onError", error);
                // Load errors go to the listener's onAdLoaded overload that takes an AdError2 and
                // the trace.
                if (listener != null) {
                    listener.onAdLoaded(error, traceInfo);
                }
            }

            @Override
            public void onAdLoaded(FloatAdBase wrap, AdTraceInfo traceInfo, boolean isCache) {
                LogUtils.debug("ToSdk", TAG, "onInterstitialAdLoaded", isCache);
                if (listener != null) {
                    // A new InterstitialAdLoader pairs the loaded wrap with the same listener, so
                    // later show events reach that listener. isCache is passed on unchanged from
                    // AdManager.
                    InterstitialAdLoader loader = new InterstitialAdLoader(wrap, listener);
                    listener.onAdEvent(loader, traceInfo, isCache);
                }
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="激励视频">

    /**
     * 加载激励视频广告
     */
    public void loadRewardVideoAd(Context context, AdRequest request, RewardedAdAdapter listener) {
        LogUtils.debug("ToSdk", TAG, "loadRewardVideoAd");
        loadRewardVideoAdInternal(context, request, false, listener);
    }

    public void preloadRewardVideoAd(Context context, AdRequest request) {
        LogUtils.debug("ToSdk", TAG, "preloadRewardVideoAd");
        if (null == request) {
            return;
        }
        loadRewardVideoAdInternal(context, request, true, null);
    }

    private void loadRewardVideoAdInternal(Context context, AdRequest request, boolean isPreload, RewardedAdAdapter wrapper) {
        if (null == request) {
            return;
        }
        // The platform key is used three times below: as the chain key, to look up a hook scene,
        // and for the scene-enabled check.
        String configKey = request.getPlatform();
        String adUnitId = request.getAdUnitId();
        AdConfigChain config = new AdConfigChain.Builder("14")
                .withConfigKey(configKey)
                .withEnabled(isPreload)
                .withSceneId(adUnitId)
                .build();
        // Same skip behaviour as for interstitials, but with a DirectRewardAd wrap and an early
        // return, so neither the hook nor the scene check is reached in external mode.
        if (ConfigManager.isExternalEnabled()) {
            LogUtils.debug("ToSdk", TAG, "loadRewardVideoAdInternal", "skipAd");
            if (wrapper != null) {
                // 跳过广告，直接回调
                AdTraceInfo adTraceInfo = AdResultFactory.createErrorResult(config.getConfigKey(), adUnitId);
                wrapper.onEvent(new RewardedVideoLoader(new DirectRewardAd(config), wrapper), adTraceInfo, false);
            }
            return;
        }
        // 激励视频钩子：配置了对应的钩子广告位时，改为加载该插屏广告位
        HookConfig hookConfig = ConfigManager.getRewardHook();
        // The hook takes priority over the remaining routes. When the platform key maps to a
        // non-empty hook scene id, a chain of the interstitial kind ("13") is built with the hook
        // id as its key, and the key is then overwritten with the original platform key before
        // loading. An empty or null hook id falls through to the scene check.
        if (hookConfig != null) {
            String hookSceneId = hookConfig.getHookSceneId(configKey);
            if (!TextUtils.isEmpty(hookSceneId)) {
                AdConfigChain hookConfigChain = new AdConfigChain.Builder("13")
                        .withConfigKey(hookSceneId)
                        .withEnabled(isPreload)
                        .withSceneId(adUnitId)
                        .build();
                hookConfigChain.setConfigKey(configKey);
                loadRewardVideoHook(context, hookConfigChain, wrapper);
                return;
            }
        }

        // When AdConfigHelper enables the scene for this key, the request goes through
        // loadInterstitialInternal, with the reward adapter behind a forwarding listener. That
        // path repeats the external-mode check. Otherwise AdManager.loadAd performs a real
        // rewarded load with the reward chain.
        if (AdConfigHelper.getInstance().isSceneEnabled(configKey)) {
            // 以插屏广告方式加载
            loadRewardVideoWithListener(context, request, isPreload, wrapper);
        } else {
            AdManager.getInstance().loadAd(context, config, new LoaderListener<RewardAdBase>() {
                @Override
                public void onAdRequest(AdTraceInfo traceInfo) {
                    if (wrapper != null) {
                        // The start of the request is reported through the adapter's onVerify.
                        wrapper.onVerify(traceInfo);
                    }
                }

                @Override
                public void onAdError(AdError2 error, AdTraceInfo traceInfo) {
                    LogUtils.debug("ToSdk", TAG, "onError", error);
                    if (wrapper != null) {
                        // Errors reach the adapter's onAdLoaded overload that takes an error, the
                        // same way the interstitial path reports them.
                        wrapper.onAdLoaded(error, traceInfo);
                    }
                }

                @Override
                public void onAdLoaded(RewardAdBase ad, AdTraceInfo traceInfo, boolean isCache) {
                    LogUtils.debug("ToSdk", TAG, "onRewardVideoAdLoad", isCache);
                    if (wrapper != null) {
                        // A RewardedVideoLoader ties the loaded reward ad to the adapter that will
                        // receive its later events.
                        RewardedVideoLoader loader = new RewardedVideoLoader(ad, wrapper);
                        wrapper.onEvent(loader, traceInfo, isCache);
                    }
                }
            });
        }
    }

    /**
     * Reuses the interstitial request path with a forwarding listener that also counts how often a
     * hooked interstitial is shown.
     */
    private void loadRewardVideoHook(Context context, AdConfigChain config, RewardedAdAdapter wrapper) {
        requestInterstitialAd(context, config, new ForwardingInterstitialListener(wrapper) {
            @Override
            public void onShow(AdTraceInfo traceInfo) {
                // The show is forwarded to the reward adapter first; only then is the count
                // updated.
                super.onShow(traceInfo);
                // 记录钩子广告展示次数
                PrefsHelper ss = PrefsHelper.get("sp_name_common");
                // The counter starts from 0 when absent and is stored back incremented, so a
                // stored 2 becomes 3.
                int st = ss.getIntOrDefault("sp_key_reward_video_hook_count", 0);
                ss.putInt("sp_key_reward_video_hook_count", st+1);
            }
        });
    }

    private void loadRewardVideoWithListener(Context context, AdRequest request, boolean isPreload, RewardedAdAdapter wrapper) {
        // The request is rebuilt as an interstitial chain, so the chain kind is the interstitial
        // one even though a rewarded ad was requested.
        loadInterstitialInternal(context, request, isPreload, new ForwardingInterstitialListener(wrapper));
    }
    //</editor-fold>

    //<editor-fold desc="Banner或Feed广告">

    public void preloadFeedAd(Context context, AdRequest request) {
        loadFeedAdInternal(context, request, true, null);
    }

    public void loadFeedAd(Context context, AdRequest request, BannerListener listener) {
        loadFeedAdInternal(context, request, false, listener);
    }

    /**
     * Unlike the interstitial and reward loaders, this loader is public and also passes width and
     * height. It has no external-mode check, so every non-null request reaches AdManager.fetchAd.
     */
    public void loadFeedAdInternal(Context context, AdRequest request, boolean isPreLoad, BannerListener listener) {
        if (null == request) {
            return;
        }
        String configKey = request.getPlatform();
        AdConfigChain config = new AdConfigChain.Builder("12")
                .withConfigKey(configKey)
                .withSceneId(request.getAdUnitId())
                .withEnabled(isPreLoad)
                .withWidth(request.getWidth())
                .withHeight(request.getHeight())
                .build();
        AdManager.getInstance().fetchAd(context, config, new LoaderListener<ViewAdWrap>() {
            // The start of a feed request is not reported to the listener.
            @Override
            public void onAdRequest(AdTraceInfo traceInfo) {

            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo traceInfo) {
                if (listener != null) {
                    listener.onLoaded(error, traceInfo);
                }
            }

            @Override
            public void onAdLoaded(ViewAdWrap wrap, AdTraceInfo traceInfo, boolean isCache) {
                if (listener != null) {
                    // The banner view receives the chain itself, so it keeps the key, scene and
                    // size of the request that produced it.
                    BannerAdView2 adView2 = new BannerAdView2(config, wrap, listener);
                    listener.onReady(adView2, traceInfo, isCache);
                }
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="自渲染广告">
    public void loadNativeAd(Context context, final AdRequest request, NativeAdListener wrapper) {
        loadNativeAdInternal(context, request, false, wrapper);
    }

    public void preloadNativeAd(Context context, final AdRequest request) {
        loadNativeAdInternal(context, request, true, null);
    }

    /**
     * AdManager.preloadAd is used for both loads and preloads; the two differ only in the enabled
     * flag and in whether a listener receives the results.
     */
    public void loadNativeAdInternal(Context context, final AdRequest request, boolean isPreload, final NativeAdListener wrapper) {
        if (null == request) {
            return;
        }
        final String platform = request.getPlatform();

        // The native chain also carries the request's render style, and its callback and
        // background colour as platform config and timeout.
        AdConfigChain config = new AdConfigChain.Builder("11")
                .withConfigKey(platform)
                .withSceneId(request.getAdUnitId())
                .withEnabled(isPreload)
                .withRenderStyle(request.getRenderStyle())
                .withPlatformConfig(request.getCallback())
                .withTimeout(request.getBackgroundColor())
                .withWidth(request.getWidth())
                .withHeight(request.getHeight())
                .build();
        AdManager.getInstance().preloadAd(context, config, new LoaderListener<NativeAdWrap>() {
            @Override
            public void onAdRequest(AdTraceInfo traceInfo) {

            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo traceInfo) {
                // Errors are logged with the platform and passed to onAdError without the trace
                // info.
                LogUtils.debug("ToSdk", TAG, "loadNativeAd", "onError", error.toString(), platform);
                if (wrapper != null) {
                    wrapper.onAdError(error);
                }
            }

            @Override
            public void onAdLoaded(NativeAdWrap wrap, AdTraceInfo traceInfo, boolean isCache) {
                LogUtils.debug("ToSdk", TAG, "loadNativeAd", platform);
                if (wrapper != null) {
                    // The loaded NativeAdWrap is paired with the same listener in a
                    // NativeAdWrapper, which is then delivered to that listener with the trace and
                    // cache flag.
                    NativeAdWrapper wrapper2 = new NativeAdWrapper(wrap, wrapper);
                    wrapper.onAdLoaded(wrapper2, traceInfo, isCache);
                }
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="Draw视频广告的加载与渲染">
    public void loadDrawVideoAd(final Context context, final AdRequest request, final NativeAdRenderer renderer) {
        if (null == request) {
            return;
        }
        final String platform = request.getPlatform();
        // Draw ads have no preload variant and no preload flag. A success always proceeds to
        // rendering even when the renderer is null.
        AdConfigChain config = new AdConfigChain.Builder("15")
                .withConfigKey(platform)
                .withSceneId(request.getAdUnitId())
                .build();
        // A loaded DrawAdWrap goes straight to renderDrawVideoAd. A load error is handed to the
        // renderer's render method when a renderer is given.
        AdManager.getInstance().requestAd(context, config, new AdStateListener() {
            @Override
            public void onStateChanged(DrawAdWrap drawAdWrap) {
                LogUtils.debug("ToSdk", TAG, "loadDrawVideoAd", "onDrawVideoAdLoad", platform);
                renderDrawVideoAd(context, drawAdWrap, renderer);
            }

            @Override
            public void onStateError(AdError2 error, AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadDrawVideoAd", "toAdError", platform);
                if (renderer != null) {
                    renderer.render(error);
                }
            }
        });
    }

    /**
     * Rendering is done on the main thread. When the load callback arrives on another thread, the
     * work is posted to the main looper; on the main thread it runs immediately.
     */
    private void renderDrawVideoAd(final Context context, final DrawAdWrap ad, final NativeAdRenderer renderer) {
        boolean isMainThread = ThreadUtils.isMainThread();
        LogUtils.debug("ToSdk", TAG, "renderDrawVideoAdViewOnUIThread", isMainThread);
        if (isMainThread) {
            showDrawVideoAd(context, ad, renderer);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showDrawVideoAd(context, ad, renderer);
                }
            });
        }
    }

    private void showDrawVideoAd(Context context, final DrawAdWrap ad, final NativeAdRenderer renderer) {
        // The draw ad renders itself and reports back to the renderer when one exists. A
        // successful view is bound, a clicked view is unbound, and a render failure is passed to
        // render(error).
        ad.render(context, new DrawAdListener() {
            @Override
            public void onAdClicked(View view) {
                if (renderer != null) {
                    renderer.unbindView(view);
                }
            }

            @Override
            public void onRenderFail(AdError2 error) {
                if (renderer != null) {
                    renderer.render(error);
                }
            }

            @Override
            public void onRenderSuccess(View view) {
                if (renderer != null) {
                    renderer.bindView(view);
                }
            }
        });
    }
    //</editor-fold>
}
