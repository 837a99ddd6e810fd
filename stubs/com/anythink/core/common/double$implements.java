package com.anythink.core.common;

/**
 * Stands in for AnyThink's internal mediation engine: the app's settings from AnyThink's server
 * that its own-offer (ADX) requests use. The stand-in gets no settings from a server.
 */
public class double$implements {

    String adxUrl = "";

    /** The ADX request url, or "" when none was given (the caller then uses its own). */
    public String if__4() {
        return adxUrl;
    }
}
