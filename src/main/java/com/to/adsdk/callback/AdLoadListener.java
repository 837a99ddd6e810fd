/*
 * Listener for a reward ad request, told of load success, failure or closing.
 */
package com.to.adsdk.callback;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import com.to.adsdk.float_.reward.RewardAdBase;

/**
 *  请求广告位实例接口
 */
public interface AdLoadListener {

    /**
     * fromCache tells whether the ad was served from a cache rather than freshly requested.
     */
    void onLoaded(RewardAdBase adWrap, AdTraceInfo adTraceInfo, boolean fromCache);

    void onFailed(AdError2 adFailedException, AdTraceInfo adTraceInfo);

    void onClosed(AdTraceInfo adTraceInfo);
}
