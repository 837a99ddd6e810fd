/*
 * No-op implementation of InterstitialAdListener, plus three extra hooks (onVideoPlay, onAdEvent,
 * onAdLoaded) outside the interface that callers reach only through this type. onClose is the only
 * method with a body: it calls onAdShow, so a subclass that overrides onClose without calling
 * super skips onAdShow.
 */
package app.ad.listener;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

/**
 * AdListenerAdapter
 * 插屏广告的通用事件监听适配器，允许开发者选择性地重写关心的事件回调方法，无需实现所有接口。
 */
public class AdListenerAdapter implements InterstitialAdListener {
    @Override
    public void onShow(AdTraceInfo adInfo) {

    }

    /**
     * 插屏关闭：交给 onAdShow，页面在其中接着走结果页等后续流程。
     */
    @Override
    public void onClose(AdTraceInfo adInfo) {
        onAdShow(adInfo);
    }

    /**
     * 插屏关闭后的回调（由 onClose 调用），按需重写。
     */
    public void onAdShow(AdTraceInfo adInfo) {

    }

    @Override
    public void onClick(AdTraceInfo adInfo) {

    }

    public void onVideoPlay(AdTraceInfo adInfo){

    }

    @Override
    public void onVideoEnd(AdTraceInfo adInfo) {

    }

    public void onAdEvent(InterstitialAdLoader adLoader, AdTraceInfo adInfo, boolean isCache) {

    }

    public void onAdLoaded(AdError2 error, AdTraceInfo adInfo) {

    }

    @Override
    public void onVideoStart(AdTraceInfo adInfo) {

    }

    @Override
    public void onVideoError(AdTraceInfo adInfo, AdError2 error) {

    }
}
