package com.kwad.sdk.api;

import android.app.Activity;

import com.lanlevio.stub.ads.StubAdControl;

/**
 * Stand-in for the Kuaishou (快手) ad SDK's full-screen video ad: showFullScreenVideoAd puts a placeholder in a
 * full-screen dialog: onVideoPlayStart when shown, onAdClicked on a click; closing it reports onVideoPlayEnd,
 * then onPageDismiss. It is enabled until shown.
 */
public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            StubAdControl.showFullScreen(activity, "Kuaishou", null, null, null, null);
            return;
        }
        StubAdControl.showFullScreen(activity, "Kuaishou", l::onVideoPlayStart, l::onAdClicked, l::onVideoPlayEnd,
                l::onPageDismiss);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
