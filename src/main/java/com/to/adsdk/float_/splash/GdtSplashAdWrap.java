/*
 * Wraps a SplashAD so it can be fetched ahead of time and shown later in a container. The
 * constructor creates the SplashAD with a listener that reports load cost and events through
 * GdtAdLoader and forwards callbacks to the AdEventListener2. onADLoaded sets the loaded flag that
 * isValid reads. loadAd issues fetchAdOnly, and show calls showAd only once that flag is set. When
 * no ad comes back, the next config chain entry is tried through AdManager, and onRequestFailed is
 * sent only when none is left.
 */
package com.to.adsdk.float_.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.AdEventListener2;
import com.to.adsdk.loader.BaseAdLoader;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.base.common.LogUtils;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

public class GdtSplashAdWrap extends SplashAdWrap {

    private static final String TAG = "GDTSplashAdWrap";

    private AdEventListener2 listener;
    private SplashAD splashAd;
    /**
     * Written in onADLoaded and read by isValid; volatile makes that write visible to the thread
     * that later calls show.
     */
    private volatile boolean loaded;

    public GdtSplashAdWrap(final Activity activity, final AdConfigChain config, final ViewGroup container, AdEventListener2 adEventListener) {
        super(config);
        this.listener = adEventListener;
        // Taken at construction, so the load cost reported in onADLoaded includes any gap before
        // loadAd runs.
        final long startTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, getAdUnitId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.debug("ToSdk", TAG, "onADDismissed");
                if (listener != null) {
                    listener.onClick(buildResult());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.debug("ToSdk", TAG, "onNoAD", adError.getErrorCode(), adError.getErrorMsg());
                GdtAdLoader.getInstance().reportError("10", config, adError);
                // With no ad, another chain entry is tried through AdManager with the same
                // listener. Only an exhausted chain produces onRequestFailed, with the SDK error
                // code turned into a string.
                if (config.hasNext()) {
                    AdManager.getInstance().showAdInView(activity, config, container, listener);
                } else {
                    if (listener != null && adError != null) {
                        AdError2 adError2 = new AdError2(
                                3,
                                String.valueOf(adError.getErrorCode()),
                                adError.getErrorMsg());
                        listener.onRequestFailed(adError2, buildResult());
                    }
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.debug("ToSdk", TAG, "onADPresent");
                if (listener != null) {
                    listener.onSkip(buildResult());
                }
                GdtAdLoader.getInstance().reportLoadEvent("9000000041", "10", config);
            }

            @Override
            public void onADClicked() {
                LogUtils.debug("ToSdk", TAG, "onADClicked");
                if (listener != null) {
                    listener.onImpression(buildResult());
                }
                GdtAdLoader.getInstance().reportLoadEvent("9000000042", "10", config);
            }

            // Ticks and exposure only log; they send no listener event and no report.
            @Override
            public void onADTick(long l) {
                LogUtils.debug("ToSdk", TAG, "onADTick", l);
            }

            @Override
            public void onADExposure() {
                LogUtils.debug("ToSdk", TAG, "onADExposure");
            }

            @Override
            public void onADLoaded(long expireTime) {
                LogUtils.debug("ToSdk", TAG, "onADLoaded", expireTime);
                // Set before the listener is told, so a show call made from inside onShown already
                // passes isValid.
                loaded = true;
                if (listener != null) {
                    listener.onShown(GdtSplashAdWrap.this, buildResult());
                }
                GdtAdLoader.getInstance().reportLoadCost("10", config, System.currentTimeMillis() - startTime);
            }
        });
    }

    public void loadAd() {
        LogUtils.info("ToSdk", TAG, "开始加载 开屏广告", getRequestId(), getAdUnitId());

        // fetchAdOnly loads without showing, and the listener gets onDismissed right after the
        // request is issued, before any result.
        splashAd.fetchAdOnly();
        if (listener != null) {
            listener.onDismissed(buildResult());
        }

        GdtAdLoader.getInstance().reportLoadEvent("9000000038", "10", adInfo);
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // Nothing happens, and no callback fires, when the activity is null or finishing.
        if (activity != null && !activity.isFinishing()) {
            if (isValid()) {
                splashAd.showAd(container);
            } else {
                if (listener != null) {
                    listener.onRequestFailed(new AdError2(1, String.valueOf(BaseAdLoader.CODE_AD_NOT_READY), BaseAdLoader.MSG_AD_NOT_READY), buildResult());
                }
            }
        }
    }

    @Override
    public boolean isValid() {
        // This is true only once the fetch has succeeded and onADLoaded has run.
        return splashAd != null && loaded;
    }

    private AdTraceInfo buildResult() {
        return GdtAdLoader.getInstance().buildError(getAdName(), getAdUnitId(), getRequestId());
    }
}
