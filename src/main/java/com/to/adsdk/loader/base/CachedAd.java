/*
 * Wraps a loaded ad in a soft reference together with its request trace and load time, so memory
 * pressure can clear it, after which getAd returns null.
 */
package com.to.adsdk.loader.base;

import app.ad.core.AdTraceInfo;

import java.lang.ref.SoftReference;

/**
 * @description 一些缓存的操作
 */
public class CachedAd<T> {
    /**
     * 从广告SDK获取广告的时间
     */
    public long cacheTime;

    /**
     * 广告加载响应对象
     */
    public SoftReference<T> adRef;

    /**
     * 广告加载请求对象
     */
    public AdTraceInfo request;


    public CachedAd(T ad, AdTraceInfo request) {
        adRef = new SoftReference<>(ad);
        this.request = request;
        cacheTime = System.currentTimeMillis();
    }

    protected T getAd() {
        if (adRef != null) return adRef.get();
        return null;
    }
}
