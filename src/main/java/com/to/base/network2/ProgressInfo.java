/*
 * Holds a current and a target progress value parsed from a JSON object, and lets callers update
 * both afterwards.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressInfo {
    /**
     * 目标进度
     */
    private double targetProgress;

    /**
     * 当前进度
     */
    private double curProgress;

    public double getTargetProgress() {
        return targetProgress;
    }

    public double getCurProgress() {
        return curProgress;
    }

    public void setTargetProgress(double targetProgress) {
        this.targetProgress = targetProgress;
    }

    public void setCurProgress(double curProgress) {
        this.curProgress = curProgress;
    }

    public static ProgressInfo parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(data);
            ProgressInfo result = new ProgressInfo();
            // The JSON keys carry a Value suffix that the fields lack; a missing or non-numeric
            // key gives NaN, and any comparison against NaN is false.
            result.curProgress = obj.optDouble("curProgressValue");
            result.targetProgress = obj.optDouble("targetProgressValue");
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
