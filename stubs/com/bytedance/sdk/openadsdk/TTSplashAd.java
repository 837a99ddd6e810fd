package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.lanlevio.stub.ads.StubAdControl;

/**
 * Stand-in for the Pangle (ByteDance 穿山甲) ad SDK's splash ad: getSplashView gives a placeholder with a skip
 * control that reports onAdShow when shown, onAdClicked on a click, and ends once: onAdSkip on skip or
 * onAdTimeOver when its time is up.
 */
public class TTSplashAd {
    /** 3: the ad opens a landing page (not an app download). */
    private static final int INTERACTION_LANDING_PAGE = 3;

    private final Context context;
    private AdInteractionListener listener;
    private View splashView;
    private boolean ended;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Not a download ad: never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = StubAdControl.placeholder(context, StubAdControl.adText("Pangle"), () -> {
                if (listener != null) {
                    listener.onAdClicked(splashView, INTERACTION_LANDING_PAGE);
                }
            }, StubAdControl.SKIP_TEXT, () -> end(true));
            StubAdControl.whenShown(splashView, () -> {
                if (listener != null) {
                    listener.onAdShow(splashView, INTERACTION_LANDING_PAGE);
                }
                StubAdControl.postDelayed(() -> end(false), StubAdControl.SPLASH_MILLIS);
            });
        }
        return splashView;
    }

    private void end(boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        if (listener == null) {
            return;
        }
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
