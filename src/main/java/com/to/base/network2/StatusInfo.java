package com.to.base.network2;

import android.text.TextUtils;

import com.to.base.common.CrypUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class StatusInfo {

    public boolean enabled;
    public int type;
    public int mode;
    public int extraMode;
    public int extraCount;

    public static StatusInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(json);
            StatusInfo bean = new StatusInfo();
            bean.enabled = jo.optInt(CrypUtils.decrypt("")) == 1;
            bean.type = jo.optInt(CrypUtils.decrypt(""));
            bean.mode = jo.optInt(CrypUtils.decrypt(""));
            JSONObject extra = jo.optJSONObject(CrypUtils.decrypt(""));
            if (extra != null) {
                bean.extraMode = extra.optInt(CrypUtils.decrypt(""));
            }
            extra = jo.optJSONObject(CrypUtils.decrypt(""));
            if (extra != null) {
                bean.extraCount = extra.optInt(CrypUtils.decrypt(""));
            }

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
