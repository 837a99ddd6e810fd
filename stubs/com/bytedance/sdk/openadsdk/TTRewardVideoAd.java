package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.lanlevio.stub.ads.StubAdControl;

/**
 * Stand-in for the Pangle (ByteDance 穿山甲) ad SDK's reward video ad: showRewardVideoAd puts a placeholder in a
 * full-screen dialog: onAdShow when shown, onAdVideoBarClick on a click; closing it counts as having watched
 * the video: onVideoComplete and onRewardVerify (verified), then onAdClose.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Not a download ad: never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            StubAdControl.showFullScreen(activity, "Pangle", null, null, null, null);
            return;
        }
        StubAdControl.showFullScreen(activity, "Pangle", l::onAdShow, l::onAdVideoBarClick, () -> {
            l.onVideoComplete();
            l.onRewardVerify(true, 1, "reward", 0, "");
        }, l::onAdClose);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
