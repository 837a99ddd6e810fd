package com.anythink.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stands in for AnyThink's internal mediation engine: its preference store, one SharedPreferences
 * file per name, holding strings and longs by key. A null context reads the default and writes
 * nothing.
 */
public class throws_ {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context == null ? null : context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /** The string stored under the key, or the default. */
    public static String new__5(Context context, String fileName, String key, String defValue) {
        SharedPreferences sp = prefs(context, fileName);
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    /** Stores the string under the key. */
    public static void synchronized__8(Context context, String fileName, String key, String value) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    /** Removes the key. */
    public static void synchronized__6(Context context, String fileName, String key) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }

    /** Stores the long under the key. */
    public static void synchronized__7(Context context, String fileName, String key, long value) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    /** The long stored under the key, or the default. */
    public static long synchronized__10(Context context, String fileName, String key, long defValue) {
        SharedPreferences sp = prefs(context, fileName);
        return sp == null ? defValue : sp.getLong(key, defValue);
    }
}
