package app.ad.core.reward;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

/**
 * 全屏广告回调接口
 */
public interface FullScreenAdListener {

    /**
     * 广告展示失败回调
     */
    void onPlayFailed(AdError2 error, AdTraceInfo data);

    /**
     * 广告播放结束
     */
    void onPlayEnd(AdTraceInfo data);

    /**
     * 广告加载成功
     */
    void onLoaded(RewardedVideoLoader adLoad, AdTraceInfo data);
}
