package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.lanlevio.stub.ads.StubAdControl;

/**
 * Stand-in for the Kuaishou (快手) ad SDK's draw (full-screen feed video) ad: getDrawView gives a placeholder
 * that reports onAdShow and onVideoPlayStart when shown and onAdClicked on a click.
 */
public class KsDrawAd {
    private AdInteractionListener listener;
    private View drawView;

    KsDrawAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = StubAdControl.placeholder(context, StubAdControl.adText("Kuaishou"), () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }, null, null);
            StubAdControl.whenShown(drawView, () -> {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
            });
        }
        return drawView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
