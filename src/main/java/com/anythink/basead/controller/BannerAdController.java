/*
 * Builds banner views for an ad and hands each view the interaction listener set at that moment. A
 * banner view is created only when the inherited readiness check passes. This controller ignores
 * extra data passed to updateData.
 */
package com.anythink.basead.controller;

import android.content.Context;
import android.view.View;

import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.ui.BannerAdView;
import com.anythink.core.common.model.AdPlacement;

import java.util.Map;

public final class BannerAdController extends BaseAdController {
    AdInteractionListener listener;
    private final String simpleName;

    public BannerAdController(Context context, AdPlacement adPlacement, String unitid, boolean isMyOffer) {
        super(context, adPlacement, unitid, isMyOffer);
        simpleName = BannerAdController.class.getSimpleName();
    }

    /**
     * Returns null when isReady() is false. Only the listener reference held at call time is
     * passed in, so setListener must be called first for the view to receive it.
     */
    public final View createBannerView() {
        if (isReady()) {
            return new BannerAdView(context, adPlacement, adData, listener);
        }
        return null;
    }

    @Override
    public final void updateData(Map<String, Object> extValue) {

    }

    public final void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Clears only the controller's field, not the listener already passed to banner views created
     * earlier.
     */
    @Override
    public final void clearListener() {
        listener = null;
    }
}
