/*
 * Callback that receives either a shown ViewAdWrap or an AdError2, each with its trace info.
 */
package com.to.adsdk.callback;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import com.to.adsdk.wrap.banner.ViewAdWrap;

/**
 *  广告展示事件回调
 */
public interface AdDisplayListener {

    void onDisplay(ViewAdWrap adWrap, AdTraceInfo adTraceInfo);

    void onDisplayError(AdError2 error, AdTraceInfo adTraceInfo);
}
