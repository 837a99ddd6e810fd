/*
 * Routes each ad request to a platform loader chosen from the current entry of an AdConfigChain.
 * Every public load method first calls createLoader, which walks the chain through hasNext until
 * it finds an entry whose platform code maps to a loader singleton. It then hands that same,
 * possibly advanced, chain to one loader method. When no entry matches, the caller's listener gets
 * a bad-config error whose trace info comes from buildResult, and no loader is called. reportEvent
 * and buildResult copy chain fields into report and trace objects and accept a null chain.
 */
package com.to.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import com.to.adsdk.callback.AdEventListener2;
import com.to.adsdk.callback.AdStateListener;
import com.to.adsdk.float_.splash.SplashAdWrap;
import com.to.adsdk.loader.AdLoader;
import com.to.adsdk.loader.BaseAdLoader;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.loader.KsAdLoader;
import com.to.adsdk.loader.TTAdLoader;
import com.to.adsdk.loader.TopOnAdLoader;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.base.common.LogUtils;
import com.to.base.common.ThreadUtils;
import com.to.tosdk.SdkConfig2;

public class AdManager {
    public static final String TAG = "AdManager";

    /**
     * Holder idiom: the JVM creates INSTANCE on first access through getInstance, and class
     * initialization makes that creation thread-safe.
     */
    static final class InstanceHolder {
        static final AdManager INSTANCE = new AdManager();
    }

    private AdLoader createLoader(AdConfigChain adConfig) {
        AdLoader adLoader = null;
        if (adConfig != null) {
            try {

                // Codes "1", "2", "3" and "5" have loaders here; any other code, including the ""
                // returned when the chain has no current entry, leaves adLoader null.
                switch (adConfig.getPlatformType()) {
                    case "1":
                        adLoader = TopOnAdLoader.getInstance();
                        break;
                    case "2":
                        adLoader = TTAdLoader.getInstance();
                        break;
                    case "3":
                        adLoader = GdtAdLoader.getInstance();
                        break;

                    case "5":
                        adLoader = KsAdLoader.getInstance();
                        break;
                }
            } catch (NoClassDefFoundError e) {
                LogUtils.error("ToSdk", AdManager.TAG, "getAdLoader", e, "adPlatformType:" + adConfig.getPlatformType());
            }
            // No loader for this platform: fall back to the next config in the chain.
            if (null == adLoader) {
                // hasNext has already moved the chain forward, so the recursive call reads the
                // next entry's code, and recursion depth is bounded by the pending count. For
                // example, codes ["4", "2"] end with the TTAdLoader instance and "2" current.
                if (adConfig.hasNext())
                    adLoader = createLoader(adConfig);
                else {
                    // Reached only once the chain is exhausted; the event is reported with the
                    // chain's last current entry.
                    AdManager.reportEvent("9000000075", adConfig);
                    LogUtils.error("ToSdk", TAG,
                            "AdSceneId: " + adConfig.getAppVersion(), adConfig.getActiveAdsId(), "没有找到有效配置，请检查对应渠道或配置");
                }
            }
        }

        return adLoader;
    }

    public static AdManager getInstance() {
        return AdManager.InstanceHolder.INSTANCE;
    }


    /**
     * Dispatches to loadFullScreenAd with the chain left at the entry createLoader settled on.
     */
    public void loadAd(Context context, AdConfigChain adConfig, LoaderListener adStateListener) {
        AdLoader loader = createLoader(adConfig);
        if (null == loader) {
            if (null != adStateListener) {
                //没有配置
                adStateListener.onAdError(new AdError2(1,
                                String.valueOf(BaseAdLoader.CODE_BAD_AD_CODE_ID),
                                BaseAdLoader.MSG_BAD_CONFIG),
                        buildResult(adConfig));
            }
            return;
        }
        loader.loadFullScreenAd(context, adConfig, adStateListener);
    }

    /**
     * Same flow as loadAd but dispatches to loadNativeAd.
     */
    public void preloadAd(@NonNull Context context, @NonNull AdConfigChain adConfig, LoaderListener adStateListener) {
        AdLoader loader = createLoader(adConfig);
        if (null == loader) {
            if (null != adStateListener) {
                //没有配置
                adStateListener.onAdError(new AdError2(1,
                                String.valueOf(BaseAdLoader.CODE_BAD_AD_CODE_ID),
                                BaseAdLoader.MSG_BAD_CONFIG),
                        buildResult(adConfig));
            }
            return;
        }
        loader.loadNativeAd(context, adConfig, adStateListener);
    }

    /**
     * The event id goes into the app key, and the chain's config key, active ads id, app version
     * and scene id go into the app id, manufacturer, IMEI and model slots; with a null chain only
     * the event id is set.
     */
    public static void reportEvent(String eventId, AdConfigChain adConfigChain) {
        SdkConfig2.SdkConfigBuilder builder = new SdkConfig2.SdkConfigBuilder()
                .setAppKey(eventId);
        if (adConfigChain != null) {
            builder.setAppId(adConfigChain.getConfigKey())
                    .setManufacturer(adConfigChain.getActiveAdsId())
                    .setImei(adConfigChain.getAppVersion())
                    .setModel(adConfigChain.getSceneId());
        }
        AdDotHelper.reportAdDot(builder.build());
    }

