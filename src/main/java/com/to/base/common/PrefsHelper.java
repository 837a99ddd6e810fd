/*
 * Wraps an Android SharedPreferences file with typed getters, fixed defaults and one-line writes.
 * get looks up the file by name in a static map of soft references, so an instance may be reused
 * until the garbage collector drops it. The file is then fetched again from the application
 * returned by ActivityStack. The put methods write with apply and return nothing. The commit
 * methods and clear write with commit.
 */
package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import new_.double_.base.ActivityStack;

/**
 * The helper for usage of SharedPreferences
 */
public class PrefsHelper {
    /**
     * Soft references let the collector drop cached instances under memory pressure; get then
     * refetches them by name.
     */
    private static Map<String, SoftReference<SharedPreferences>> instanceCache = new HashMap<>();

    private SharedPreferences prefs;

    /**
     * 获取支持多进程的 SP
     * @param name 文件名称
     */
    public static SharedPreferences getMultiProcessPrefs(String name) {
        // Bypasses the cache and the wrapper, opening the file in multi-process mode instead of
        // MODE_PRIVATE.
        return ActivityStack.getApplication().getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Returns a new wrapper on each call even when the cached SharedPreferences is reused.
     */
    public static PrefsHelper get(String name) {
        SharedPreferences prefs = null;
        if (instanceCache.containsKey(name)) {
            SoftReference<SharedPreferences> prefsRef = instanceCache.get(name);
            // A cleared reference yields null here, which falls through to the refetch below.
            prefs = prefsRef.get();
        }
        if (null == prefs) {
            prefs = ActivityStack.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
            instanceCache.put(name, new SoftReference<>(prefs));
        }
        return new PrefsHelper(prefs);
    }

    private PrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public SharedPreferences getPreferences() {
        return this.prefs;
    }

    public String getStringOrDefault(String key, String def) {
        return this.prefs.getString(key, def);
    }

    public String getString(String key) {
        return this.prefs.getString(key, null);
    }

    public int getIntOrDefault(String key, int def) {
        return this.prefs.getInt(key, def);
    }

    public int getInt(String key) {
        // The -1 default cannot be told apart from a stored -1; use getIntOrDefault when that
        // matters.
        return this.prefs.getInt(key, -1);
    }

    public void incrementInt(String key) {
        // A missing key counts as 0, so the first increment stores 1; the write goes through
        // apply.
        this.putInt(key, this.getIntOrDefault(key, 0) + 1);
    }

    /**
     * Like getInt and getLong, a missing key returns -1.
     */
    public float getFloat(String key) {
        return this.prefs.getFloat(key, -1.f);
    }

    public long getLongOrDefault(String key, long def) {
        return this.prefs.getLong(key, def);
    }

    public long getLong(String key) {
        return this.prefs.getLong(key, -1);
    }

    public boolean getBooleanOrDefault(String key, boolean def) {
        return this.prefs.getBoolean(key, def);
    }

    /**
     * A missing key reads as false, the same as a stored false.
     */
    public boolean getBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }

    public SharedPreferences.Editor editor() {
        return this.prefs.edit();
    }

    public void remove(String... keys) {
        // Null or empty varargs do nothing; otherwise all keys are removed in one editor and
        // written once.
        if (null != keys && keys.length > 0) {
            SharedPreferences.Editor editor = editor();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.apply();
        }
    }

    public void removeAndCommit(String... keys) {
        if (null != keys && keys.length > 0) {
            SharedPreferences.Editor editor = editor();
            for (String key : keys) {
                editor.remove(key);
            }
            // Same as remove but writes synchronously; the success result of commit is discarded.
            editor.commit();
        }
    }

    public void clear() {
        // Erases every key in this file synchronously, ignoring whether the commit succeeded.
        editor().clear().commit();
    }

    /**
     * Applies the write without reporting failure; the commitFloat variant below returns the
     * result.
     */
    public void putFloat(String key, float value) {
        editor().putFloat(key, value).apply();
    }

    /**
     * The commit variants block and return whether the write succeeded. The put variants apply
     * in the background and report nothing.
     */
    public boolean commitFloat(String key, float value) {
        return editor().putFloat(key, value).commit();
    }

    public void putInt(String key, int value) {
        editor().putInt(key, value).apply();
    }

    public boolean commitInt(String key, int value) {
        return editor().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        editor().putLong(key, value).apply();
    }

    public boolean commitLong(String key, long value) {
        return editor().putLong(key, value).commit();
    }

    public void putString(String key, String value) {
        editor().putString(key, value).apply();
    }

    public boolean commitString(String key, String value) {
        return editor().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value).apply();
    }

    public boolean commitBoolean(String key, boolean value) {
        return editor().putBoolean(key, value).commit();
    }
}
