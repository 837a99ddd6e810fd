package com.anythink.core.common;

import android.content.Context;

import ads.mediation.callback.AdBase;
import ads.mediation.callback.AdError2;

/**
 * Stands in for AnyThink's internal mediation engine: the loader of one load request, made by the
 * manager's {@link double__2#new__8} hook. The engine calls its hooks in this order: on success
 * {@link #synchronized__24} with the loaded ad, then {@link #synchronized__23}; on failure
 * {@link #synchronized__25}; in both cases {@link #new__9} last, to release it.
 */
public abstract class catch_ {

    protected final Context context;
    /** True for a refresh load: the subclass then reports neither cancel nor failure. */
    protected boolean abstract__2;
    String unitId;
    String placementId;

    protected catch_(Context context) {
        this.context = context;
    }

    /** Marks the request as a refresh load. */
    public void synchronized__18(boolean refresh) {
        this.abstract__2 = refresh;
    }

    /** The unit and placement ids of the request. */
    public void synchronized__20(String unitId, String placementId) {
        this.unitId = unitId;
        this.placementId = placementId;
    }

    /** Releases the request's listener. */
    public abstract void new__9();

    /** The load succeeded and the ad is cached. */
    public abstract void synchronized__23();

    /** The ad that was loaded, before it is cached. */
    public abstract void synchronized__24(AdBase ad);

    /** The load failed. */
    public abstract void synchronized__25(AdError2 error);

    /** True once the request is cancelled: its result is then no longer reported. */
    volatile boolean cancelled;

    /** Cancels the request: a result that comes later is dropped. */
    public void protected__4() {
        cancelled = true;
    }

    /** Releases the request (and its listener). */
    public void public__4() {
        new__9();
    }

    /** An ad of the request failed and is dropped: it is released. */
    protected void synchronized__15(AdBase ad, AdError2 error) {
        if (ad != null) {
            ad.destory();
        }
    }
}
