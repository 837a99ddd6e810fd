package app.splash;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

/**
 * 闪屏广告回调。
 */
public interface SplashAdCallback {

    /**
     * 广告加载。
     *
     * @param adInspection 广告实体类。
     */
    void onLoaded(AdTraceInfo adInspection);

    /**
     * 广告加载完毕准备展示时回调。
     *
     * @param adInspection 广告实体类。
     */
    void onReady(AdTraceInfo adInspection);

    /**
     * 展示回调.
     *
     * @param adInspection 广告实体类。
     */
    void onShown(AdTraceInfo adInspection);

    /**
     * 点击回调。
     *
     * @param adInspection 广告实体类。
     */
    void onClicked(AdTraceInfo adInspection);

    /**
     * 关闭回调。
     *
     * @param adInspection 广告实体类。
     */
    void onClosed(AdTraceInfo adInspection);

    /**
     * 渲染失败回调。
     *
     * @param adInspection 广告实体类。
     */
    void onFailed(AdTraceInfo adInspection);

    /**
     * 加载失败回调。
     *
     * @param error        错误码。
     * @param adInspection 广告实体类
     */
    void onError(AdError2 error, AdTraceInfo adInspection);

}
