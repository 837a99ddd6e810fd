package com.anythink.basead.format;

import android.content.Context;

import com.anythink.basead.listener.AdLoadListener;
import com.anythink.core.common.model.AdPlacement;
import com.anythink.core.common.model.TrackUrlList;
import com.anythink.core.common.new_.catch_;

import ads.mediation.callback.AdErrorFactory;

/**
 * Stands in for AnyThink's own-offer ad engine: the base of one own-offer ad of a format, with its
 * placement request and, once loaded, its ad data. The engine asks AnyThink's server for offers;
 * the stand-in has no such server, so a load answers on the main thread with "no fill".
 */
public abstract class BaseAd {

    protected Context context;
    protected int format;
    protected AdPlacement requestInfo;
    protected TrackUrlList adData;

    protected BaseAd(Context context, int format, AdPlacement placement) {
        this.context = context.getApplicationContext();
        this.format = format;
        this.requestInfo = placement;
    }

    /** Loads an offer for the placement; the listener hears the result. */
    public void load(final AdLoadListener listener) {
        catch_.this__2().synchronized__16(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(AdErrorFactory.createError("4001", "", "no fill"));
                }
            }
        });
    }

    /** Whether a loaded offer is there to show. */
    public boolean isAvailable() {
        return adData != null;
    }

    /** Lets go of the loaded offer. */
    public void destroy() {
        adData = null;
    }
}
