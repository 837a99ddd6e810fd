/*
 * Adapts a TopOn banner view to the SDK's wrapper. Each handle method is called with trace and ad
 * info from a banner event. It reports a tracking dot through TopOnAdLoader, then calls the
 * business BannerListener, then the AdEventListener2 held by the base class. Reports carry the
 * shared config from AdInfoCache. onAdLoaded replaces that config's key with a fresh trace id for
 * good, while handleLoadFail swaps it only for its own reports. destroy tears down the view and
 * notifies the callback one second later.
 */
package com.to.adsdk.wrap.banner;

import android.content.Context;
import android.os.Handler;

import com.anythink.banner.api.ATBannerView;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.loader.TopOnAdLoader;
import com.to.base.common.LogUtils;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import ads.mediation.callback.AdInfo;
import ads.mediation.callback.AdStatusInfo;

public class AtBannerAdWrap extends ViewAdWrap<ATBannerView> {

    private static final String TAG = "ATBannerAdWrap";
    public AtBannerAdWrap(Context context, ATBannerView nativeAdView, AdConfigChain adInfo) {
        super(context, nativeAdView,  adInfo);
    }

    @Override
    public boolean isValid() {
        // Ready only when a view exists and the banner returns a non-null status whose isReady is
        // true; a missing view or status gives false.
        if (view != null){
            AdStatusInfo adStatusInfo = view.checkAdStatus();
            if (adStatusInfo == null) {
                return false;
            }
            return adStatusInfo.isReady();
        }
        return false;
    }

    /**
     * 处理广告曝光相关逻辑
     */
    public void handleShow(AdTraceInfo adTraceInfo, AdInfo adInfo) {
        //统计广告曝光事件
        trackEvent("9000000041", adInfo);
        // The dot is reported before the business callback, which runs before the event listener;
        // a missing callback skips only its own step.
        if (adCallback != null) {
            adCallback.onShow(adTraceInfo);
        }
        //进一步通过监听器,
        notifyAdShow(adTraceInfo);
    }

    /**
     * Converts the mediation error into the core AdError2 for the callback; unlike handleLoadFail,
     * it sends no tracking report.
     */
    public void onAdFailed(ads.mediation.callback.AdError2 adError, AdTraceInfo adTraceInfo) {
        if (adCallback != null) {
            adCallback.onLoaded(
                    new AdError2(adError),
                    adTraceInfo);
        }
    }

    @Override
    public void destroy() {
        if (view != null) {
            view.destroy();
        }
        if (adCallback != null) {
            // new Handler() binds to the calling thread's Looper, so destroy must run on a thread
            // that has one, such as the main thread. The adCallback field is read again when the
            // runnable fires 1000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.info("ToSdk", TAG, "onBannerRemoved", getAdUnitId());
                    adCallback.onClick(buildAdRequest(null));
                }
            }, 1000);
        }

    }

    /**
     * 处理广告关闭相关逻辑
     */
    public void handleClose(AdTraceInfo adTraceInfo, AdInfo adInfo) {
        //统计广告关闭事件
        trackEvent("9000000043", adInfo);
        if (adCallback != null) {
            adCallback.onFail(adTraceInfo);
        }
        //进一步通过监听器,
        notifyAdClosed();
    }


    /**
     * 处理广告展示相关逻辑
     */
    public void onAdLoaded(AdTraceInfo adTraceInfo, AdInfo adInfo) {

        //回调给业务层
        if (adCallback != null) {
            adCallback.onDisplay(adTraceInfo);
        }


        // The new trace id stays in the config, so the three reports below and every later event
        // from this wrapper carry it.
        this.adInfo.setConfigKey(AdDotHelper.generateTraceId());
        trackEvent("9000000038",  null);
        trackEvent("9000000039", adInfo);
        trackEvent("9000000041", adInfo);

    }

    /**
     * 处理广告点击相关逻辑
     */
    public void handleClick(AdTraceInfo adTraceInfo, AdInfo adInfo) {
        trackEvent("9000000042", adInfo);
        //回调到业务层
        if (adCallback != null) {
            adCallback.onHide(adTraceInfo);
        }
        notifyAdClicked(adTraceInfo);
    }


    public void handleLoadFail(ads.mediation.callback.AdError2 error , AdTraceInfo adTraceInfo) {

        if (adCallback != null) {
            adCallback.onLoadError(
                    new AdError2(error),
                    adTraceInfo);
        }

        // The current key is saved and restored after both reports below, so only they carry the
        // temporary trace id and later events keep the earlier one.
        String key = adInfo.getConfigKey();
        adInfo.setConfigKey(AdDotHelper.generateTraceId());
        //统计广告加载事件
        trackEvent("9000000038", null);
        TopOnAdLoader.getInstance().reportAdShow("12", adInfo, error);
        adInfo.setConfigKey(key);
    }


    /**
     * 统计广告上报
     */
    public void trackEvent(String dot, AdInfo adInfo) {
        // Sends the wrapper's own config together with the event's AdInfo, which callers may pass
        // as null.
        TopOnAdLoader.getInstance().reportAdLoad(dot, "12", this.adInfo, adInfo);
    }



    /**
     * Builds the trace from the position id, unit id and request id cached for this wrapper, plus
     * the given AdInfo.
     */
    private AdTraceInfo buildAdRequest(AdInfo adInfo){
        AdTraceInfo adRequest = TopOnAdLoader.getInstance().createLoadRequest(
                getPosId(),
                getAdUnitId(),
                getRequestId(),
                adInfo
        );
        return adRequest;
    }


}
