/*
 * Stores values through PrefsHelper under the TAG name that only count for the day they were
 * written. Each write wraps the value with the current time in a JSON object. Each read parses
 * that object back and drops the value unless the saved time falls on the same local calendar day
 * as now. Yesterday's entry therefore reads as absent without being deleted.
 */
package com.to.base.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DaySpUtils {

    public static final String TAG = "ToDaySPUtils";

    public static <T> boolean commitToday(String key, T value) {
        // commitToday passes back the boolean from the helper's commitString, while putToday
        // returns nothing.
        return PrefsHelper.get(TAG).commitString(key, buildJson(System.currentTimeMillis(), value));
    }

    public static <T> void putToday(String key, T value) {
        PrefsHelper.get(TAG).putString(key, buildJson(System.currentTimeMillis(), value));
    }

    private static <T> String buildJson(long current, T value) {
        JSONObject object = new JSONObject();
        try {
            object.put("time", current);
            object.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static <T> T getToday(String key) {
        T result = null;
        String json = PrefsHelper.get(TAG).getString(key);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // A missing time becomes 0, which does not fall on today's date, so such an entry
                // reads as null.
                long time = object.optLong("time");
                // The cast is unchecked, so the typed getters below must ask for the type that was
                // stored. A mismatch only shows up as a ClassCastException at the assignment in
                // that getter.
                result = (T) object.opt("value");
                if (!CalendarUtils.isSameDay(time, System.currentTimeMillis())) {
                    result = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getTodayString(String key, String defValue) {
        String result = getToday(key);
        return result == null ? defValue : result;
    }

    public static boolean getTodayBoolean(String key, boolean defValue) {
        Boolean result = getToday(key);
        return result == null ? defValue : result;
    }

    public static int getTodayInt(String key, int defValue) {
        Integer result = getToday(key);
        return result == null ? defValue : result;
    }
}
