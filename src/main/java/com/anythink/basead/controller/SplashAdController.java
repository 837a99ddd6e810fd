/*
 * Controls a splash ad: it checks readiness against AdCache, adds a SplashAdView to a caller's
 * container, and tears that view down. The listener set by setListener is passed to the view when
 * it is built. destroyView clears the listener and destroys the current view.
 */
package com.anythink.basead.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.basead.controller.cache.AdCache;
import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.ui.SplashAdView;
import com.anythink.core.common.model.AdPlacement;
import com.anythink.core.common.new_.catch_;

import java.util.Map;

public final class SplashAdController extends BaseAdController {

    SplashAdView splashView;
    AdInteractionListener listener;

    /**
     * Always passes false as the isMyOffer argument to the base constructor.
     */
    public SplashAdController(Context context, AdPlacement adPlacement, String unitid) {
        super(context, adPlacement, unitid, false);
    }

    @Override
    public final boolean isReady() {
        // True only when isValid() passes and AdCache confirms the data is available for this
        // unit. Any exception is printed and treated as not ready.
        try {
            if (isValid()) {
                return AdCache.getInstance(context).checkAvailable(adData, adPlacement.offerSetting, unitid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final void updateData(Map<String, Object> extData) {
    }


    /**
     * After destroy the reference is set to null, so a second call skips the view.
     */
    public final void destroyView() {
        listener = null;
        if (splashView != null) {
            splashView.destroy();
            splashView = null;
        }
    }

    /**
     * The view is created inside a Runnable handed to catch_.this__2().synchronized__16, so
     * splashView stays null until that Runnable runs. The listener field is read at run time, not
     * when showIn is called.
     */
    public final void showIn(final ViewGroup container) {
        catch_.this__2().synchronized__16(
            new Runnable() {
                @Override
                public final void run() {
                    splashView = new SplashAdView(container.getContext(), adPlacement, adData, listener);
                    container.addView(splashView);
                }
            }
        );
    }

    public final void setListener(AdInteractionListener adInteractionListener) {
        listener = adInteractionListener;
    }
}
