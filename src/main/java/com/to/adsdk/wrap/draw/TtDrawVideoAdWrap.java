/*
 * Wraps a TTNativeExpressAd whose rendering finishes later. render installs an interaction
 * listener, then starts the SDK render. The result arrives through onRenderSuccess or onRenderFail
 * and is forwarded to the stored DrawAdListener. Clicks and shows send tracking dots through
 * AdDotHelper, and only clicks are forwarded.
 */
package com.to.adsdk.wrap.draw;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdDotHelper;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import app.ad.core.AdError2;

public class TtDrawVideoAdWrap extends DrawAdWrap {

    private static final String TAG = "TTDrawVideoAdWrap";


    private TTNativeExpressAd nativeAd;

    private DrawAdListener listener;

    public TtDrawVideoAdWrap(TTNativeExpressAd nativeAd,AdConfigChain adInfo) {
        super(adInfo);
        this.nativeAd = nativeAd;
    }

    @Override
    public boolean isValid() {
        return nativeAd != null;
    }

    @Override
    public void render(Context context, DrawAdListener listener) {

        LogUtils.info("ToSdk", TAG, "renderView", getAdName() , getAdUnitId());
        // An empty ad fails at once with code 1, and the SDK render is never started.
        if (nativeAd == null) {
            if (listener != null) {
                listener.onRenderFail(new AdError2(1, "ad is empty", "ad is empty"));
            }
            return ;
        }

        this.listener = listener;
        nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {

                LogUtils.info("ToSdk", TAG, "setExpressInteractionListener onAdClicked", getAdName() , getAdUnitId());
                reportEvent("9000000042");
                // The field, not the render parameter, is read here, so a later render call
                // redirects these callbacks to its own listener.
                if (TtDrawVideoAdWrap.this.listener != null) {
                    TtDrawVideoAdWrap.this.listener.onAdClicked(view);
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                LogUtils.info("ToSdk", TAG, "setExpressInteractionListener onAdShow", getAdName() , getAdUnitId());
                reportEvent("9000000041");

            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                LogUtils.error("ToSdk", TAG, "setExpressInteractionListener onRenderFail", getAdName() , getAdUnitId());
                if (TtDrawVideoAdWrap.this.listener != null) {
                    // Uses fixed code 3, with the SDK's integer code as text in the second
                    // argument and its message in the third.
                    TtDrawVideoAdWrap.this.listener.onRenderFail(new AdError2(3, String.valueOf(i), s));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.info("ToSdk", TAG, "setExpressInteractionListener onRenderSuccess", width , height , getAdName() , getAdUnitId());
                if (TtDrawVideoAdWrap.this.listener != null) {
                    TtDrawVideoAdWrap.this.listener.onRenderSuccess(view);
                }
            }
        });

        // Started only after the listener is installed, so the render outcome reaches it.
        nativeAd.render();

    }


    /**
     * Same field mapping as the KsDrawAd wrapper's reporter, but the version string is "15"
     * instead of "28".
     */
    private void reportEvent(String event) {
        SdkConfig2 config = new SdkConfig2.SdkConfigBuilder()
                .setAppId(getPosId())
                .setAppKey(event)
                .setChannel("15")
                .setVersion("15")
                .setManufacturer(getAdUnitId())
                .setImei(getAdName())
                .setModel(getRequestId())
                .build();
        AdDotHelper.reportAdDot(config);
    }


}
