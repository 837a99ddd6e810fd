package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.lanlevio.stub.ads.StubAdControl;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's unified interstitial ad. A load answers on the main looper
 * (onADReceive, onVideoCached; or onNoAD while StubAdControl.failLoads); show puts a placeholder in a
 * full-screen dialog: onADOpened and onADExposure when shown, onADClicked on a click, onADClosed on dismissal.
 * A full-screen (video) ad also tells its media listener of video start and completion.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean video;
    private boolean loaded;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(final boolean video) {
        StubAdControl.post(() -> {
            if (StubAdControl.failLoads) {
                listener.onNoAD(new AdError(StubAdControl.FAIL_CODE, StubAdControl.FAIL_MESSAGE));
                return;
            }
            this.video = video;
            loaded = true;
            shown = false;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    /** 2 (video) for a full-screen ad, else 1 (image). */
    public int getAdPatternType() {
        return video ? 2 : 1;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void show(Activity activity) {
        showPlaceholder(activity);
    }

    public void showFullScreenAD(Activity activity) {
        showPlaceholder(activity);
    }

    private void showPlaceholder(Activity host) {
        if (!isValid()) {
            return;
        }
        shown = true;
        StubAdControl.showFullScreen(host != null ? host : activity, "GDT", () -> {
            listener.onADOpened();
            listener.onADExposure();
            if (video && mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }, listener::onADClicked, () -> {
            if (video && mediaListener != null) {
                mediaListener.onVideoComplete();
            }
        }, listener::onADClosed);
    }
}
