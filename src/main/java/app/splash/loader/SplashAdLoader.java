/*
 * Splash loader contract in which loadAd starts a load and the same object receives every load and
 * result callback.
 */
package app.splash.loader;

import android.content.Context;

import ads.mediation.callback.AdBaseModel;
import ads.mediation.callback.AdInfo;

/**
 * Splash 广告加载接口。
 */
public interface SplashAdLoader extends AdResultListener {
    void loadAd(Context context, AdInfo adInfo, AdBaseModel adBaseModel);
}
