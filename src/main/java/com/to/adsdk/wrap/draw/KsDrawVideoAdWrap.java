/*
 * Wraps a KsDrawAd. render binds an interaction listener and hands the SDK's draw view to the
 * caller at once, in the same call. Clicks and shows send tracking dots through AdDotHelper. Only
 * clicks reach the stored DrawAdListener; video playback events are only logged.
 */
package com.to.adsdk.wrap.draw;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdDotHelper;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import app.ad.core.AdError2;

public class KsDrawVideoAdWrap extends DrawAdWrap{

    private static final String TAG = "KSDrawVideoAdWrap";


    private KsDrawAd drawAd;

    /**
     * Set by the last render that had an ad, so SDK callbacks arriving later can reach it.
     */
    private DrawAdListener listener;

    /**
     * Set during render and passed to the click callback, so the caller gets back the same view it
     * was given.
     */
    private View drawView;

    public KsDrawVideoAdWrap(KsDrawAd drawAd,AdConfigChain adInfo) {
        super(adInfo);
        this.drawAd = drawAd;
    }

    @Override
    public boolean isValid() {
        return drawAd != null;
    }

    @Override
    public void render(Context context, DrawAdListener listener) {

        LogUtils.info("ToSdk", TAG, "renderView", getAdName(), getAdUnitId());
        // With no ad, the failure goes straight to the given listener with code 1, and the wrapper
        // keeps no listener or view.
        if (drawAd == null) {
            if (listener != null) {
                listener.onRenderFail(new AdError2(1, "ad is empty", "ad is empty"));
            }
            return ;
        }
        // Stored before binding, so a click arriving once the view is live finds the listener.
        this.listener = listener;
        //绑定广告回调
        bindAdListener(drawAd);
        drawView = drawAd.getDrawView(context);
        if (listener != null) {
            listener.onRenderSuccess(drawView);
        }
    }

    private void bindAdListener(KsDrawAd drawAd) {
        drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.info("ToSdk", TAG, "onAdClicked", getAdName(), getAdUnitId());
                reportEvent("9000000042");
                if (listener != null) {
                    listener.onAdClicked(drawView);
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.info("ToSdk", TAG, "onAdShow", getAdName(), getAdUnitId());
                // Shows are reported but not forwarded, since DrawAdListener has no show callback.
                reportEvent("9000000041");

            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.info("ToSdk", TAG, "onVideoPlayEnd", getAdName(), getAdUnitId());

            }

            @Override
            public void onVideoPlayError() {
                LogUtils.info("ToSdk", TAG, "onVideoPlayError", getAdName(), getAdUnitId());

            }

            @Override
            public void onVideoPlayPause() {
                LogUtils.info("ToSdk", TAG, "onVideoPlayPause", getAdName(), getAdUnitId());

            }

            @Override
            public void onVideoPlayResume() {
                LogUtils.info("ToSdk", TAG, "onVideoPlayResume", getAdName(), getAdUnitId());

            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.info("ToSdk", TAG, "onVideoPlayStart", getAdName(), getAdUnitId());

            }
        });
    }

    /**
     * Event data travels in builder fields named for app and device details. The event code goes
     * in the app key, and the position id in the app id. The unit id, ad name and request id go in
     * manufacturer, IMEI and model. Channel and version are fixed strings.
     */
    private void reportEvent(String event) {
        SdkConfig2 config = new SdkConfig2.SdkConfigBuilder()
                .setAppId(getPosId())
                .setAppKey(event)
                .setChannel("15")
                .setVersion("28")
                .setManufacturer(getAdUnitId())
                .setImei(getAdName())
                .setModel(getRequestId())
                .build();
        AdDotHelper.reportAdDot(config);
    }

}
