/*
 * Wraps a native ad loader, passing lifecycle calls to it and relaying its render, click and
 * removal events to a NativeAdListener. show binds the ad to an Activity on the UI thread,
 * directly or through runOnUiThread. The render callback keeps the rendered view so removeAdView
 * can later detach it from its parent. onResume, onPause and onDestroy go straight to the loader
 * when one is set.
 */
package app.ad.breaker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ad.core.AdError2;
import com.to.adsdk.nativead.wrap.NativeAdCallback;
import com.to.adsdk.nativead.wrap.NativeAdWrap;
import com.to.base.common.LogUtils;
import com.to.base.common.ThreadUtils;

import new_.double_.if_.double_.ConfigManager;
import new_.double_.if_.double_.RuleConfig;

/**
 * 源生广告
 */
public class NativeAdWrapper {

    private static final String TAG = "ToNativeAd";

    /**
     * May be null; every callback checks it before forwarding an event.
     */
    private NativeAdListener listener;
    /**
     * Set only by the render callback and cleared once removeAdView detaches it, so removal does
     * nothing before rendering.
     */
    private View adView;

    private NativeAdWrap adLoader;

    public NativeAdWrapper(NativeAdWrap adLoader, NativeAdListener listener) {
        this.adLoader = adLoader;
        this.listener = listener;
    }

    public void removeAdView() {
        LogUtils.debug("ToSdk", TAG, "removeAdView");
        if (adView != null) {
            // Posting puts the removal on the view's UI thread queue, so removeAdView can be
            // called from any thread.
            adView.post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked inside the runnable because an earlier posted removal may already
                    // have cleared adView; the field is nulled only when the view had a parent.
                    if (adView != null && adView.getParent() != null) {
                        ((ViewGroup) (adView.getParent())).removeView(adView);
                        adView = null;
                    }
                }
            });
        }
    }

    public void onResume() {
        LogUtils.debug("ToSdk", TAG, "onResume");
        if (adLoader != null) {
            adLoader.onResume();
        }
    }

    public void onPause() {
        LogUtils.debug("ToSdk", TAG, "onPause");
        if (adLoader != null) {
            adLoader.onPause();
        }
    }

    private void showNativeAd(final Activity activity) {
        LogUtils.debug("ToSdk", TAG, "showNativeAd");
        // The callbacks below are the only path by which the listener hears about rendering,
        // clicks and removal.
        adLoader.bindView(activity, new NativeAdCallback() {
            @Override
            public void onAdRendered(View view, int errorCode) {
                super.onAdRendered(view, errorCode);
                LogUtils.debug("ToSdk", TAG, "onViewRender", "view是否为空", view == null);

                // Stored even when null, so a render with no view leaves removeAdView with nothing
                // to remove.
                adView = view;
                if (listener != null) {
                    listener.onRendered(view);
                }
            }

            @Override
            public void onAdClicked(View view) {
                LogUtils.debug("ToSdk", TAG, "onAdClicked");
                if (listener != null) {
                    listener.onAdClicked(view);
                }
            }

            @Override
            public void onAdRemoved() {
                LogUtils.debug("ToSdk", TAG, "onAdClosed");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdLoaded(AdError2 adSDKError) {
                LogUtils.debug("ToSdk", TAG, "onAdError");
                if (listener != null) {
                    listener.onAdError(adSDKError);
                }
            }
        });
    }


    public void onDestroy() {
        LogUtils.debug("ToSdk", TAG, "onDestroy");
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    /**
     * Returns true whenever both the activity and the loader are present, even when binding is
     * deferred to the UI thread, so true means only that the bind was scheduled.
     */
    public boolean show(final Activity activity) {
        LogUtils.debug("ToSdk", TAG, "show");
        if (activity != null && adLoader != null) {
            if (ThreadUtils.isMainThread()) {
                showNativeAd(activity);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNativeAd(activity);
                    }
                });
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Ready requires a tracked loader and a present native rule config; the answer is then that
     * config's hiddenFlag, and false in every other case.
     */
    public boolean isReady() {
        if (adLoader != null && adLoader.getTracked()) {
            final RuleConfig ruleConfig = ConfigManager.getNativeAdConfig();
            if (ruleConfig != null) {
                return ruleConfig.hiddenFlag;
            }
        }

        return false;
    }


}
