/*
 * Callbacks for a Draw ad, receiving either its changed wrapper or an error.
 */
package com.to.adsdk.callback;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import com.to.adsdk.wrap.draw.DrawAdWrap;

/**
 *  Draw 广告状态接口
 */
public interface AdStateListener {

    void onStateChanged(DrawAdWrap drawAdWrapper);

    void onStateError(AdError2 error, AdTraceInfo adTraceInfo);
}
