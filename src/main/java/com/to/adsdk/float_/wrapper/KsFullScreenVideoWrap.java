/*
 * Wraps a KsFullScreenVideoAd handed in by the caller. Each show installs an interaction listener
 * and then starts playback. That listener turns the SDK's click, dismiss, play and error callbacks
 * into InterstitialAdListener calls and event reports through KsAdLoader. Validity comes from the
 * SDK's isAdEnable.
 */
package com.to.adsdk.float_.wrapper;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.listener.InterstitialAdListener;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.KsAdLoader;

public class KsFullScreenVideoWrap extends FloatAdBase {

    private KsFullScreenVideoAd ksAd;

    public KsFullScreenVideoWrap(KsFullScreenVideoAd ad, AdConfigChain adInfo) {
        super(adInfo);
        this.ksAd = ad;
    }

    @Override
    public boolean isValid() {
        return this.ksAd != null && this.ksAd.isAdEnable();
    }

    public AdTraceInfo buildResult() {
        return KsAdLoader.getInstance().buildError(getPosId(), getAdUnitId(), getRequestId());
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        // With a null ad nothing is shown and the listener is never called.
        if (ksAd != null) {
            // Each show installs a new interaction listener that captures that call's listener
            // argument, replacing the one from any earlier show.
            ksAd.setFullScreenVideoAdInteractionListener(
                    new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (listener != null) {
                                listener.onClick(buildResult());
                            }
                            reportEvent("9000000042");
                        }

                        @Override
                        public void onPageDismiss() {
                            // Close is reported before the caller hears it, the reverse of the
                            // click order.
                            reportEvent("9000000043");
                            if (listener != null) {
                                listener.onClose(buildResult());
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (listener != null) {
                                // Both ints are turned into strings: code fills the code field and
                                // extra fills the message, with type 3.
                                listener.onVideoError(buildResult(), new AdError2(3, String.valueOf(code), String.valueOf(extra)));
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (listener != null) {
                                listener.onVideoEnd(buildResult());
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            if (listener != null) {
                                // One trace object serves both onShow and onVideoStart, so the
                                // start of playback also counts as the exposure.
                                AdTraceInfo adInfo = buildResult();
                                listener.onShow(adInfo);
                                listener.onVideoStart(adInfo);
                            }
                            // This is reported even when no listener was given.
                            reportEvent("9000000041");
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
            ksAd.showFullScreenVideoAd(activity, null);
        }
    }

    private void reportEvent(String event) {
        KsAdLoader.getInstance().reportLoadEvent(event, "13", adInfo);
    }
}
