package com.anythink.basead.format;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.ui.SplashAdView;
import com.anythink.core.common.model.AdPlacement;
import com.anythink.core.common.new_.catch_;

public final class SplashAd extends BaseAd {

    AdInteractionListener listener;
    SplashAdView splashView;
    volatile boolean destroyed;

    public SplashAd(Context context, int format, AdPlacement placement) {
        super(context, format, placement);
    }

    /**
     * Does nothing unless the base reports the ad available. The view is built and attached on the
     * main thread: at once when show is called there, else in a task posted to it.
     */
    public final void show(final ViewGroup viewGroup) {
        if (super.isAvailable()) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public final void run() {
                    // Listener and ad data are read when the task runs, so a listener set after
                    // show but before the task runs still applies.
                    if (destroyed) {
                        return;
                    }
                    splashView = new SplashAdView(viewGroup.getContext(), requestInfo, adData, listener);
                    viewGroup.addView(splashView);
                }
            });
        }
    }

    public final void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void destroy() {
        // Works even if show never ran, because splashView stays null until the posted task
        // creates it.
        destroyed = true;
        listener = null;
        if (splashView != null) {
            splashView.destroy();
            splashView = null;
        }
    }

}
