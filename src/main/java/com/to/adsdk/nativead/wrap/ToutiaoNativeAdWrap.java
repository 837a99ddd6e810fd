/*
 * Wraps a TTNativeExpressAd whose view the ad SDK renders. The first bindView installs the
 * interaction listener, plus a download listener for one interaction type, and starts render.
 * onRenderSuccess caches the SDK view and passes it to onAdRendered, and later bindView calls
 * reuse that cached view instead of rendering again. Shows, clicks and download milestones each
 * report a fixed event code through reportEvent.
 */
package com.to.adsdk.nativead.wrap;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdDotHelper;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import new_.double_.base.ActivityStack;

public class ToutiaoNativeAdWrap extends NativeAdWrap {

    public static final String TAG = "TTNativeAdWrap";
    private TTNativeExpressAd expressAd;
    private NativeAdCallback listener;
    /**
     * Null until the SDK reports a successful render; it decides whether bindView renders or
     * replays.
     */
    private View adView;
    /**
     * Makes the download-active event report only once per wrapper, even if the active callback
     * arrives several times.
     */
    private boolean downloadStarted;

    public ToutiaoNativeAdWrap(AdConfigChain info, TTNativeExpressAd expressAd) {
        super(info);
        this.expressAd = expressAd;
    }

    public int getImageMode() {
        // Returns -1 when there is no ad, otherwise the SDK's image mode.
        return expressAd == null ? -1 : expressAd.getImageMode();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void destroy() {
        if (expressAd!=null) {
            expressAd.destroy();
        }
    }

    @Override
    public void bindView(Context act, NativeAdCallback listener) {
        this.listener = listener;
        // Until the first render succeeds, each call sets the listeners again and renders again.
        if (adView == null) {
            setupListeners(expressAd);
            // expressAd is used here without a null check, so bindView needs an ad.
            expressAd.render();
        } else if (listener != null) {
            listener.onAdRendered(adView, position);
        }
    }

    private void setupListeners(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.info("ToSdk", TAG, "onAdClicked");
                if (listener != null) {
                    listener.onAdClicked(view);
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.info("ToSdk", TAG, "onAdShow");
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, final String msg, final int code) {
                // A render failure only logs: the callback hears nothing and adView stays null, so
                // the next bindView renders again.
                LogUtils.info("ToSdk", TAG, "onRenderFail", msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.info("ToSdk", TAG, "onRenderSuccess", width, height);
                adView = view;
                // The background colour comes from the application's resources, so no Activity is
                // needed here.
                adView.setBackgroundColor(ActivityStack.getApplication().getResources().getColor(android.R.color.white));
                if (listener != null) {
                    listener.onAdRendered(view, position);
                }
            }
        });
        // only download-type ads get a download listener
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtils.info("ToSdk", TAG, "onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.info("ToSdk", TAG, "onDownloadActive");
                // The first active callback flips the flag and reports; every later one only logs.
                if (!downloadStarted) {
                    downloadStarted = true;
                    reportEvent("9000000044");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.info("ToSdk", TAG, "onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.info("ToSdk", TAG, "onDownloadFailed");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Finish and install report their event on every call, unlike the once-only active
                // event.
                reportEvent("9000000045");
                LogUtils.info("ToSdk", TAG, "onDownloadFinished");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                reportEvent("9000000046");
                LogUtils.info("ToSdk", TAG, "onInstalled");
            }
        });
    }

    private void reportEvent(String appKey) {
        // Carries the position id, the event code, the fixed "11" and "15", and the unit id, ad
        // name and request id in the manufacturer, imei and model fields.
        AdDotHelper.reportAdDot(new SdkConfig2.SdkConfigBuilder()
                .setAppId(getPosId())
                .setAppKey(appKey)
                .setChannel("11")
                .setVersion("15")
                .setManufacturer(getAdUnitId())
                .setImei(getAdName())
                .setModel(getRequestId())
                .build());
    }
}
