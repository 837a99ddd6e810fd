package com.anythink.core.common;

/**
 * Stands in for AnyThink's internal mediation engine: the tracking record of one loaded ad: its
 * request id and placement id, the show's source id ({@link #f}), scenario ({@link #m}) and show id.
 */
public class double$short {
    /** The show's source (request) id. */
    public String f;
    /** The show's scenario. */
    public String m;

    String requestId;
    String placementId;
    String showId;

    /** Sets the id of the current show. */
    public void short__2(String showId) {
        this.showId = showId;
    }

    /** The request id of the load that brought the ad. */
    public String protected__6() {
        return requestId;
    }

    /** The placement id. */
    public String try__2() {
        return placementId;
    }
}
