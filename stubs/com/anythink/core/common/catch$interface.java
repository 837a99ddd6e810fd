package com.anythink.core.common;

import ads.mediation.callback.AdError2;

/**
 * Stands in for AnyThink's internal mediation engine: its reporting of show results (play time,
 * close, show error) to AnyThink's servers. The stand-in has no such server, so nothing is sent.
 */
public class catch$interface {

    /** The show's start, end and duration. */
    public static void synchronized__22(double$short info, boolean isRewarded, long start, long end, long duration) {
    }

    /** The close of a show. */
    public static void synchronized__10(double$short info, boolean isRewarded) {
    }

    /** A show error. */
    public static void new__4(double$short info, AdError2 error) {
    }

    /** A load error. */
    public static void synchronized__5(double$short info, AdError2 error) {
    }

    /** A failed request to one of the engine's endpoints (kind, error code and message, url, ...). */
    public static void synchronized__12(String kind, String code, String message, String url,
                                       String extra1, String extra2, String extra3) {
    }
}
