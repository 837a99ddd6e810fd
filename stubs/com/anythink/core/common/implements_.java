package com.anythink.core.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for AnyThink's internal mediation engine: the registry of ad managers (one
 * {@link double__2} per placement id) and of the extra values the app sets for a placement.
 */
public class implements_ {

    private static final implements_ INSTANCE = new implements_();

    private final Map<String, double__2> managers = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> extras = new ConcurrentHashMap<>();

    /** The one registry. */
    public static implements_ synchronized__5() {
        return INSTANCE;
    }

    /** The manager registered for the placement, or null. */
    public double__2 synchronized__6(String placementId) {
        return placementId == null ? null : managers.get(placementId);
    }

    /** Registers the manager for the placement, replacing any earlier one. */
    public void synchronized__7(String placementId, double__2 manager) {
        if (placementId != null && manager != null) {
            managers.put(placementId, manager);
        }
    }

    /** Keeps a copy of the placement's extra values (a null map clears them). */
    public void synchronized__8(String placementId, Map<String, Object> extra) {
        if (placementId == null) {
            return;
        }
        if (extra == null) {
            extras.remove(placementId);
        } else {
            extras.put(placementId, new HashMap<>(extra));
        }
    }
}
