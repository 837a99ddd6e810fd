package com.anythink.core.common.util;

import com.anythink.core.common.double$short;

/**
 * Stands in for AnyThink's internal mediation engine: its helpers for an ad's tracking record.
 */
public class catch_ {

    /** Logs an ad event of the record to AnyThink's debug log; the stand-in keeps no such log. */
    public static void synchronized__10(double$short info, String action, String result, String extra) {
    }

    /** The ids of one bidding round as a JSON object (request id, placement id, format, refresh). */
    public static org.json.JSONObject synchronized__7(android.content.Context context, String requestId,
                                                      String placementId, int format, int refresh) {
        org.json.JSONObject o = new org.json.JSONObject();
        try {
            o.put("req_id", requestId);
            o.put("pl_id", placementId);
            o.put("format", format);
            o.put("refresh", refresh);
        } catch (Exception ignored) {
        }
        return o;
    }

    /** The id of one show: the request id, placement id and show time joined. */
    public static String synchronized__6(String requestId, String placementId, long showTime) {
        return requestId + "_" + placementId + "_" + showTime;
    }
}
