/*
 * Takes one ATNative load result through to display. isValid asks the loader whether an ad is
 * ready. bindView takes the NativeAd from the loader once, renders it into a reused ATNativeAdView
 * with AnythinkNativeRender, registers the click views, and reports impression, click and close
 * events through TopOnAdLoader. onResume, onPause and destroy reach the NativeAd only after
 * bindView has obtained one. Results go back through NativeAdCallback as a rendered view, a click,
 * a removal, or a render error passed to onAdLoaded.
 */
package com.to.adsdk.nativead.wrap;

import android.content.Context;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.api.ATNative;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.BaseAdLoader;
import com.to.adsdk.loader.TopOnAdLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import app.ad.core.AdError2;
import ads.mediation.callback.AdInfo;
import ads.mediation.callback.AdStatusInfo;

/**
 * describe Topon native ad wrap
 */
public class AnyThinkAdWrapper extends NativeAdWrap {

    public static final String TAG = "ATNativeAdWrap";
    private ATNative anyThinkAd;
    private NativeAd nativeAd;
    private ATNativeAdView adView;
    /**
     * Set only in onAdImpressed, so a close that comes before the impression reports a null
     * AdInfo.
     */
    private AdInfo impressionAdInfo; //展示时记录的广告信息，关闭时上报使用

    public AnyThinkAdWrapper(ATNative anyThinkNativeAd, AdConfigChain adConfigChain) {
        super(adConfigChain);
        this.anyThinkAd = anyThinkNativeAd;
    }

    /**
     * False when the loader or its status is null; otherwise the status's ready flag decides.
     */
    @Override
    public boolean isValid() {
        if (anyThinkAd != null){
            AdStatusInfo adStatusInfo = anyThinkAd.checkAdStatus();
            if (adStatusInfo != null){
                return adStatusInfo.isReady();
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    @Override
    public void onPause() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null){
            nativeAd.destroy();
        }
    }

    @Override
    public void bindView(final Context context, final NativeAdCallback callback) {
        LogUtils.info("ToSdk", TAG, "renderView", adInfo, anyThinkAd == null);
        final boolean valid = this.isValid();
        // The NativeAd is fetched only on the first valid call and kept afterwards, so a later
        // bindView renders the same ad again.
        if (valid && nativeAd == null) {
            nativeAd = anyThinkAd.getNativeAd();
        }
        if (valid && nativeAd != null) {
            LogUtils.info("ToSdk", TAG, "mNativeAd not null");
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                }

                @Override
                public void onAdImpressed(ATNativeAdView view, AdInfo adInfo) {
                    impressionAdInfo = adInfo;
                    reportEvent("9000000041", impressionAdInfo);
                }

                @Override
                public void onAdClicked(ATNativeAdView view, AdInfo adInfo) {
                    reportEvent("9000000042", adInfo);

                    if (callback != null) {
                        callback.onAdClicked(view);
                    }
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int action) {

                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {

                }
            });

            // The ad view is created once and reused by later bindView calls, tied to the Context
            // of the first call.
            if (adView == null) {
                adView = new ATNativeAdView(context);
            }
            final AnythinkNativeRender render = new AnythinkNativeRender(context, nativeAd, adInfo);
            render.setCloseListener(new AnythinkNativeRender.CloseListener() {
                @Override
                public void onAdClose() {
                    reportEvent("9000000043", impressionAdInfo);
                    if (callback != null) {
                        callback.onAdRemoved();
                    }
                }

                @Override
                public void onRendered() {
                    // Sets the tracked flag, which makes every event reported afterwards carry
                    // fill type "2".
                    setTracked(true);
                }
            });
            // A failure in synchronized__5 is logged and delivered through onAdLoaded with code
            // -9991; synchronized__8 and onAdRendered do not run.
            try {
                nativeAd.renderAdView(adView, render);
            } catch (Exception e) {
                LogUtils.error("ToSdk", TAG, "renderAdView", e);
                e.printStackTrace();
                if (callback != null) {
                    callback.onAdLoaded(new AdError2(1, String.valueOf(BaseAdLoader.CODE_RENDER_ERROR), BaseAdLoader.MSG_RENDER_ERROR));
                }
                return;
            }

            // Runs only after a successful render, and registers the render's click views on that
            // same adView.
            nativeAd.prepare(adView, render.getClickViews(), null);

            if (callback != null) {
                callback.onAdRendered(adView, position);
            }
        }else {
            // Also reached when no ad is ready; that case reports the same render error code as a
            // render exception.
            LogUtils.error("ToSdk", TAG, "renderAdView error");
            if (callback != null) {
                callback.onAdLoaded(new AdError2(1, String.valueOf(BaseAdLoader.CODE_RENDER_ERROR), BaseAdLoader.MSG_RENDER_ERROR));
            }
        }
    }

    /**
     * 上报广告事件
     *
     * @param eventCode 事件码
     */
    private void reportEvent(String eventCode, AdInfo adInfo) {
        // The fill type is "2" once onRendered has set the tracked flag and null before that; it
        // is passed through setAndroidId.
        String fillType = getTracked() ? "2" : null;

        // Two ad infos are passed: this.adInfo belongs to the wrapper, while the adInfo parameter
        // comes from the ad event.
        SdkConfig2 adConfig2 = TopOnAdLoader.getInstance()
                .createReportBuilder(eventCode, "11", this.adInfo, adInfo)
                .setAndroidId(fillType)
                .build();
        TopOnAdLoader.getInstance().reportEvent(adConfig2);
    }
}
