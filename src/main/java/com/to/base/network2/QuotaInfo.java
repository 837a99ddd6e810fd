/*
 * Holds a quota snapshot of three counts parsed from JSON text.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class QuotaInfo {

    private int curTotalCount;
    private int limitCount;
    private int restLimitCount;

    public int getLimitCount() {
        return limitCount;
    }

    public int getRestLimitCount() {
        return restLimitCount;
    }

    public int getCurTotalCount() {
        return curTotalCount;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setRestLimitCount(int restLimitCount) {
        this.restLimitCount = restLimitCount;
    }

    public void setCurTotalCount(int curTotalCount) {
        this.curTotalCount = curTotalCount;
    }

    /**
     * Each count is read on its own with optInt, so an absent key gives 0. Nothing here checks
     * that restLimitCount equals limitCount minus curTotalCount. Returns null for empty input, or
     * for text that is not a JSON object.
     */
    public static QuotaInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            QuotaInfo bean = new QuotaInfo();
            JSONObject jo = new JSONObject(json);
            bean.curTotalCount = jo.optInt("curTotalCount");
            bean.limitCount = jo.optInt("limitCount");
            bean.restLimitCount = jo.optInt("restLimitCount");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
