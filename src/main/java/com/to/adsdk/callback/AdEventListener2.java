/*
 * Callbacks for the lifecycle of a splash ad: impression, click, skip, shown, failed request and
 * dismissal. Each call carries an AdTraceInfo.
 */
package com.to.adsdk.callback;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import com.to.adsdk.float_.splash.SplashAdWrap;

/**
 *  广告事件监听器
 */
public interface AdEventListener2 {

    void onImpression(AdTraceInfo adTraceInfo);

    void onClick(AdTraceInfo adTraceInfo);

    void onSkip(AdTraceInfo adTraceVo);

    /**
     * This is the only callback that also receives the SplashAdWrap itself.
     */
    void onShown(SplashAdWrap splashAdWrap, AdTraceInfo adTraceInfo);

    void onRequestFailed(AdError2 adFailedException, AdTraceInfo adTraceVo);

    void onDismissed(AdTraceInfo adTraceInfo);
}
