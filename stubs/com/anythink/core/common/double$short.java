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

    String format;
    String loadType;
    boolean flag;

    /** Sets the placement id. */
    public void public__6(String placementId) {
        this.placementId = placementId;
    }

    /** Sets the request id. */
    public void if__6(String requestId) {
        this.requestId = requestId;
    }

    /** Sets the ad format ("4" splash). */
    public void double__6(String format) {
        this.format = format;
    }

    /** Sets the kind of the load ("0" a first load). */
    public void new__6(String loadType) {
        this.loadType = loadType;
    }

    /** Sets the record's flag (set when a load ended by timing out). */
    public void new__10(boolean flag) {
        this.flag = flag;
    }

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
