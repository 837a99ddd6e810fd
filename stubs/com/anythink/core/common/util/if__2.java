package com.anythink.core.common.util;

/**
 * Stands in for AnyThink's internal mediation engine: its device info helper.
 */
public class if__2 {

    /** The device's User-Agent (the VM's http.agent), or "" when unknown. */
    public static String break__3() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }
}
