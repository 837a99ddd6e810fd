/*
 * Holds an ad view together with its config for banner-style ads and relays events to two optional
 * receivers: a BannerListener for the business layer and an AdEventListener2 for internal
 * listeners. Subclasses call the notify methods, which do nothing while no listener is set. The
 * config is passed up to AdInfoCache, and the size getters read it rather than the view.
 */
package com.to.adsdk.wrap.banner;

import android.content.Context;
import android.view.View;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.float_.cache.AdInfoCache;

import app.ad.core.AdTraceInfo;
import app.ad.catcher.BannerListener;

/**
 * 整合，广告对象+广告配置对象
 *
 * @param <T> 广告view
 */
public abstract class ViewAdWrap<T extends View> extends AdInfoCache {


    /**
     * 上下文
     */
    protected Context context;

    /**
     * 广告视图
     */
    protected T view;


    public interface ViewRenderListener {
        void onRendered(View view);
    }

    /**
     * 广告事件监听接口
     */
    public interface AdEventListener2 {
        void onAdClicked(AdTraceInfo adTraceInfo);

        void onAdShow(AdTraceInfo adTraceInfo);

        void onAdClosed();
    }

    /**
     * 广告事件监听器
     */
    protected AdEventListener2 eventListener;

    //回调到业务层的监听器
    protected BannerListener adCallback;

    /**
     * The view may be null or be replaced later through setView; AtBannerAdWrap checks it for null
     * before each use.
     */
    public ViewAdWrap(Context context, T view, AdConfigChain adInfo) {
        super(adInfo);
        this.context = context;
        this.view = view;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the config's height.
     */
    public int getHeight() {
        // The value comes from the config, not from the view's measured layout, so it is available
        // before the view is laid out.
        return adInfo.getHeight();
    }

    public AdConfigChain getAdConfig() {
        return adInfo;
    }

    /**
     * Returns the config's width.
     */
    public int getWidth() {
        return adInfo.getWidth();
    }

    public T getView() {
        return view;
    }

    /**
     * 通知广告关闭
     */
    public void notifyAdClosed() {
        if (eventListener != null) {
            eventListener.onAdClosed();
        }
    }

    public void setView(T view) {
        this.view = view;
    }

    /**
     * 通知广告点击
     */
    public void notifyAdClicked(AdTraceInfo adTraceInfo) {
        if (eventListener != null) {
            eventListener.onAdClicked(adTraceInfo);
        }
    }

    /**
     * 通知广告曝光
     */
    public void notifyAdShow(AdTraceInfo adTraceInfo) {
        if (eventListener != null) {
            eventListener.onAdShow(adTraceInfo);
        }
    }


    /**
     * Either setter accepts null; the notify methods check eventListener for null before each
     * call, so clearing it silences them.
     */
    public void setAdCallback(BannerListener adCallback) {
        this.adCallback = adCallback;
    }

    public void setEventListener(AdEventListener2 eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 销毁广告view
     */
    public abstract void destroy();
}
