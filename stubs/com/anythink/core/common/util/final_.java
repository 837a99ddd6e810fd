package com.anythink.core.common.util;

import ads.mediation.callback.AdBase;
import ads.mediation.cache.AdRequestState.AdSourceInfo;

/**
 * Stands in for AnyThink's internal mediation engine: makes the ad (network adapter) of an ad
 * source from its adapter class name.
 */
public class final_ {

    /** A new ad of the source's adapter class, or null when the class is missing or no ad. */
    public static AdBase synchronized__7(AdSourceInfo source) {
        if (source == null || source.className == null) {
            return null;
        }
        try {
            Object o = Class.forName(source.className).newInstance();
            return o instanceof AdBase ? (AdBase) o : null;
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
