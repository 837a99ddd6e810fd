package com.anythink.core.common;

import ads.mediation.callback.AdBase;

/**
 * Stands in for AnyThink's internal mediation engine: one cached ad of a placement and how many
 * times it has been shown.
 */
public class double$interface {

    private final AdBase ad;
    private int showCount;

    public double$interface(AdBase ad) {
        this.ad = ad;
    }

    /** The cached ad. */
    public AdBase catch__3() {
        return ad;
    }

    /** How many times the ad has been shown. */
    public int double__4() {
        return showCount;
    }

    /** Sets the show count. */
    public void synchronized__9(int showCount) {
        this.showCount = showCount;
    }
}
