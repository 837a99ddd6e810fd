package com.adhoc.adhocsdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the adhoc A/B-testing SDK's metric tracker (not served by a registry). Nothing is
 * sent: {@link #track} adds the value to the metric's running total in {@link #TOTALS}.
 */
public class AdhocTracker {

    /** Sum of the values tracked per metric id, in first-tracked order. */
    public static final Map<String, Double> TOTALS =
            Collections.synchronizedMap(new LinkedHashMap<String, Double>());

    public static void track(String metricId, Number value) {
        synchronized (TOTALS) {
            Double total = TOTALS.get(metricId);
            TOTALS.put(metricId, (total == null ? 0d : total) + value.doubleValue());
        }
    }
}
