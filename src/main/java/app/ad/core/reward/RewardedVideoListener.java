package app.ad.core.reward;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

/**
 * 激励广告回调接口
 */
public interface RewardedVideoListener {

    /**
     * 激励回调
     */
    void onReward(AdTraceInfo data);

    /**
     * 广告点击
     */
    void onPlayClicked(AdTraceInfo data);

    /**
     * 广告开始播放
     */
    void onPlayStart(AdTraceInfo data);

    /**
     * 广告关闭
     */
    void onClosed(AdTraceInfo data);

    /**
     * 广告显示成功
     */
    void onShow(AdTraceInfo data);

    /**
     * 广告播放完毕
     */
    void onPlayEnd(AdTraceInfo data);

    /**
     * 广告播放失败
     */
    void onPlayFailed(AdTraceInfo data, AdError2 error);
}
