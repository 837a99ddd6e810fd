package com.anythink.core.common.float_;

/**
 * Stands in for AnyThink's internal mediation engine: its checks of a show scenario and the id of
 * one show.
 */
public class catch_ {

    /** Whether the scenario id is usable: empty, or letters and digits only. */
    public static boolean public__4(String scenario) {
        return scenario == null || scenario.matches("[A-Za-z0-9]*");
    }

    /** The id of one show; the same as {@link com.anythink.core.common.util.catch_#synchronized__6}. */
    public static String synchronized__6(String requestId, String placementId, long showTime) {
        return com.anythink.core.common.util.catch_.synchronized__6(requestId, placementId, showTime);
    }
}
