/*
 * Holds one activity-plan record read from JSON text. The fields have getters but no setters, so
 * parse is the only place they are filled, and callers get either a fully built object or null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivePlan {

    private String planId; // 活动ID
    private String lastActiveDate; // 最后一次活跃日期
    private int value;
    private String sysUserId;
    private int id;
    private String appId;
    private String lastUpdateDate;
    private String appUserId;
    private int activeDayCount; // 活跃天数

    public String getPlanId() {
        return planId;
    }

    public String getLastActiveDate() {
        return lastActiveDate;
    }

    public int getValue() {
        return value;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public int getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public int getActiveDayCount() {
        return activeDayCount;
    }

    /**
     * Returns null for null or empty input, and for text that is not a JSON object; in that case
     * the JSONException is printed, not rethrown. Keys that are missing or of the wrong type do
     * not fail the parse: strings fall back to an empty string and ints to 0. A plan with
     * activeDayCount 0 may therefore just mean the key was absent.
     */
    public static ActivePlan parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(json);
            ActivePlan bean = new ActivePlan();
            bean.activeDayCount = jo.optInt("activeDayCount");
            bean.appId = jo.optString("appId");
            bean.appUserId = jo.optString("appUserId");
            bean.id = jo.optInt("id");
            bean.lastActiveDate = jo.optString("lastActiveDate");
            bean.lastUpdateDate = jo.optString("lastUpdateDate");
            bean.planId = jo.optString("planId");
            bean.sysUserId = jo.optString("sysUserId");
            bean.value = jo.optInt("value");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
