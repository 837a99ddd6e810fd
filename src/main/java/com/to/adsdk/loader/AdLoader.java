package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.callback.AdEventListener2;
import com.to.adsdk.callback.AdStateListener;
import com.to.adsdk.loader.base.LoaderListener;

/**
 * 对接各个广告商的
 */
public interface AdLoader {

    /**
     * 加载开屏广告
     */
    void loadSplashAd(final Activity context, final AdConfigChain adConfig,final ViewGroup container, final AdEventListener2 loaderListener);

    /**
     * 加载插屏广告
     */
    void loadInterstitialAd(final Context context,final AdConfigChain adConfig,final LoaderListener loaderListener);

    /**
     * 加载信息流广告(原生广告）
     */
    void loadNativeAd(final Context context, final AdConfigChain adConfig, final LoaderListener loaderListener);


    /**
     * 加载 激励视频广告
     */
    void loadFullScreenAd(final Context context, final AdConfigChain adConfig,final LoaderListener adStateListener);


    /**
     * 加载 banner
     */
    void loadBannerAd(final Context context, final AdConfigChain adConfig, final LoaderListener adStateListener);

    /**
     * 加载 draw 视频广告
     */
    void loadDrawVideoAd(final Context context, final AdConfigChain adConfig, final AdStateListener adStateListener);
}