    /**
     * Trace id is the chain's config key and scene is its scene id; a null chain yields an info
     * built with nothing set.
     */
    public static AdTraceInfo buildResult(AdConfigChain adConfigChain) {
        AdTraceInfo.AdTraceInfoBuilder infoBuilder = new AdTraceInfo.AdTraceInfoBuilder();
        if (adConfigChain != null) {
            infoBuilder
                    .setAdTraceId(adConfigChain.getConfigKey())
                    .setAdScene(adConfigChain.getSceneId());
        }
        return infoBuilder.build();
    }

    /**
     * Dispatches to loadInterstitialAd after the same no-loader check.
     */
    public void showAd(@NonNull Context context, @NonNull AdConfigChain adConfig, LoaderListener adStateListener) {
        AdLoader loader = createLoader(adConfig);
        if (null == loader) {
            if (null != adStateListener) {
                //没有配置
                adStateListener.onAdError(new AdError2(1,
                                String.valueOf(BaseAdLoader.CODE_BAD_AD_CODE_ID),
                                BaseAdLoader.MSG_BAD_CONFIG),
                        buildResult(adConfig));
            }
            return;
        }
        loader.loadInterstitialAd(context, adConfig, adStateListener);
    }


    /**
     * Dispatches to loadBannerAd after the same no-loader check.
     */
    public void fetchAd(Context context, AdConfigChain adConfigChain, LoaderListener adStateListener) {
        AdLoader loader = createLoader(adConfigChain);
        if (null == loader) {
            if (null != adStateListener) {
                //没有配置
                adStateListener.onAdError(new AdError2(1,
                                String.valueOf(BaseAdLoader.CODE_BAD_AD_CODE_ID),
                                BaseAdLoader.MSG_BAD_CONFIG),
                        buildResult(adConfigChain));
            }
            return;
        }
        loader.loadBannerAd(context, adConfigChain, adStateListener);
    }

    /**
     * Unlike the other methods, the loader receives a wrapping listener rather than the caller's
     * one, and container must not be null because its visibility is read before loading.
     */
    public void showAdInView(Activity activity, AdConfigChain adConfigChain, ViewGroup container, AdEventListener2 eventListener) {
        AdLoader loader = createLoader(adConfigChain);
        if (null == loader) {
            if (null != eventListener) {
                //没有配置
                eventListener.onRequestFailed(new AdError2(1,
                                String.valueOf(BaseAdLoader.CODE_BAD_AD_CODE_ID),
                                BaseAdLoader.MSG_BAD_CONFIG),
                        buildResult(adConfigChain));
            }
            return;
        }
        AdEventListener2 listener = new AdEventListener2() {
            // Lives in this anonymous instance, so each showAdInView call gets its own flag and
            // can forward one click.
            private boolean clickReported;

            @Override
            public void onImpression(AdTraceInfo adTraceInfo) {
                if (null != eventListener) {
                    eventListener.onImpression(adTraceInfo);
                }
            }

            // Only the first click is forwarded.
            @Override
            public void onClick(AdTraceInfo adTraceInfo) {
                if (clickReported) return;
                clickReported = true;
                if (null != eventListener) {
                    eventListener.onClick(adTraceInfo);
                }

            }

            @Override
            public void onSkip(AdTraceInfo adTraceInfo) {
                if (null != eventListener) {
                    eventListener.onSkip(adTraceInfo);
                }
            }

            @Override
            public void onDismissed(AdTraceInfo adTraceInfo) {
                if (null != eventListener) {
                    eventListener.onDismissed(adTraceInfo);
                }
            }

            @Override
            public void onShown(SplashAdWrap splashAdWrap, AdTraceInfo adTraceInfo) {
                if (null != eventListener) {
                    eventListener.onShown(splashAdWrap, adTraceInfo);
                }
            }

            @Override
            public void onRequestFailed(AdError2 error, AdTraceInfo adTraceInfo) {
                if (null != eventListener) {
                    eventListener.onRequestFailed(error, adTraceInfo);
                }
            }
        };
        // Off the main thread the visibility change is only posted, so loadSplashAd may start
        // before the container is visible; with a null activity there it is not changed at all.
        if (container.getVisibility() != View.VISIBLE) {
            if (ThreadUtils.isMainThread()) {
                container.setVisibility(View.VISIBLE);
            } else {
                if (null != activity)
                    activity.runOnUiThread(() -> container.setVisibility(View.VISIBLE));
            }
        }
        loader.loadSplashAd(activity, adConfigChain, container, listener);
    }

    /**
     * Reports failure through onStateError instead of onAdError and dispatches to loadDrawVideoAd.
     */
    public void requestAd(Context context, AdConfigChain adConfigChain, AdStateListener adStateListener) {
        AdLoader loader = createLoader(adConfigChain);
        if (null == loader) {
            if (null != adStateListener) {
                //没有配置
                adStateListener.onStateError(new AdError2(1,
                                String.valueOf(BaseAdLoader.CODE_BAD_AD_CODE_ID),
                                BaseAdLoader.MSG_BAD_CONFIG),
                        buildResult(adConfigChain));
            }
            return;
        }
        loader.loadDrawVideoAd(context, adConfigChain, adStateListener);
    }


}
