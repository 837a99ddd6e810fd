/*
 * Loads a splash ad for a position id through the KsAdSDK load manager and shows it as a fragment.
 * A loaded ad is kept in splashScreenAd and announced through onShown. A load error, or a missing
 * load manager, sends the chain to AdManager for its next entry or ends in onRequestFailed. show
 * builds the ad fragment with an interaction listener and swaps it into the given ViewGroup, which
 * needs an id and a FragmentActivity host. isValid depends on the stored ad and its isAdEnable.
 */
package com.to.adsdk.float_.splash;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.AdEventListener2;
import com.to.adsdk.loader.BaseAdLoader;
import com.to.adsdk.loader.KsAdLoader;
import com.lib.common.utils.ToastUtils;
import com.to.base.common.LogUtils;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

public class KsSplashAdWrap extends SplashAdWrap {

    private static final String TAG = "KSSplashAdWrap";

    private AdEventListener2 listener;
    private KsSplashScreenAd splashScreenAd;
    /**
     * Kept for the chain fallback in loadAd; show uses its own activity argument instead.
     */
    private Activity activity;
    // the show start is handled only once
    private boolean adShown;
    /**
     * Builds the KsScene, while getAdUnitId appears only in logs and traces.
     */
    private long positionId;

    public KsSplashAdWrap(Activity activity, AdConfigChain adInfo, long positionId, AdEventListener2 listener) {
        super(adInfo);
        this.activity = activity;
        this.listener = listener;
        this.positionId = positionId;
    }

    public void loadAd(final ViewGroup container) {
        KsScene scene = new KsScene.Builder(positionId).build();
        // When the load manager is null, nothing is requested. onDismissed below still runs, and
        // then the next chain entry is tried or the failure is reported.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager != null) {
            // Started just before the request, so the reported cost runs from the request to
            // onSplashScreenAdLoad.
            final long startTime = System.currentTimeMillis();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int i, String message) {
                    LogUtils.error("ToSdk", TAG, "loadSplashAd onError", i, message, getAdUnitId());
                    KsAdLoader.getInstance().reportError("10", adInfo, i);
                    // On error the same chain goes to AdManager for its next entry. With none
                    // left, the SDK code and message become the failure.
                    if (adInfo.hasNext()) {
                        AdManager.getInstance().showAdInView(activity, adInfo, container, listener);
                    } else {
                        if (listener != null) {
                            listener.onRequestFailed(new AdError2(
                                            3,
                                            String.valueOf(i),
                                            message),
                                    buildResult());
                        }
                    }
                }

                @Override
                public void onRequestResult(int adNumber) {
                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                    LogUtils.info("ToSdk", TAG, "loadSplashAd onSplashScreenAdLoad");
                    KsAdLoader.getInstance().reportLoadCost("10", adInfo, System.currentTimeMillis() - startTime);
                    // The ad is declared nullable. Storing null leaves isValid false even though
                    // onShown still fires, so a later show reports not ready.
                    splashScreenAd = ksSplashScreenAd;
                    if (listener != null) {
                        listener.onShown(KsSplashAdWrap.this, buildResult());
                    }
                }
            });
            // The load-start event is reported only when a request was actually made.
            KsAdLoader.getInstance().reportLoadEvent("9000000038", "10", adInfo);
        } else {
            LogUtils.error("ToSdk", TAG, "KsAdSDK.getLoadManager() is null");
        }
        if (listener != null) {
            listener.onDismissed(buildResult());
        }
        LogUtils.info("ToSdk", TAG, "开始加载 开屏广告", positionId);
        // Without a load manager the chain moves on at once, or the caller gets code -9992.
        if (loadManager == null) {
            if (adInfo.hasNext()) {
                AdManager.getInstance().showAdInView(activity, adInfo, container, listener);
            } else if (listener != null) {
                listener.onRequestFailed(new AdError2(1, String.valueOf(-9992), "load manager is null"), buildResult());
            }
        }
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        // show checks only readiness, not the activity. A not-ready ad reports a failure and
        // returns before any fragment is built.
        if (!isValid()) {
            if (listener != null) {
                listener.onRequestFailed(new AdError2(1, String.valueOf(BaseAdLoader.CODE_AD_NOT_READY), BaseAdLoader.MSG_AD_NOT_READY), buildResult());
            }
            return;
        }
        Fragment fragment = splashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                ToastUtils.showToast("广告点击");
                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdClicked");
                KsAdLoader.getInstance().reportLoadEvent("9000000042", "10", adInfo);
            }

            @Override
            public void onAdShowError(int i, String s) {
                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdShowError", i, s);
                if (listener != null) {
                    listener.onRequestFailed(new AdError2(
                                    3,
                                    String.valueOf(i),
                                    s),
                            buildResult());
                }
            }

            @Override
            public void onAdShowStart() {
                // adShown is never cleared, so even a second show on this wrapper sends no further
                // show event or onSkip.
                if (adShown) {
                    return;
                }
                adShown = true;
                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdShowStart");
                KsAdLoader.getInstance().reportLoadEvent("9000000041", "10", adInfo);
                if (listener != null) {
                    listener.onSkip(buildResult());
                }
            }

            // Both the normal end and a skip reach the listener as onClick, so the listener cannot
            // tell them apart.
            @Override
            public void onAdShowEnd() {
                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdShowEnd");
                if (listener != null) {
                    listener.onClick(buildResult());
                }
            }

            @Override
            public void onSkippedAd() {
                LogUtils.info("ToSdk", TAG, "loadSplashAd onSkippedAd");
                if (listener != null) {
                    listener.onClick(buildResult());
                }
            }
        });
        // The fragment replaces whatever sits in viewGroup, found by its id.
        // commitAllowingStateLoss lets the commit go through even after the host has saved its
        // state. A host that isn't a FragmentActivity only gets a log line, with no failure
        // callback.
        if (activity instanceof FragmentActivity) {
            LogUtils.info("ToSdk", TAG, "loadSplashAd replace fragment");
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            supportFragmentManager.beginTransaction().replace(viewGroup.getId(), fragment).commitAllowingStateLoss();
        } else {
            LogUtils.error("ToSdk", TAG, "loadSplashAd activity is not extend FragmentActivity");
        }
    }

    @Override
    public boolean isValid() {
        return splashScreenAd != null && splashScreenAd.isAdEnable();
    }

    private AdTraceInfo buildResult() {
        return KsAdLoader.getInstance().buildError(getAdName(), getAdUnitId(), getRequestId());
    }
}
