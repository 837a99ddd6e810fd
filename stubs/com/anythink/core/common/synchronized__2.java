package com.anythink.core.common;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for AnyThink's internal mediation engine: its record of shows per placement (the
 * input of its frequency and pacing caps).
 */
public class synchronized__2 {

    private static final synchronized__2 INSTANCE = new synchronized__2();

    private final Map<String, Integer> shows = new ConcurrentHashMap<>();

    public static synchronized__2 synchronized__5() {
        return INSTANCE;
    }

    /** Records a show of the cached ad. */
    public void synchronized__13(Context context, double$interface item) {
        if (item == null || item.catch__3() == null) {
            return;
        }
        double$short info = item.catch__3().getTrackingInfo();
        String placementId = info != null && info.try__2() != null ? info.try__2() : "";
        Integer n = shows.get(placementId);
        shows.put(placementId, n == null ? 1 : n + 1);
    }
}
