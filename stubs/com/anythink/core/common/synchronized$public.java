package com.anythink.core.common;

/**
 * Stands in for AnyThink's internal mediation engine: its settings manager, reached through
 * {@link #synchronized__5} before settings are read.
 */
public class synchronized$public {

    private static final synchronized$public INSTANCE = new synchronized$public();

    public static synchronized$public synchronized__5() {
        return INSTANCE;
    }
}
