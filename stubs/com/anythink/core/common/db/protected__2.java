package com.anythink.core.common.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.anythink.core.common.double$int;
import com.anythink.core.common.if_.public__2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for AnyThink's internal mediation engine: its table of show records per placement and
 * ad source (a {@link double$int.synchronized__2} each, with the placement's format type), kept here
 * in a preference file, one JSON object per record.
 */
public class protected__2 {

    private static protected__2 instance;

    private final SharedPreferences prefs;

    private protected__2(Context context) {
        prefs = context.getSharedPreferences("anythink_show_cap", Context.MODE_PRIVATE);
    }

    /** The table in the app's database. */
    public static synchronized protected__2 synchronized__6(public__2 db) {
        if (instance == null) {
            instance = new protected__2(db.getContext());
        }
        return instance;
    }

    /** Deletes the records of days other than the given one. */
    public synchronized void synchronized__12(String dayKey) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            JSONObject o = parse(e.getValue());
            if (o == null || !String.valueOf(dayKey).equals(o.optString("day"))) {
                editor.remove(e.getKey());
            }
        }
        editor.apply();
    }

    /** The placement's counts for the day and hour, or null when it has no record. */
    public synchronized double$int synchronized__8(String placementId, String dayKey, String hourKey) {
        double$int sum = null;
        for (Object value : prefs.getAll().values()) {
            JSONObject o = parse(value);
            if (o != null && String.valueOf(placementId).equals(o.optString("placement"))) {
                sum = add(sum, entry(o), dayKey, hourKey);
            }
        }
        return sum;
    }

    /** The record of the ad source of the placement, or null. */
    public synchronized double$int.synchronized__2 synchronized__9(String placementId, String adSourceId, String dayKey, String hourKey) {
        for (Object value : prefs.getAll().values()) {
            JSONObject o = parse(value);
            if (o != null && String.valueOf(placementId).equals(o.optString("placement"))
                    && String.valueOf(adSourceId).equals(o.optString("source"))) {
                return entry(o);
            }
        }
        return null;
    }

    /** The day and hour counts of every placement of the format type, by placement id. */
    public synchronized Map<String, double$int> synchronized__7(int type, String dayKey, String hourKey) {
        Map<String, double$int> map = new HashMap<>();
        for (Object value : prefs.getAll().values()) {
            JSONObject o = parse(value);
            if (o != null && o.optInt("type") == type) {
                String placementId = o.optString("placement");
                map.put(placementId, add(map.get(placementId), entry(o), dayKey, hourKey));
            }
        }
        return map;
    }

    /** Saves the record of the ad source ({@code entry.synchronized__5}) of the placement. */
    public synchronized void synchronized__10(int type, String placementId, double$int.synchronized__2 entry) {
        try {
            JSONObject o = new JSONObject();
            o.put("type", type);
            o.put("placement", placementId);
            o.putOpt("source", entry.synchronized__5);
            o.putOpt("day", entry.public__4);
            o.putOpt("hour", entry.new__4);
            o.put("dayCount", entry.if__4);
            o.put("hourCount", entry.double__4);
            o.put("time", entry.protected__4);
            prefs.edit().putString(placementId + "|" + entry.synchronized__5, o.toString()).apply();
        } catch (Exception ignored) {
        }
    }

    // Adds the record's counts that fall in the day and hour to the sum.
    private static double$int add(double$int sum, double$int.synchronized__2 e, String dayKey, String hourKey) {
        if (sum == null) {
            sum = new double$int();
        }
        if (String.valueOf(dayKey).equals(e.public__4)) {
            sum.public__4 += e.if__4;
        }
        if (String.valueOf(hourKey).equals(e.new__4)) {
            sum.if__4 += e.double__4;
        }
        return sum;
    }

    private static double$int.synchronized__2 entry(JSONObject o) {
        double$int.synchronized__2 e = new double$int.synchronized__2();
        e.synchronized__5 = o.optString("source", null);
        e.public__4 = o.optString("day", null);
        e.new__4 = o.optString("hour", null);
        e.if__4 = o.optInt("dayCount");
        e.double__4 = o.optInt("hourCount");
        e.protected__4 = o.optLong("time");
        return e;
    }

    private static JSONObject parse(Object value) {
        try {
            return new JSONObject(String.valueOf(value));
        } catch (Exception e) {
            return null;
        }
    }
}
