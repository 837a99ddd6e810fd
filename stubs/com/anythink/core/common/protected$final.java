package com.anythink.core.common;

import ads.mediation.callback.AdError2;

/**
 * Stands in for AnyThink's internal mediation engine: the listener of one of its HTTP requests.
 */
public abstract class protected$final {

    /** The request started. */
    public abstract void a();

    /** The request succeeded, with its parsed result. */
    public abstract void a(Object result);

    /** The request was cancelled. */
    public abstract void b();

    /** The request failed. */
    public abstract void synchronized__5(String message, AdError2 error);
}
