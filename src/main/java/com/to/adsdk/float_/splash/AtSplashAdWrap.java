/*
 * Wraps a mediation SplashLoader as a SplashAdWrap. The constructor reads an optional fetch
 * timeout from the chain entry's JSON extra and builds the loader with a listener. loadAd passes
 * size extras and starts the request, and show puts a ready ad into a container. Loader callbacks
 * report events through TopOnAdLoader and forward to the AdEventListener2. On a load failure, or a
 * finished load whose ad isn't ready, AdManager is asked to show the next chain entry if there is
 * one, and onRequestFailed is sent only when the chain is used up.
 */
package com.to.adsdk.float_.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.AdEventListener2;
import com.to.adsdk.loader.BaseAdLoader;
import com.to.adsdk.loader.TopOnAdLoader;
import com.to.base.common.LogUtils;

import java.util.HashMap;
import java.util.Map;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.core.check.AdValidator;
import ads.mediation.callback.AdInfo;
import app.splash.loader.AdLoadListener;
import ads.sdk.splash.api.SplashLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class AtSplashAdWrap extends SplashAdWrap {

    private static final String TAG = "ATSplashAdWrap";

    private SplashLoader loader;
    private AdEventListener2 listener;
    /**
     * Left null by the constructor, whose container parameter is used only for chain fallback.
     * show stores it and onAdPreload reads it for AdValidator, so validation there sees null if
     * that callback comes before show.
     */
    private ViewGroup container;

    public AtSplashAdWrap(Activity activity, AdConfigChain config, ViewGroup container, AdEventListener2 adEventListener) {
        super(config);
        // The current chain entry's extra may be JSON that holds "fetchAdTimeout". If it is
        // empty, invalid or lacks the key, the timeout stays 0.
        String extra = config.getCurrentExtra();
        JSONObject json = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                json = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int timeOut = 0;
        if (json != null) {
            timeOut = json.optInt("fetchAdTimeout");
        }
        LogUtils.info("ToSdk", TAG, "fetchAdTimeout", timeOut);
        this.listener = adEventListener;
        // Taken at construction, so the load time sent from onAdLoaded also counts any delay
        // before loadAd. For example, built at 1000 ms and loaded at 1850 ms gives 850.
        final long startTime = System.currentTimeMillis();
        // The timeout goes in as the last argument and is 0 when the extra supplies none.
        loader = new SplashLoader(activity, getAdUnitId(), null, new AdLoadListener() {
            @Override
            public void onAdCached(AdInfo adInfo) {
                LogUtils.info("ToSdk", TAG, "onAdClick");
                if (listener != null) {
                    listener.onImpression(buildResultFor(adInfo));
                }
                TopOnAdLoader.getInstance().reportAdLoad("9000000042", "10", config, adInfo);
            }

            @Override
            public void onAdLoadFailed(ads.mediation.callback.AdError2 adError) {
                LogUtils.info("ToSdk", TAG, "onNoAdError", adError);

                TopOnAdLoader.getInstance().reportAdShow("10", config, adError);
                // With another chain entry left, the same chain, activity, container and listener
                // go back to AdManager, so the caller hears the final result from whichever
                // wrapper comes next.
                if (config.hasNext()) {
                    AdManager.getInstance().showAdInView(activity, config, container, listener);
                } else {
                    // Only an exhausted chain with a non-null error reaches the listener; a null
                    // error ends the attempt without any callback.
                    if (listener != null && adError != null) {
                        AdError2 adError3 = new AdError2(adError);
                        listener.onRequestFailed(adError3, buildResultFor(null));
                    }
                }
            }

            @Override
            public void onAdReady(AdInfo adInfo) {
                LogUtils.info("ToSdk", TAG, "onAdDismiss");
                if (listener != null) {
                    listener.onClick(buildResultFor(adInfo));
                }
            }

            @Override
            public void onAdPreload(AdInfo adInfo) {
                AdTraceInfo traceInfo = buildResultFor(adInfo);
                LogUtils.info("ToSdk", TAG, "onAdShow");
                if (listener != null) {
                    listener.onSkip(traceInfo);
                }
                TopOnAdLoader.getInstance().reportAdLoad("9000000041", "10", config, adInfo);
                AdValidator.validateWithContainer(getAdName(), traceInfo, AtSplashAdWrap.this.container);
            }

            @Override
            public void onAdLoaded() {
                LogUtils.info("ToSdk", TAG, "onAdLoaded");
                TopOnAdLoader.getInstance().reportAdLoadTime("10", adInfo, System.currentTimeMillis() - startTime, loader.getAdInfo().getTopAdInfo());

                // A load can finish without the loader being ready. That case falls back like a
                // failure, but it uses the inherited adInfo chain and a not-ready error.
                if (isValid()) {
                    if (listener != null) {
                        listener.onShown(AtSplashAdWrap.this, buildResultFor(null));
                    }
                } else {
                    if (adInfo.hasNext()) {
                        AdManager.getInstance().showAdInView(activity, adInfo, container, listener);
                    } else {
                        if (listener != null) {
                            listener.onRequestFailed(new AdError2(1, String.valueOf(BaseAdLoader.CODE_AD_NOT_READY), BaseAdLoader.MSG_AD_NOT_READY), buildResultFor(null));
                        }
                    }
                }
            }
        }, timeOut);
    }

    /**
     * The size extras must be set before load so the request carries them, and the load-start
     * event is reported as soon as the request is issued, not on its result.
     */
    public void loadAd() {
        Map<String, Object> extras = new HashMap<>();

        // Only positive values are added, so a zero or negative width or height leaves that
        // key out of the extras.
        if (adInfo.getWidth() > 0) {
            extras.put("key_width", adInfo.getWidth());
        }
        if (adInfo.getHeight() > 0) {
            extras.put("key_height", adInfo.getHeight());
        }
        loader.setExtras(extras);
        loader.load();
        TopOnAdLoader.getInstance().reportAdLoad("9000000038", "10", adInfo, null);
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // A null or finishing activity makes show do nothing, with no listener callback.
        if (activity != null && !activity.isFinishing()) {
            if (isValid()) {
                // Stored before loader.show so callbacks raised while showing can validate against
                // this container.
                this.container = container;
                loader.show(activity, container);
            } else {
                if (listener != null) {
                    listener.onRequestFailed(new AdError2(1, String.valueOf(BaseAdLoader.CODE_AD_NOT_READY), BaseAdLoader.MSG_AD_NOT_READY), buildResult());
                }
            }
        }
    }

    @Override
    public boolean isValid() {
        return loader.isReady();
    }

    /**
     * buildResult names the trace by getAdName with no AdInfo, while buildResultFor below uses
     * getPosId and carries the callback's AdInfo.
     */
    private AdTraceInfo buildResult() {
        return TopOnAdLoader.getInstance().createLoadRequest(getAdName(), getAdUnitId(), getRequestId(),null);
    }

    private AdTraceInfo buildResultFor(AdInfo adInfo) {
        return TopOnAdLoader.getInstance().createLoadRequest(getPosId(), getAdUnitId(), getRequestId(),adInfo);
    }
}
