package com.anythink.core.common;

import org.json.JSONObject;

/**
 * Stands in for AnyThink's internal mediation engine: the header-bid result of one ad source as
 * AnyThink's bid server sends it: the bid, the network firm ({@link #break__2}; 66 is AnyThink's
 * own offers), the ad source id, how long the bid stays valid and the error code. It is read from
 * and written as a JSON object's text ({@link #synchronized__8}, {@link #public__4()}).
 */
public class double$package extends double$case {
    /** The network firm id of the source. */
    public int break__2;
    /** The ad source id. */
    public String interface__2;
    /** How long the bid stays valid, in ms. */
    public long short__2;
    /** When the bid expires (ms since the epoch), set when it is used. */
    public long throws__2;
    /** The error code of a failed bid. */
    public String float__3;

    private double$package(boolean success, double price, String token, String currency, String payload, String ext, String errorMessage) {
        super(success, price, token, currency, payload, ext, errorMessage);
    }

    /** Parses a result from its JSON text; null when the text is not a JSON object. */
    public static double$package synchronized__8(String json) {
        try {
            JSONObject o = new JSONObject(json);
            double$package r = new double$package(o.optBoolean("is_success"), o.optDouble("price", 0),
                    o.optString("token", null), o.optString("cur", null), o.optString("adm", null),
                    o.optString("ext", null), o.optString("err_msg", null));
            r.break__2 = o.optInt("nw_firm_id");
            r.interface__2 = o.optString("unit_id", null);
            r.short__2 = o.optLong("expire");
            r.throws__2 = o.optLong("expire_at");
            r.float__3 = o.optString("err_code", null);
            return r;
        } catch (Exception e) {
            return null;
        }
    }

    /** The result as JSON text, which {@link #synchronized__8} reads back. */
    public String public__4() {
        JSONObject o = new JSONObject();
        try {
            o.put("is_success", synchronized__5);
            o.put("price", price);
            o.putOpt("token", public__4);
            o.putOpt("cur", currency);
            o.putOpt("adm", package__2);
            o.putOpt("ext", ext);
            o.putOpt("err_msg", if__4);
            o.put("nw_firm_id", break__2);
            o.putOpt("unit_id", interface__2);
            o.put("expire", short__2);
            o.put("expire_at", throws__2);
            o.putOpt("err_code", float__3);
        } catch (Exception ignored) {
        }
        return o.toString();
    }
}
