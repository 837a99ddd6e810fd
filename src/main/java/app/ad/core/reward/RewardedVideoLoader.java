/*
 * Shows a rewarded ad in one of two modes, fixed by the constructor. One mode holds a RewardAdBase
 * plus a RewardedAdAdapter; the other holds an InterstitialAdLoader that show simply hands off to.
 * In the first mode, show moves to the main thread if needed, and showAd gives the ad a listener
 * that logs each event and forwards it to the adapter.
 */
package app.ad.core.reward;

import android.app.Activity;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.listener.InterstitialAdLoader;
import com.to.adsdk.float_.reward.RewardAdBase;
import com.to.base.common.LogUtils;
import com.to.base.common.ThreadUtils;

/**
 * 激励广告，可用于展示激励视频广告和插屏广告
 */
public class RewardedVideoLoader {
    private static final String TAG = "ToRewardVideoAd2";
    private InterstitialAdLoader delegate;
    private RewardAdBase ad;
    private RewardedAdAdapter listener;
    /**
     * Set only by the InterstitialAdLoader constructor; in that mode, ad and listener stay null.
     */
    private boolean usesDelegate = false;

    /**
     * Never reset, so each loader reports at most one close, even across several show calls.
     */
    private boolean closed = false;

    public RewardedVideoLoader(RewardAdBase ad, RewardedAdAdapter listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /**
     * 显示广告，并把回调转发给监听器。
     */
    private void showAd(Activity activity){
        // The adapter receives events under its own names: reward as onPlayStart, play start as
        // onClosed, close as onShow, show as onVideoStart and play end as onReward; click and
        // failure keep their names. ForwardingInterstitialListener uses the same mapping.
        ad.show(activity, new RewardedVideoListener() {
            @Override
            public void onReward(AdTraceInfo data) {
                LogUtils.debug("ToSdk", TAG, "onReward");
                if (listener != null) {
                    listener.onPlayStart(data);
                }
            }

            @Override
            public void onPlayClicked(AdTraceInfo data) {
                LogUtils.debug("ToSdk", TAG, "onRewardedVideoAdPlayClicked");
                if (listener != null) {
                    listener.onPlayClicked(data);
                }
            }

            @Override
            public void onPlayStart(AdTraceInfo data) {
                LogUtils.debug("ToSdk", TAG, "onRewardedVideoAdPlayStart");
                if (listener != null) {
                    listener.onClosed(data);
                }
            }

            @Override
            public void onClosed(AdTraceInfo data) {
                if (!closed) {
                    closed = true;
                    LogUtils.debug("ToSdk", TAG, "onRewardedVideoAdClosed");
                    if (listener != null) {
                        listener.onShow(data);
                    }
                }
            }

            @Override
            public void onShow(AdTraceInfo data) {
                LogUtils.debug("ToSdk", TAG, "onAdShow");
                if (listener != null) {
                    listener.onVideoStart(data);
                }
            }

            @Override
            public void onPlayEnd(AdTraceInfo data) {
                LogUtils.debug("ToSdk", TAG, "onRewardedVideoAdPlayEnd");
                if (listener != null) {
                    listener.onReward(data);
                }
            }

            @Override
            public void onPlayFailed(AdTraceInfo data, AdError2 error) {
                LogUtils.debug("ToSdk", TAG, "onRewardedVideoAdPlayFailed");
                if (listener != null) {
                    listener.onPlayFailed(data, error);
                }
            }
        });

    }

    /**
     * 展示广告。会确保广告将在主线程上显示。
     */
    public void show(Activity activity) {
        // Delegate mode returns here, and the delegate's boolean result is dropped.
        if (usesDelegate && delegate != null) {
            delegate.show(activity);
            return;
        }

        // A null activity or ad makes show do nothing, with no callback to the adapter.
        if (activity != null && ad != null) {
            if (ThreadUtils.isMainThread()){
                showAd(activity);
            } else {
                // Off the main thread, the show is posted to the Activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAd(activity);
                    }
                });
            }
        }
    }

    public RewardedVideoLoader(InterstitialAdLoader delegate) {
        usesDelegate = true;
        this.delegate = delegate;
    }
}
