/*
 * Wraps an Android SharedPreferences file with typed getters, put methods that write with apply(),
 * and commit methods that write synchronously and return whether it succeeded. obtain finds the
 * file by name in a static map of soft references, reopens it with MODE_PRIVATE when the entry is
 * missing or was collected, and wraps it in a new PreferenceStore on each call. openPreferences
 * skips that map and returns raw preferences opened with MODE_MULTI_PROCESS. The plain getters
 * fall back to -1 for numbers, null for strings and false for booleans, so a stored -1 looks the
 * same as a missing key.
 */
package com.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.common.base.BaseApplication;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 偏好 工具
 */
public class PreferenceStore {
    //内容缓存
    private static Map<String, SoftReference<SharedPreferences>> preferencesCache = new HashMap<>();
    //偏好存储
    private SharedPreferences preferences;

    /**
     * Instances come only from obtain.
     */
    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * 获得一个系统的共享偏好，MODE_MULTI_PROCESS
     */
    public static SharedPreferences openPreferences(String preferencesName) {
        return BaseApplication.getInstance().getSharedPreferences(preferencesName, Context.MODE_MULTI_PROCESS);
    }

    /**
     * 打开偏好设置
     */
    public static PreferenceStore obtain(String preferencesName) {
        SharedPreferences preferences = null;
        if (preferencesCache.containsKey(preferencesName)) {
            SoftReference<SharedPreferences> reference = preferencesCache.get(preferencesName);
            // The soft reference may have been cleared by the garbage collector, which leaves
            // preferences null and sends control to the reopen branch below.
            preferences = reference.get();
        }
        if (preferences == null) {
            preferences = BaseApplication.getInstance().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            // Replaces any cleared entry, so the map holds at most one reference per name.
            preferencesCache.put(preferencesName, new SoftReference<>(preferences));
        }
        return new PreferenceStore(preferences);
    }

    /**
     * 获取String
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * 获取Long
     */
    public long getLong(String key) {
        return preferences.getLong(key, -1);
    }

    /**
     * 编辑
     */
    public SharedPreferences.Editor edit() {
        // Each call returns a new Editor, so changes count only once apply or commit runs on that
        // same editor. That is why every put method chains its write and its apply or commit
        // together.
        return preferences.edit();
    }

    /**
     * A missing key counts as 0, so the first call stores 1. apply updates the in-memory value at
     * once, so the next call reads 1 and stores 2.
     */
    public void increment(String key) {
        int value = getIntOrDefault(key, 0) + 1;
        putInt(key, value);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void putFloat(String key, float value) {
        edit().putFloat(key, value).apply();
    }


    /**
     * 保存Boolean
     */
    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    /**
     * 保存Boolean ,使用提交方式
     */
    public boolean commitBoolean(String key, boolean value) {
        // Blocks the calling thread until the write finishes, and returns false if it failed.
        return edit().putBoolean(key, value).commit();
    }

    /**
     * 移除keys
     */
    public void removeKeys(String... keys) {
        // Null or empty input returns before an editor is opened. All the removals share one
        // editor and so are applied together.
        if (null == keys || keys.length <= 0)
            return;
        SharedPreferences.Editor edit = edit();
        for (String key : keys) {
            edit.remove(key);
        }
        edit.apply();
    }

    /**
     * 新增或更新 , 【注意】异步修改
     */
    public void putInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    /**
     * 保存整型 , 使用提交方式
     */
    public boolean commitInt(String key, int value) {
        return edit().putInt(key, value).commit();
    }

    /**
     * 保存Long , 异步方式
     */
    public void putLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    /**
     * 提交Long
     */
    public boolean commitLong(String key, long value) {
        return edit().putLong(key, value).commit();
    }

    /**
     * 保存String
     */
    public void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    /**
     * 提交Float
     */
    public boolean commitFloat(String key, float value) {
        return edit().putFloat(key, value).commit();
    }

    /**
     * 提交String
     */
    public boolean commitString(String key, String value) {
        return edit().putString(key, value).commit();
    }

    /**
     * 获取int值
     */
    public int getInt(String key) {
        // Unlike getIntOrDefault, a missing key reads as -1.
        return preferences.getInt(key, -1);
    }

    /**
     * 移除key, 使用提交
     */
    public void commitRemoveKeys(String... keys) {
        if (null == keys || keys.length <= 0)
            return;
        SharedPreferences.Editor edit = edit();
        for (String key : keys) {
            edit.remove(key);
        }
        edit.commit();
    }

    /**
     * 清空整个Preference
     */
    public void clear(){
        // Removes every key in this file, including keys not written through this class, and waits
        // for the write to finish.
        edit().clear().commit();
    }

    /**
     * 获取String ， 如果不存在 则返回默认值
     */
    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * 获取Boolean val 如果不存在，就返回false
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * 获取Boolean val 如果不存在，就返回defaultValue
     */
    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 获取Int val 如果不存在，就返回defaultValue
     */
    public int getIntOrDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * 获取Float val
     */
    public float getFloat(String key) {
        // A missing key reads as -1.0f.
        return preferences.getFloat(key, -1);
    }

    /**
     * 获取Long val 如果不存在，返回默认值
     */
    public long getLongOrDefault(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

}
