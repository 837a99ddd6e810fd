/*
 * Adapts a mediation InterstitialAdWrapper to FloatAdBase. It installs no SDK listener itself. Its
 * public onAdError, onAdExposure, onAdClick, onAdClose, onVideoStart and onVideoComplete methods
 * forward to the listener stored by show. Exposure, click and close are also reported through
 * TopOnAdLoader together with the mediation AdInfo. Readiness is checked with tryLoad both in
 * isValid and before showing.
 */
package com.to.adsdk.float_.wrapper;

import android.app.Activity;

import ads.interstitial.listener.InterstitialAdWrapper;
import ads.mediation.callback.AdInfo;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.core.check.AdValidator;
import app.ad.listener.InterstitialAdListener;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.BaseAdLoader;
import com.to.adsdk.loader.TopOnAdLoader;

/**
 * Disc: 封装后的插屏广告
 */
public class MediationAdWrap extends FloatAdBase {

    private InterstitialAdWrapper adDelegate;
    private InterstitialAdListener listener;

    public MediationAdWrap(InterstitialAdWrapper ad, AdConfigChain adInfo) {
        super(adInfo);
        this.adDelegate = ad;
    }

    public InterstitialAdWrapper getDelegate() {
        return adDelegate;
    }

    @Override
    public boolean isValid() {
        return adDelegate != null && adDelegate.tryLoad();
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        this.listener = listener;
        // When tryLoad fails, the caller gets onVideoError with type 1 and BaseAdLoader's
        // not-ready code and message instead of a show.
        if (adDelegate != null && adDelegate.tryLoad()) {
            this.adDelegate.showAdDefault(activity);
        } else {
            if (this.listener != null) {
                this.listener.onVideoError(buildResult(null), new AdError2(1, String.valueOf(BaseAdLoader.CODE_AD_NOT_READY), BaseAdLoader.MSG_AD_NOT_READY));
            }
        }
    }

    public void onAdError(ads.mediation.callback.AdError2 error) {
        if (this.listener != null) {
            // The mediation error is converted by AdError2's constructor; no AdInfo is available
            // here, so the trace is built with null.
            this.listener.onVideoError(buildResult(null), new AdError2(error));
        }
    }

    public void onAdExposure(AdInfo extraInfo) {
        // The result is built once and shared by the listener call and AdValidator.validate, which
        // also receives getAdName().
        AdTraceInfo result = buildResult(extraInfo);
        if (this.listener != null) {
            this.listener.onShow(result);
        }
        reportEvent("9000000041", extraInfo);
        AdValidator.validate(getAdName(), result);
    }

    public void onAdClick(AdInfo extraInfo) {
        if (this.listener != null) {
            this.listener.onClick(buildResult(extraInfo));
        }
        reportEvent("9000000042", extraInfo);
    }

    public void onAdClose(AdInfo extraInfo) {
        // Close is reported before the caller is notified.
        reportEvent("9000000043", extraInfo);
        if (this.listener != null) {
            this.listener.onClose(buildResult(extraInfo));
        }
    }

    public void onVideoStart(AdInfo extraInfo) {
        if (this.listener != null) {
            this.listener.onVideoStart(buildResult(extraInfo));
        }
    }

    public void onVideoComplete(AdInfo extraInfo) {
        if (this.listener != null) {
            this.listener.onVideoEnd(buildResult(extraInfo));
        }
    }

    private AdTraceInfo buildResult(AdInfo extraInfo) {
        return TopOnAdLoader.getInstance().createLoadRequest(getPosId(), getAdUnitId(), getRequestId(), extraInfo);
    }

    public void reportEvent(String event, AdInfo extraInfo) {
        TopOnAdLoader.getInstance().reportAdLoad(event, "13", adInfo, extraInfo);
    }
}
