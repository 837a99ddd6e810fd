package com.anythink.basead.controller;

import android.content.Context;

import com.anythink.basead.listener.AdLoadListener;
import com.anythink.core.common.model.AdPlacement;
import com.anythink.core.common.model.TrackUrlList;

/**
 * Stands in for AnyThink's own-offer ad engine: the base of the controller of one own-offer unit,
 * with its placement request, unit id and, once the engine has loaded one, its ad data. The
 * stand-in engine loads no offers (AnyThink's server is not there), so a controller stays not ready.
 */
public abstract class BaseAdController implements AdController {

    protected Context context;
    protected AdPlacement adPlacement;
    protected String unitid;
    protected boolean isMyOffer;
    protected TrackUrlList adData;
    protected AdLoadListener loadListener;

    protected BaseAdController(Context context, AdPlacement adPlacement, String unitid, boolean isMyOffer) {
        this.context = context.getApplicationContext();
        this.adPlacement = adPlacement;
        this.unitid = unitid;
        this.isMyOffer = isMyOffer;
    }

    /** Whether the controller holds ad data. */
    protected boolean isValid() {
        return adData != null;
    }

    @Override
    public boolean isReady() {
        return isValid();
    }

    @Override
    public void setAdLoadListener(AdLoadListener listener) {
        this.loadListener = listener;
    }

    /** Drops the listener. */
    public void clearListener() {
        loadListener = null;
    }
}
