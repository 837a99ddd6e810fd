/*
 * Stores each value as JSON of an Entry that records the write time, in the preference file named
 * by SP_NAME, and returns it only on the same local calendar day. A value written at 23:50 reads
 * back as null at 00:10. The typed getters fall back to def when the value is missing, stale or of
 * another type.
 */
package com.lib.common.utils;

import android.text.TextUtils;

/**
 * 当天的缓存
 */
public class SameDayCache {

    public final static String SP_NAME = "SameDaySPUtils";

    /**
     * 同步提交缓存
     */
    public static void putCommit(String key,Object value){
        Entry entry = new Entry(value,System.currentTimeMillis());
        PreferenceStore.obtain(SP_NAME).commitString(key, JsonUtils.toJson(entry));
    }

    /**
     * 异步提交缓存
     */
    public static void putApply(String key,Object value){
        Entry entry = new Entry(value, System.currentTimeMillis());
        PreferenceStore.obtain(SP_NAME).putString(key,JsonUtils.toJson(entry));
    }

    /**
     * 获取当天的缓存，否则为null
     */
    public static Object getValue(String key){
        String string = PreferenceStore.obtain(SP_NAME).getString(key);
        if (!TextUtils.isEmpty(string)){
            Entry entry = JsonUtils.fromJson(string, Entry.class);
            if (entry != null){
                // Days are compared with CalendarUtils.isSameDayMillis in the default zone; stale
                // entries are left in storage and only ignored.
                boolean sameDayMillis = CalendarUtils.isSameDayMillis(entry.timestamp, System.currentTimeMillis());
                if (sameDayMillis){
                    return entry.value;
                }
            }
        }
        return null;
    }

    public static String getString(String key,String def){
        Object value = getValue(key);
        if (value instanceof String){
            return (String) value;
        }
        return def;
    }

    public static boolean getBoolean(String key,boolean def){
        Object value = getValue(key);
        if (value instanceof Boolean){
            return (Boolean) value;
        }
        return def;
    }

    /**
     * Serialized whole, so value and timestamp travel together in one preference string.
     */
    public static class Entry{
        public Object value;
        public long timestamp;

        public Entry(Object value,long timestamp){
            this.value = value;
            this.timestamp = timestamp;
        }
    }

}
