/*
 * Resolves an ad id for a key from AdConfigHelper, either at once or by polling until a ten-second
 * timeout, and reports the result through AdIdCallback; it also tells whether a class name belongs
 * to one of several ad SDK packages. Each of the three lookups reports success through
 * notifySuccess, which logs and then skips a null callback.
 */
package com.to.tosdk;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.to.base.common.LogUtils;

import app.ad.interfaces.AdConfigHelper;

public class AdHelper {
    private static final String TAG = "ToAdHelper";

    /**
     * True when the name contains any of six fixed package prefixes anywhere in it; null or empty
     * names give false.
     */
    public static boolean isAdSdkClass(String className) {
        if (TextUtils.isEmpty(className))
            return false;
        return className.contains("com.sigmob.sdk")
                || className.contains("com.mintegral.msdk")
                || className.contains("com.qq.e.ads")
                || className.contains("com.kwad.sdk")
                || className.contains("com.bytedance.sdk.openadsdk")
                || className.contains("com.baidu");
    }

    //根据广告id名字获取广告id, CountDownTimer异步的，有可能请求不到广告id
    public static void fetchAdId(final String adKey, final AdIdCallback callback) {
        final String adId = AdConfigHelper.getInstance().getAdConfigValue1(adKey);
        if (!TextUtils.isEmpty(adId)) {
            notifySuccess(callback, adKey, adId);
            return;
        }

        // Polls every 200 ms for up to 10000 ms. onTick cancels the timer after the first hit, so
        // onSuccess fires only once. onFinish makes one last lookup before failing with "TimeOut".
        new CountDownTimer(10000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                String adId = AdConfigHelper.getInstance().getAdConfigValue1(adKey);
                if (!TextUtils.isEmpty(adId)) {
                    notifySuccess(callback, adKey, adId);
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                final String adId = AdConfigHelper.getInstance().getAdConfigValue1(adKey);
                if (!TextUtils.isEmpty(adId)) {
                    notifySuccess(callback, adKey, adId);
                } else {
                    if (callback != null) {
                        LogUtils.debug("ToSdk", TAG, "onGetAdIdFailure", adKey);
                        callback.onFailure("TimeOut");
                    }
                }
            }
        }.start();
    }

    private static void notifySuccess(AdIdCallback callback, String adKey, String adId) {
        if (callback != null) {
            LogUtils.debug("ToSdk", TAG, "onGetAdIdSuccess", adKey, adId);
            callback.onSuccess(adId);
        }
    }

    public interface AdIdCallback {
        void onSuccess(String adId);

        void onFailure(String msg);
    }
}
