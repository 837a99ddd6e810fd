package app.ad.core.reward;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

/**
 * 激励广告
 *
 * 回调接口类
 */
public interface RewardedAdListener {
    /**
     * 广告展示回调
     */
    void onShow(AdTraceInfo data);

    /**
     * 广告展示错误回调
     */
    void onError(AdError2 error, AdTraceInfo data);

    /**
     * 广告关闭回调
     */
    void onEnd(AdTraceInfo data);
}
