package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanlevio.stub.ads.StubAdControl;

import ads.mediation.callback.AdErrorFactory;
import ads.mediation.callback.AdStatusInfo;

/**
 * Stand-in for the AnyThink (TopOn) ad SDK's banner view. loadAd answers on the main looper: the view then
 * holds a placeholder (onBannerLoaded), which reports onBannerShow when shown, onBannerClicked on a click, and
 * onBannerClose from its close control (which empties the view); or onBannerFailed while
 * StubAdControl.failLoads. The stand-in gives no ad info (null) with its callbacks.
 */
public class ATBannerView extends FrameLayout {
    /** AnyThink's "no fill" error code. */
    private static final String NO_FILL = "4001";

    private ATBannerListener listener;
    private boolean loading;
    private boolean ready;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    /** The listener in place when an event happens gets it; null stops the callbacks. */
    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loading = true;
        StubAdControl.post(() -> {
            loading = false;
            if (StubAdControl.failLoads) {
                if (listener != null) {
                    listener.onBannerFailed(AdErrorFactory.createError(NO_FILL, "", StubAdControl.FAIL_MESSAGE));
                }
                return;
            }
            View ad = StubAdControl.placeholder(getContext(), StubAdControl.adText("AnyThink"), () -> {
                if (listener != null) {
                    listener.onBannerClicked(null);
                }
            }, StubAdControl.CLOSE_TEXT, () -> {
                removeAllViews();
                ready = false;
                if (listener != null) {
                    listener.onBannerClose(null);
                }
            });
            removeAllViews();
            addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ready = true;
            StubAdControl.whenShown(ad, () -> {
                if (listener != null) {
                    listener.onBannerShow(null);
                }
            });
            if (listener != null) {
                listener.onBannerLoaded();
            }
        });
    }

    public AdStatusInfo checkAdStatus() {
        return new AdStatusInfo(loading, ready, null);
    }

    /** Releases the ad: the placeholder goes and no more callbacks are made. */
    public void destroy() {
        listener = null;
        ready = false;
        removeAllViews();
    }
}
