/*
 * Wraps a TTNativeExpressAd that is displayed as an interaction express ad. The constructor binds
 * an express interaction listener and starts rendering right away. Click and show callbacks later
 * forward to the listener stored by show and report through TTAdLoader.
 */
package com.to.adsdk.float_.wrapper;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.ad.core.AdTraceInfo;
import app.ad.listener.InterstitialAdListener;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.TTAdLoader;

public class TtNativeExpressWrap extends FloatAdBase {

    private TTNativeExpressAd expressAd;
    private InterstitialAdListener listener;

    public TtNativeExpressWrap(AdConfigChain adInfo, TTNativeExpressAd ad) {
        super(adInfo);
        this.expressAd = ad;
        bindListener(ad);
        // Rendering starts as soon as the wrapper exists, not at show; a null ad already throws
        // inside bindListener before this line.
        expressAd.render();
    }

    @Override
    public boolean isValid() {
        // Only checks that the ad reference is held.
        return expressAd != null;
    }

    public AdTraceInfo buildResult() {
        return TTAdLoader.buildAdInfo(getPosId(), getAdUnitId(), getRequestId());
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        // Callbacks read this field when they fire, so they use the listener of the latest show.
        this.listener = listener;
        if (this.expressAd != null) {
            this.expressAd.showInteractionExpressAd(activity);
        }
    }

    /**
     * 广告监听器
     */
    private void bindListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (listener != null) {
                    listener.onClick(buildResult());
                }
                // The caller is notified before the event is reported, for both click and show.
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int i) {
                if (listener != null) {
                    listener.onShow(buildResult());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }
        });
    }

    private void reportEvent(String event) {
        // Both tracked events go through here with the fixed "13" argument and the cached config.
        TTAdLoader.getInstance().reportLoadEvent(event, "13", adInfo);
    }
}
