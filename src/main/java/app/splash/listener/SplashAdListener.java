/*
 * Callbacks that a splash ad reports while it is displayed, plus requestAd for asking the host to
 * load an ad.
 */
package app.splash.listener;

import android.content.Context;

import ads.mediation.callback.AdBaseModel;

/**
 * 开屏广告事件监听。
 */
public interface SplashAdListener {

    void onAdShown();

    void onDeeplinkCallback(boolean b);

    void onAdClosed();

    void onAdClicked();

    void requestAd(Context context, AdBaseModel adBaseModel);
}
