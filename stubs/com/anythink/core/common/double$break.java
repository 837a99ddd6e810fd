package com.anythink.core.common;

import org.json.JSONObject;

/**
 * Stands in for AnyThink's internal mediation engine: the load cap count of one key: when the
 * current cap window started ({@link #new__4}, ms) and how many loads it has counted
 * ({@link #synchronized__5}). {@link #toString()} gives the JSON text that
 * {@link #synchronized__5(String)} reads back.
 */
public class double$break {
    /** When the current window started, in ms since the epoch. */
    public long new__4;
    /** The count in the current window. */
    public int synchronized__5;

    /** Fills the entry from its stored JSON text; text that does not parse leaves it unchanged. */
    public void synchronized__5(String info) {
        try {
            JSONObject o = new JSONObject(info);
            new__4 = o.optLong("start", new__4);
            synchronized__5 = o.optInt("count", synchronized__5);
        } catch (Exception ignored) {
        }
    }

    @Override
    public String toString() {
        JSONObject o = new JSONObject();
        try {
            o.put("start", new__4);
            o.put("count", synchronized__5);
        } catch (Exception ignored) {
        }
        return o.toString();
    }
}
