package com.anythink.core.common.model;

/**
 * Stands in for AnyThink's internal ad model: an own-offer ad source of a request, with the
 * request info of its network.
 */
public class u {

    protected v requestInfo;

    /** The request info of the ad source's network, or null. */
    public v x() {
        return requestInfo;
    }
}
