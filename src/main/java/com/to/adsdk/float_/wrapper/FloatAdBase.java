/*
 * Abstract base for interstitial ad wrappers: it adds a show contract on top of AdInfoCache, so
 * every wrapper carries its ad config and exposes one way to show.
 */
package com.to.adsdk.float_.wrapper;

import android.app.Activity;

import app.ad.listener.InterstitialAdListener;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.float_.cache.AdInfoCache;

/**
 * Disc: 适配的广告基类
 */
public abstract class FloatAdBase extends AdInfoCache {

    /**
     * The config goes straight to AdInfoCache; subclasses read it back through the inherited
     * getPosId, getAdUnitId, getRequestId and adInfo.
     */
    public FloatAdBase(AdConfigChain adInfo) {
        super(adInfo);
    }

    /**
     * 显示广告
     *
     * @param activity 承载activity
     * @param listener 返回回调
     */
    public abstract void show(Activity activity, InterstitialAdListener listener);

    /**
     * 广告事件监听
     */
    public interface AdStateListener {
        /**
         * 展示
         */
        void onAdShow();

        /**
         * 关闭
         */
        void onAdClose();
    }
}
