/*
 * Base class for a loader that is given a NativeAdWrap to load and an AdError2 to handle.
 */
package com.to.adsdk.callback;

import app.ad.core.AdError2;
import com.to.adsdk.nativead.wrap.NativeAdWrap;

/**
 *  抽象加载器类
 */
public abstract class AbstractAdLoader {

    public abstract void loadWithListener(NativeAdWrap nativeAdWrap);

    public abstract void handleRequest(AdError2 adFailedException);
}
