package app.ad.listener;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

/**
 * AdEventListener2
 * 广告事件监听器，供外部注册以接收广告加载与关闭的回调。
 */
public interface AdEventListener2 {

    /**
     * 广告加载成功。
     */
    void onLoadSuccess(InterstitialAdLoader adLoader, AdTraceInfo adInfo);

    /**
     * 广告加载失败。
     */
    void onLoadFailed(AdError2 error, AdTraceInfo adInfo);

    /**
     * 插屏关闭时的事件，参数为广告信息。
     */
    void onCloseEvent(AdTraceInfo adInfo);

}
