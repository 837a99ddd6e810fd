package com.kwad.sdk.api;

import android.app.Activity;

import com.lanlevio.stub.ads.StubAdControl;

/**
 * Stand-in for the Kuaishou (快手) ad SDK's reward video ad: showRewardVideoAd puts a placeholder in a
 * full-screen dialog: onVideoPlayStart when shown, onAdClicked on a click; closing it counts as having watched
 * the video: onVideoPlayEnd and onRewardVerify, then onPageDismiss. It is enabled until shown.
 */
public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            StubAdControl.showFullScreen(activity, "Kuaishou", null, null, null, null);
            return;
        }
        StubAdControl.showFullScreen(activity, "Kuaishou", l::onVideoPlayStart, l::onAdClicked, () -> {
            l.onVideoPlayEnd();
            l.onRewardVerify();
        }, l::onPageDismiss);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
