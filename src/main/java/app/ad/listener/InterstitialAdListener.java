package app.ad.listener;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

/**
 * 插屏广告
 */
public interface InterstitialAdListener {

    /**
     * 广告展示回调
     */
    void onShow(AdTraceInfo adInfo);

    /**
     * 广告关闭时回调
     */
    void onClose(AdTraceInfo adInfo);

    /**
     * 广告点击回调
     */
    void onClick(AdTraceInfo adInfo);

    /**
     * 广告视频播放完毕
     */
    void onVideoEnd(AdTraceInfo adInfo);

    /**
     * 广告视频播放开始
     */
    void onVideoStart(AdTraceInfo adInfo);

    /**
     * 广告视频出现错误
     */
    void onVideoError(AdTraceInfo adInfo, AdError2 error);
}
