package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.lanlevio.stub.ads.StubAdControl;

/**
 * Stand-in for the Pangle (ByteDance 穿山甲) ad SDK's full-screen video ad: showFullScreenVideoAd puts a
 * placeholder in a full-screen dialog: onAdShow when shown, onAdVideoBarClick on a click; closing it reports
 * onVideoComplete, then onAdClose.
 */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            StubAdControl.showFullScreen(activity, "Pangle", null, null, null, null);
            return;
        }
        StubAdControl.showFullScreen(activity, "Pangle", l::onAdShow, l::onAdVideoBarClick, l::onVideoComplete,
                l::onAdClose);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
