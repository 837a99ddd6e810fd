/*
 * Callback contract for one load: onAdRequest when it starts, then onAdError or onAdLoaded, with
 * loadFromCache marking cached delivery.
 */
package com.to.adsdk.loader.base;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

/**
 * @description 广告加载器相关操作
 */
public interface LoaderListener<T> {

    void onAdRequest(AdTraceInfo adRequest);

    void onAdError(AdError2 adError, AdTraceInfo adRequest);

    void onAdLoaded(T ad, AdTraceInfo adRequest, boolean loadFromCache);

}
