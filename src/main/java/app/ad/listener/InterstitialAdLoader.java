/*
 * Wraps a FloatAdBase interstitial together with an AdListenerAdapter and shows it on the main
 * thread. show checks its inputs, then either calls showAd directly or posts it to the Activity's
 * UI thread. showAd hands the ad a fresh InterstitialAdListener that logs each event and passes it
 * to the stored listener under the same name. With a null listener, events are only logged.
 * RewardedVideoLoader can wrap this loader and call show for it.
 */
package app.ad.listener;

import android.app.Activity;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import com.to.adsdk.float_.wrapper.FloatAdBase;
import com.to.base.common.LogUtils;
import com.to.base.common.ThreadUtils;

/**
 * InterstitialAdLoader
 * InterstitialAdLoader 插屏广告加载器的封装类，提供了展示插屏广告的统一入口，并处理线程切换
 */
public class InterstitialAdLoader {
    private static final String TAG = "ToInterstitialAd";
    private FloatAdBase interstitialAd;
    /**
     * May be null; onClose reaches AdListenerAdapter.onClose, which also runs onAdShow unless a
     * subclass overrides onClose.
     */
    private AdListenerAdapter listener;

    public InterstitialAdLoader(FloatAdBase ad, AdListenerAdapter listener) {
        this.interstitialAd = ad;
        this.listener = listener;
    }

    /**
     * 显示广告，并把回调转发给监听器。
     */
    private void showAd(Activity activity) {
        LogUtils.debug("ToSdk", TAG, "showInterstitialAd");
        // A new listener object is built on each call, so every show gets its own forwarding.
        interstitialAd.show(activity, new InterstitialAdListener() {
            @Override
            public void onShow(AdTraceInfo adInfo) {
                LogUtils.debug("ToSdk", TAG, "onInterstitialAdShow");
                if (listener != null) {
                    listener.onShow(adInfo);
                }

            }

            @Override
            public void onClose(AdTraceInfo adInfo) {
                LogUtils.debug("ToSdk", TAG, "onInterstitialAdClose");
                if (listener != null) {
                    listener.onClose(adInfo);
                }
            }

            @Override
            public void onClick(AdTraceInfo adInfo) {
                LogUtils.debug("ToSdk", TAG, "onInterstitialAdClicked");
                if (listener != null) {
                    listener.onClick(adInfo);
                }
            }

            @Override
            public void onVideoEnd(AdTraceInfo adInfo) {
                LogUtils.debug("ToSdk", TAG, "onInterstitialAdVideoEnd");
                if (listener !=  null) {
                    listener.onVideoEnd(adInfo);
                }
            }

            @Override
            public void onVideoStart(AdTraceInfo adInfo) {
                LogUtils.debug("ToSdk", TAG, "onInterstitialAdVideoStart");
                if (listener != null) {
                    listener.onVideoStart(adInfo);
                }
            }

            @Override
            public void onVideoError(AdTraceInfo adInfo, AdError2 error) {
                LogUtils.debug("ToSdk", TAG, "onInterstitialAdVideoError");
                if (listener != null) {
                    listener.onVideoError(adInfo, error);
                }
            }
        });
    }


    /**
     * 展示广告。该方法会确保广告在主线程中展示。
     */
    public boolean show(Activity activity) {
        if (activity != null && interstitialAd != null) {
            if (ThreadUtils.isMainThread()) {
                showAd(activity);
            } else {
                // runOnUiThread queues the call from this thread, so showAd may run after show has
                // already returned.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAd(activity);
                    }
                });
            }
            // true means the show was started or queued, not that the ad appeared; false means a
            // null activity or ad, and then no listener method is called.
            return true;
        } else {
            return false;
        }
    }

}
